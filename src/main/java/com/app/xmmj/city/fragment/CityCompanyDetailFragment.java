/*
 * Shows one city store's detail page and routes the user's taps to the matching action. initialize
 * starts a fetch of the store detail using the store id held by the host
 * CityCompanyDetailActivity. Each non-null result is kept in mStoreDetail, its company id and name
 * go into DaoSharedPreferences, and both listeners are told about it. refreshView then fills the
 * banner, text fields, manager and comment lists, friend button and join/quit buttons. Taps lead
 * to a phone call, a friend request, a chat, the comment list, a route page, a person page, the
 * group join/quit flow or the job list. Most tap handlers do nothing until the first fetch has
 * stored a detail, and a successful join or quit fetches the detail again.
 */
package com.app.xmmj.city.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.library.activity.BaseFragment;
import com.app.library.utils.CollectionUtil;
import com.app.library.utils.ToastUtil;
import com.app.xmmj.R;
import com.app.xmmj.activity.ImagePagerActivity;
import com.app.xmmj.activity.MyPersonIdentifyActivity;
import com.app.xmmj.activity.PoiRouteaSearchActivity;
import com.app.xmmj.activity.RongPersonDetailActivity;
import com.app.xmmj.activity.RongStrangerPersonDetailActivity;
import com.app.xmmj.app.App;
import com.app.xmmj.bean.Banner;
import com.app.xmmj.bean.CallPhoneBean;
import com.app.xmmj.biz.ApplyFriendBiz;
import com.app.xmmj.biz.GetIsFriendBiz;
import com.app.xmmj.city.activity.CityAllCommentActivtiy;
import com.app.xmmj.city.activity.CityCompanyDetailActivity;
import com.app.xmmj.city.activity.LoginActivity;
import com.app.xmmj.city.adapter.CityCustomServiceAdapter;
import com.app.xmmj.city.adapter.CityNetFriendEvaluateAdapter;
import com.app.xmmj.city.bean.Manager;
import com.app.xmmj.city.bean.StoreDetail;
import com.app.xmmj.city.biz.GetCityCompanyDetailBiz;
import com.app.xmmj.common.EventCommon;
import com.app.xmmj.db.DaoSharedPreferences;
import com.app.xmmj.group.biz.GroupQuitOrJoinBiz;
import com.app.xmmj.oa.activity.ApproveReleaseActivity;
import com.app.xmmj.oa.bean.OAApproveFormListBean;
import com.app.xmmj.oa.hr.activity.OARecruitmentJobOfferListActivity;
import com.app.xmmj.shop.activity.MemberOpenActivity;
import com.app.xmmj.utils.CustomDialog;
import com.app.xmmj.utils.NameShowUtil;
import com.app.xmmj.widget.AdBanner;
import com.app.xmmj.widget.UnScrollListView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every tappable view and the item listener for both lists, so each
 * handler works out its source from the view id or from the parent list.
 */
public class CityCompanyDetailFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private AdBanner mBanner;
    private TextView mShopName;
    private TextView mShopFavorable;
    private RatingBar mStarRb;
    private TextView mShopIntroduce;
    private TextView mShopAddress;
    private TextView mBusinessHours;
    private TextView mVisitorVolume;
    private TextView mLocationAddress;
    private ImageView mPhoneImg;
    private TextView mShopkeeperName;
    private TextView mAddFriend, mQuittv, mJointv;

    private TextView mClickToView;
    private UnScrollListView mCustomServiceLv;
    private UnScrollListView mEvaluateLv;
    private TextView mCheckMore;

    /**
     * Stays null until the first successful fetch and is replaced by every later one, including
     * the one after a join or quit. Most click handlers return early while it is null.
     */
    private StoreDetail mStoreDetail;

    private CityCustomServiceAdapter mCityCustomServiceAdapter;
    private CityNetFriendEvaluateAdapter mEvaluateAdapter;
    /**
     * Holds only the managers whose type is "2" from the latest detail. It is the same list given
     * to the customer-service adapter, so a row position in that list indexes it directly.
     */
    private List<Manager> mManagers;
    private TextView mKeeperTv;

    private GetCityCompanyDetailBiz mGetCityCompanyDetailBiz;

    /**
     * Read only in findView, so setType has to run before the views are looked up to have any
     * effect.
     */
    private int type = 2;
    private LinearLayout mQuitOrJoinGroupView;

    private GroupQuitOrJoinBiz mGroupQuitOrJoinBiz;
    private ApplyFriendBiz mApplyFriendBiz;

    private TextView mJobTv;
    /**
     * Optional and set through the setter. When set, it is told about each non-null detail before
     * the views are refreshed.
     */
    private OnGetStoreDetailListener mOnGetStoreDetailListener;

    /**
     * Assigned in onAttach by casting the host activity. The host must implement the interface, or
     * attaching throws ClassCastException.
     */
    private OnUpdateCollectStateListener mOnUpdateCollectStateListener;

    public void setOnGetStoreDetailListener(
            OnGetStoreDetailListener mOnGetStoreDetailListener) {
        this.mOnGetStoreDetailListener = mOnGetStoreDetailListener;
    }

    private LinearLayout mShopManagerLl;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Built on the first add-friend tap and then reused. Its message includes the store name as it
     * was when the dialog was built, so later refreshes do not change that text.
     */
    private Dialog mCustomDialog;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState, String tag) {
        // Passes false for attachToRoot because the fragment framework adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.city_company_detail_fragment,
                container, false);
    }

    @Override
    protected void findView() {
        mBanner = (AdBanner) findViewById(R.id.banner_ad);
        mShopName = (TextView) findViewById(R.id.shop_name);
        mShopFavorable = (TextView) findViewById(R.id.shop_favorable);
        mStarRb = (RatingBar) findViewById(R.id.score_rb);
        mShopIntroduce = (TextView) findViewById(R.id.shop_introduce);
        mShopAddress = (TextView) findViewById(R.id.shop_address);
        mBusinessHours = (TextView) findViewById(R.id.business_hours);
        mVisitorVolume = (TextView) findViewById(R.id.visitor_volume);
        mLocationAddress = (TextView) findViewById(R.id.location_address);
        mPhoneImg = (ImageView) findViewById(R.id.phone_icon);
        mShopkeeperName = (TextView) findViewById(R.id.shopkeeper_name);
        mAddFriend = (TextView) findViewById(R.id.add_friend);
        mQuitOrJoinGroupView = (LinearLayout) findViewById(R.id.quit_or_join_group_ll);
        mQuittv = (TextView) findViewById(R.id.quit_group_tv);
        mJointv = (TextView) findViewById(R.id.join_group_tv);
        mJobTv = (TextView) findViewById(R.id.job_tv);
        mJobTv.setOnClickListener(this);
        // Both branches give the information tag, the join/quit row and the quit button the same
        // setup. refreshView later hides the row when the current user owns the store.
        if (type == 3) {
            ((TextView) findViewById(R.id.information_tag)).setText("信息");
            mQuitOrJoinGroupView.setVisibility(View.VISIBLE);
            mQuittv.setText("申请退出");
        } else {
            ((TextView) findViewById(R.id.information_tag)).setText("信息");
            mQuitOrJoinGroupView.setVisibility(View.VISIBLE);
            mQuittv.setText("申请退出");
        }
        mClickToView = (TextView) findViewById(R.id.click_to_view);
        mShopManagerLl = (LinearLayout) findViewById(R.id.shop_manager_ll);
        mCustomServiceLv = (UnScrollListView) findViewById(R.id.customer_service_lv);
        mEvaluateLv = (UnScrollListView) findViewById(R.id.evaluate_lv);
        mCheckMore = (TextView) findViewById(R.id.check_more);
        mKeeperTv = (TextView) findViewById(R.id.keeper_tv);

        // Every view registered here, plus job_tv above, has a matching case in onClick's switch
        // on the view id.
        mPhoneImg.setOnClickListener(this);
        mClickToView.setOnClickListener(this);
        mAddFriend.setOnClickListener(this);
        mShopManagerLl.setOnClickListener(this);
        mCheckMore.setOnClickListener(this);
        mLocationAddress.setOnClickListener(this);
        mShopkeeperName.setOnClickListener(this);
        mQuittv.setOnClickListener(this);
        mJointv.setOnClickListener(this);
    }

    @Override
    protected void initialize() {
        // Creates the business objects and starts the first detail request, then binds the
        // adapters that refreshView fills when a detail arrives.
        initBiz();
        mCityCustomServiceAdapter = new CityCustomServiceAdapter(getActivity());
        mCustomServiceLv.setAdapter(mCityCustomServiceAdapter);
        // Both lists share one item listener, and onItemClick tells them apart by comparing the
        // parent with each list.
        mCustomServiceLv.setOnItemClickListener(this);

        mEvaluateAdapter = new CityNetFriendEvaluateAdapter(getActivity());
        mEvaluateLv.setAdapter(mEvaluateAdapter);
        mEvaluateLv.setOnItemClickListener(this);
    }

    private void initBiz() {
        // The friend-request callbacks only show a toast, on success or with the server message.
        mApplyFriendBiz = new ApplyFriendBiz(new ApplyFriendBiz.OnApplyListener() {

            @Override
            public void onAddSuccess() {
                ToastUtil.show(getActivity(), "好友申请已发送");
            }

            @Override
            public void onAddFail(String msg, int code) {
                ToastUtil.show(getActivity(), msg);
            }
        });

        // A null detail is ignored, so the previous detail and views stay as they were. A non-null
        // one is stored, saved to shared preferences, passed to the optional listener and then
        // drawn.
        mGetCityCompanyDetailBiz = new GetCityCompanyDetailBiz(
                new GetCityCompanyDetailBiz.OnGetDetailListener() {

                    @Override
                    public void onSuccess(StoreDetail storeDetail) {
                        if (storeDetail != null) {
                            mStoreDetail = storeDetail;
                            // The company id and name are written before the listener runs and
                            // before the refresh, so any code reading them from shared preferences
                            // at that point already sees this store.
                            DaoSharedPreferences.getInstance().setCompanyId(mStoreDetail.company_id);
                            DaoSharedPreferences.getInstance().setCompanyName(mStoreDetail.store_name);
                            if (mOnGetStoreDetailListener != null) {
                                mOnGetStoreDetailListener.OnGetStoreDetailSucess(mStoreDetail);
                            }
                            refreshView(storeDetail);
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        ToastUtil.show(getActivity(), msg);
                    }
                });
        // Reads the store id by casting the host to CityCompanyDetailActivity, so this fragment
        // only works inside that activity.
        mGetCityCompanyDetailBiz
                .request(((CityCompanyDetailActivity) getActivity())
                        .getStoreId());

        mGroupQuitOrJoinBiz = new GroupQuitOrJoinBiz(
                new GroupQuitOrJoinBiz.QuitOrJoinListener() {
                    @Override
                    public void onSuccess() {
                        // A successful join or quit fetches the detail again, so isingroup and
                        // both group buttons show the new state.
                        mGetCityCompanyDetailBiz.request(((CityCompanyDetailActivity) getActivity())
                                .getStoreId());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        ToastUtil.show(getActivity(), msg);
                    }
                });

    }

    /**
     * Writes each field of the detail into its view, turning empty or null strings into "" so no
     * literal "null" text appears.
     */
    private void refreshView(StoreDetail storeDetail) {
        mShopName
                .setText(TextUtils.isEmpty(storeDetail.store_name) ? ""
                        : storeDetail.store_name);
        // A non-empty level must be numeric text, because Float.parseFloat throws otherwise. For
        // example, "4.5" gives four and a half stars and an empty level gives zero.
        mStarRb
                .setRating(TextUtils.isEmpty(storeDetail.level) ? 0
                        : Float.parseFloat(storeDetail.level));
        mShopFavorable.setText("好评率 : " + storeDetail.praise);
        mShopIntroduce
                .setText(TextUtils.isEmpty(storeDetail.description) ? ""
                        : storeDetail.description);
        mShopAddress.setVisibility(View.GONE);
        mBusinessHours
                .setText(TextUtils.isEmpty(storeDetail.business_hour) ? ""
                        : storeDetail.business_hour);
        // For example, a viewcount of "120" gives "访问量:120", while an empty one leaves just the
        // label.
        mVisitorVolume
                .setText(!TextUtils.isEmpty(storeDetail.viewcount) ? "访问量:"
                        + storeDetail.viewcount : "访问量:");
        mLocationAddress
                .setText(!TextUtils.isEmpty(storeDetail.address) ? storeDetail.address
                        : "");

        // Without an owner, the shopkeeper label keeps whatever text it already had.
        if (storeDetail.owner != null) {
            mShopkeeperName.setText(NameShowUtil.showName(storeDetail.owner.member_id,
                    storeDetail.owner.name, storeDetail.owner.nickname));

        }
        // The add-friend button is hidden when the server reports friend "1". Otherwise it is
        // hidden when there is no owner to add or the current user is the owner.
        if (storeDetail.friend != null && storeDetail.friend.equals("1")) {
            mAddFriend.setVisibility(View.GONE);
        } else {
            String userId = DaoSharedPreferences.getInstance().getUserId();
            if (storeDetail.owner == null || storeDetail.owner.member_id.equals(userId)) {
                mAddFriend.setVisibility(View.GONE);
            } else {
                mAddFriend.setVisibility(View.VISIBLE);
            }
        }
        // Tapping any banner opens the image pager with every banner image URL in list order. No
        // image_index extra is passed here.
        EventCommon.showBanners(getContext(), mBanner, storeDetail.banner);
        EventCommon.setOnItemClickListener(new EventCommon.OnAdBannerItemClickListener() {
            @Override
            public void onItemClick(View view, ArrayList<Banner> banners) {
                Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                // The array is sized to the banner count, so three banners fill urls[0] to
                // urls[2].
                String[] urls = new String[banners.size()];
                int position = 0;
                for (Banner banner : banners) {
                    urls[position] = banners.get(position).img;
                    position++;
                }
                intent.putExtra("image_urls", urls);
                getActivity().startActivity(intent);
            }
        });

        // Splits the managers by type. Type "2" entries go to the customer-service list and any
        // other type becomes shopKeeper, with the last such entry winning. For example, types "2",
        // "1", "2" give two service rows and the type "1" entry as keeper. Every type must be
        // non-null for equals to work.
        if (!CollectionUtil.isEmpty(storeDetail.manager)) {
            mManagers = new ArrayList<>();
            shopKeeper = new Manager();
            for (Manager manager : storeDetail.manager) {
                if (manager.type.equals("2")) {
                    mManagers.add(manager);
                } else {
                    shopKeeper = manager;
                }
            }
            mCityCustomServiceAdapter.setDataSource(mManagers);

            // When no entry has a type other than "2", shopKeeper is the fresh Manager from above.
            // The manager row is then hidden if its member_id is empty or null.
            if (shopKeeper != null && !TextUtils.isEmpty(shopKeeper.member_id)) {
                mKeeperTv.setText(NameShowUtil.showName(shopKeeper.member_id, shopKeeper.name,
                        shopKeeper.nickname));
            } else {
                findViewById(R.id.shop_manager_ll).setVisibility(View.GONE);
            }

        } else {
            findViewById(R.id.shop_manager_ll).setVisibility(View.GONE);
        }

        // With no comments, both the comment list and the "check more" link are hidden, so the
        // all-comments screen cannot be opened.
        if (CollectionUtil.isEmpty(storeDetail.comment)) {
            mEvaluateLv.setVisibility(View.GONE);
            findViewById(R.id.check_more).setVisibility(View.GONE);
        } else {
            mEvaluateAdapter.setDataSource(storeDetail.comment);
        }

        // The host activity gets every refreshed detail here, after the lists are filled.
        if (mOnUpdateCollectStateListener != null) {
            mOnUpdateCollectStateListener.updateCollectState(storeDetail);
        }

        // An isingroup of 1 disables join, labels it as joined and enables quit. A value of 0 does
        // the reverse. Any other value leaves both buttons as they were.
        if (storeDetail.isingroup == 1) {
            mJointv.setEnabled(false);
            mQuittv.setEnabled(true);
            mJointv.setText("已加入");
            mJointv.setBackgroundResource(R.drawable.quit_group_gray_btn);
            mQuittv.setBackgroundResource(R.drawable.quit_group_red_btn);
        } else if (storeDetail.isingroup == 0) {
            mQuittv.setEnabled(false);
            mJointv.setEnabled(true);
            mJointv.setText("申请加入");
            mQuittv.setBackgroundResource(R.drawable.quit_group_gray_btn);
            mJointv.setBackgroundResource(R.drawable.quit_group_blue_btn);
        }

        // The store owner never sees the join/quit row, because the owner's member id matches the
        // logged-in user id.
        DaoSharedPreferences daoSharedPreferences = DaoSharedPreferences.getInstance();
        if (daoSharedPreferences != null) {
            if (storeDetail.owner != null) {
                String member_id = daoSharedPreferences.getUserId();
                if (storeDetail.owner.member_id.equals(member_id)) {
                    mQuitOrJoinGroupView.setVisibility(View.GONE);
                }
            }
        }
        // Reads mStoreDetail, which onSuccess sets to this same object before calling. For
        // example, a job_count of 5 shows "招聘职位(5)".
        mJobTv.setText("招聘职位(" + mStoreDetail.job_count + ")");
        mJobTv.setVisibility(View.VISIBLE);
    }

    /**
     * Throws NullPointerException if called before the first successful fetch, while mStoreDetail
     * is still null.
     */
    public String getStoreIntroduce() {
        return mStoreDetail.description;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks in order: a logged-out user goes to login, a missing detail shows a wait
            // toast, and an empty token goes to login. Only then does it dial. ACTION_CALL places
            // the call directly rather than opening the dialer, which on Android needs the
            // CALL_PHONE permission.
            case R.id.phone_icon:
                if (!App.getInstance().isLogined()) {
                    startIntent(LoginActivity.class);
                    return;
                } else {
                    if (mStoreDetail == null) {
                        ToastUtil.show(getActivity(), "暂未获取到数据，请稍后！");
                        return;
                    }
                    if (DaoSharedPreferences.getInstance().getCurrentTokenCode().equals("")) {
                        startIntent(LoginActivity.class);
                        return;
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mStoreDetail.telephone));
                        startActivity(intent);
                    }
                }
                break;
            // The button is only visible when there is an owner who is not the current user.
            // Confirming sends a request for the owner's member id with the fixed arguments "", 1
            // and 1.
            case R.id.add_friend:
                if (mStoreDetail == null) {
                    return;
                }
                if (mCustomDialog == null) {
                    mCustomDialog = new CustomDialog.Builder(getActivity())
                            .setMessage(
                                    "是否添加" + mStoreDetail.store_name + "为好友？")
                            .setPositiveButton(R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            mApplyFriendBiz.request(
                                                    mStoreDetail.owner.member_id,
                                                    "", 1, 1);
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                }
                mCustomDialog.show();
                break;
            // The business license is shown as a single image at index 0 in the pager. An empty
            // license shows a toast instead.
            case R.id.click_to_view:
                if (mStoreDetail == null) {
                    return;
                }
                if (TextUtils.isEmpty(mStoreDetail.business_license)) {
                    ToastUtil.show(getActivity(), "暂无信息可查看");
                } else {
                    Intent intent = new Intent(getActivity(),
                            ImagePagerActivity.class);
                    intent.putExtra(
                            "image_urls",
                            new String[]{mStoreDetail.business_license});
                    intent.putExtra("image_index", 0);
                    getActivity().startActivity(intent);
                }
                break;
            // Opens a private chat with the shopkeeper chosen in refreshView. The row is hidden
            // when that keeper has no member id.
            case R.id.shop_manager_ll:
                if (mStoreDetail == null) {
                    return;
                }
                if (!App.getInstance().isLogined()) {
                    startIntent(LoginActivity.class);
                    return;
                } else {
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startPrivateChat(getActivity(),
                                shopKeeper.member_id, shopKeeper.nickname);
                    }
                }
                break;
            case R.id.check_more:
                if (mStoreDetail == null) {
                    return;
                }
                // The all-comments screen gets the store id under the "extra:shop_id" key.
                Intent intent2 = new Intent(getActivity(),
                        CityAllCommentActivtiy.class);
                intent2.putExtra("extra:shop_id", mStoreDetail.store_id);
                startActivity(intent2);
                break;
            case R.id.location_address:
                if (mStoreDetail == null) {
                    return;
                }
                // Passes the whole detail as an extra, which compiles only because StoreDetail is
                // Serializable or Parcelable.
                Intent intent = new Intent(getActivity(), PoiRouteaSearchActivity.class);
                intent.putExtra("extra:shop_detail", mStoreDetail);
                startActivity(intent);
                break;
            // The owner tapping their own name gets a toast. Anyone else goes to the friend page
            // when friend is "1", or to the stranger page otherwise. Both pages receive the
            // owner's member id.
            case R.id.shopkeeper_name:
                if (mStoreDetail == null || mStoreDetail.owner == null) {
                    return;
                }
                String member_id = DaoSharedPreferences.getInstance().getUserId();
                if (mStoreDetail.owner.member_id.equals(member_id)) {
                    ToastUtil.show(getActivity(), "当前用户是店主");
                } else {
                    boolean isFriend = "1".equals(mStoreDetail.friend);
                    if (isFriend) {
                        intent = new Intent(getActivity(), RongPersonDetailActivity.class);
                        intent.putExtra("extra:member_id", mStoreDetail.owner.member_id);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), RongStrangerPersonDetailActivity.class);
                        intent.putExtra("extra:member_id", mStoreDetail.owner.member_id);
                        startActivity(intent);
                    }
                }
                break;

            // Quitting passes type 2, which opens an approval form instead of a dialog. Joining
            // passes type 1, which shows a confirm dialog.
            case R.id.quit_group_tv:
                showDialog("是否申请退出", 2);
                break;
            case R.id.join_group_tv:
                showDialog("是否申请加入", 1);
                break;
            // Opens the job list for the store's company. It does nothing before the first fetch.
            case R.id.job_tv:
                if (mStoreDetail != null) {
                    intent = new Intent(getActivity(), OARecruitmentJobOfferListActivity.class);
                    intent.putExtra("extra:company_id", mStoreDetail.company_id);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The type parameter hides the field of the same name. Type 2 skips the dialog and opens the
     * approval form. Any other type asks for confirmation and then sends a group request with the
     * company id and that type.
     */
    private void showDialog(String title, final int type) {
        if (type == 2) {
            Intent intent = new Intent(getActivity(), ApproveReleaseActivity.class);
            OAApproveFormListBean.Data data = new OAApproveFormListBean.Data();
            // Sends the fixed approval entry id "3", the name "通用审批", the key "离职审批" and type_id
            // 3. Opening the approval activity through this Bundle helper uses request code 0.
            data.id = "3"; //离职是固定的审批类型
            data.name = "通用审批";
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra:bean", data);
            bundle.putString("extra:key", "离职审批");
            bundle.putInt("extra:type_id", 3);
            startActivityForResult(ApproveReleaseActivity.class, bundle, 0);
        } else {
            new CustomDialog.Builder(getContext()).setTitle(title)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads mStoreDetail when confirmed. Before the first fetch there is
                            // no company id to send, so the user is asked to wait.
                            if (mStoreDetail == null) {
                                ToastUtil.show(getActivity(), "暂未获取到数据，请稍后！");
                            } else {
                                mGroupQuitOrJoinBiz.request(mStoreDetail.company_id, "", type);
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    /**
     * On confirm, a bean type of "1" or "2" opens the identity screen and "3" opens the membership
     * screen. The dialog title and message come from the bean.
     */
    private void showCallPhoneDialog(final CallPhoneBean bean) {
        new CustomDialog.Builder(getActivity())
                .setTitle(bean.title)
                .setMessage(bean.content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = null;
                        if (bean.type.equals("1") || bean.type.equals("2")) {
                            intent = new Intent(getActivity(), MyPersonIdentifyActivity.class);
                        } else if (bean.type.equals("3")) {
                            intent = new Intent(getActivity(), MemberOpenActivity.class);
                        }
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Set again by refreshView each time the detail has managers. The shop-manager tap reads it to
     * start the chat.
     */
    private Manager shopKeeper;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Tapping yourself in the customer-service list opens a chat right away. For anyone else,
        // a user who accepts stranger messages chats directly. Otherwise the server is asked about
        // the friendship, and chat opens only on "1".
        if (parent == mCustomServiceLv) {
            Manager manager = mManagers.get(position);
            if (manager.member_id.equals(DaoSharedPreferences.getInstance().getUserId())) {
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(getActivity(),
                            manager.member_id, manager.nickname);
                }
            } else {
                if (DaoSharedPreferences.getInstance().isReceiveMsgFromStranger()) {
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startPrivateChat(getActivity(),
                                manager.member_id, manager.nickname);
                    }
                } else {
                    // The friend check runs through a callback. The manager it captures is
                    // effectively final, so the callback can use it once the server answers.
                    GetIsFriendBiz getIsFriendBiz = new GetIsFriendBiz(new GetIsFriendBiz.OnIsListener() {
                        @Override
                        public void onAddSuccess(String isfriend, String msg) {
                            if ("1".equals(isfriend)) {
                                if (RongIM.getInstance() != null) {
                                    RongIM.getInstance().startPrivateChat(getActivity(),
                                            manager.member_id, manager.nickname);
                                }
                            } else {
                                ToastUtil.show(getActivity(), "您设置了不允许和陌生人聊天");
                            }
                        }

                        @Override
                        public void onAddFail(String msg, int code) {
                            ToastUtil.show(getActivity(), msg);
                        }
                    });
                    getIsFriendBiz.request(manager.member_id);
                }
            }
        } else if (parent == mEvaluateLv) {
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses the Activity overload of onAttach. The cast ties this fragment to hosts that
        // implement OnUpdateCollectStateListener.
        mOnUpdateCollectStateListener = (OnUpdateCollectStateListener) activity;
    }

    /**
     * Called with every non-null detail, after it is saved to shared preferences and before
     * refreshView draws it.
     */
    public interface OnGetStoreDetailListener {
        void OnGetStoreDetailSucess(StoreDetail storeDetail);
    }

    /**
     * Called near the end of every refresh, after the lists are filled and before the group
     * buttons are updated.
     */
    public interface OnUpdateCollectStateListener {
        void updateCollectState(StoreDetail storeDetail);
    }
}

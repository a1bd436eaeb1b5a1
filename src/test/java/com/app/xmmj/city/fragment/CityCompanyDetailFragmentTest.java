/*
 * Drives the store detail screen against the StubServerRule server, which starts from fresh data
 * for each test. Each test signs in as different members to check what each one sees and where
 * their taps lead. The helper open signs in, builds the activity with the store id extra and
 * blocks until the shop name is filled, which marks that the detail answer has arrived. Each open
 * replaces the activity field, so the view helpers and clickAndGetStarted act on the latest page.
 * Server data is changed before an open or between taps, as the page reads it when it loads or
 * when a request is made.
 */
package com.app.xmmj.city.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.xmmj.R;
import com.app.xmmj.StubServerRule;
import com.app.xmmj.activity.ImagePagerActivity;
import com.app.xmmj.activity.PoiRouteaSearchActivity;
import com.app.xmmj.activity.RongPersonDetailActivity;
import com.app.xmmj.activity.RongStrangerPersonDetailActivity;
import com.app.xmmj.city.activity.CityAllCommentActivtiy;
import com.app.xmmj.city.activity.CityCompanyDetailActivity;
import com.app.xmmj.city.activity.LoginActivity;
import com.app.xmmj.city.bean.StoreDetail;
import com.app.xmmj.db.DaoSharedPreferences;
import com.app.xmmj.db.SPUtils;
import com.app.xmmj.oa.activity.ApproveReleaseActivity;
import com.app.xmmj.oa.bean.OAApproveFormListBean;
import com.app.xmmj.oa.hr.activity.OARecruitmentJobOfferListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.app.xmmj.StubServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityCompanyDetailFragmentTest {

    /**
     * JUnit starts the server before each test and stops it after, so changes to its data never
     * leak between tests.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private CityCompanyDetailActivity activity;

    /** Opens the store's page as the member (null: signed out) and waits for its detail. */
    private void open(String storeId, String memberId) {
        // A null member skips sign-in but does not sign anyone out, so a signed-out open only
        // works while nothing earlier in the same test has signed in.
        if (memberId != null) {
            StubServerRule.signIn(memberId);
        }
        Intent intent = new Intent(app, CityCompanyDetailActivity.class).putExtra("extra:store_id", storeId);
        activity = Robolectric.buildActivity(CityCompanyDetailActivity.class, intent).setup().get();
        // The shop name stays empty until the detail arrives. A store that never loads would fail
        // here after five seconds, which is why the missing-store case builds its activity without
        // open.
        await(() -> text(R.id.shop_name).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private Intent clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the queue, so each call sees one new
        // launch, or null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void confirmLatestDialog() {
        // Idling the main looper after the click runs the work the button posts, before the next
        // assertion reads the result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheStoreAsEachMemberSeesIt() {
        open("1", "1004");
        assertEquals("街角咖啡", text(R.id.shop_name));
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.score_rb)).getRating(), 0f);
        assertEquals("好评率 : 98%", text(R.id.shop_favorable));
        assertEquals("手冲咖啡与烘焙", text(R.id.shop_introduce));
        assertEquals("09:00-21:00", text(R.id.business_hours));
        // Each load counts a visit on the server and the data persists across opens within a test:
        // 13 here becomes 14 when member 1002 opens the same store next.
        assertEquals("访问量:13", text(R.id.visitor_volume));
        assertEquals("中山路18号", text(R.id.location_address));
        assertEquals("王店长", text(R.id.shopkeeper_name));
        assertEquals("王店长", text(R.id.keeper_tv));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.banner_ad)).getChildCount());
        ListView managers = activity.findViewById(R.id.customer_service_lv);
        assertEquals(2, managers.getAdapter().getCount());
        // Position 1 is the second manager in the list, so this also pins the list's order.
        assertEquals("小赵", ((TextView) managers.getAdapter().getView(1, null, managers)).getText().toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.evaluate_lv)).getAdapter().getCount());
        assertEquals(View.VISIBLE, visibility(R.id.check_more));
        assertEquals("招聘职位(3)", text(R.id.job_tv));
        assertEquals("申请加入", text(R.id.join_group_tv));
        // Member 1004 is outside the group, so only joining is offered and quit is disabled.
        assertFalse(activity.findViewById(R.id.quit_group_tv).isEnabled());
        assertEquals(View.VISIBLE, visibility(R.id.add_friend));
        assertEquals(View.VISIBLE, visibility(R.id.quit_or_join_group_ll));

        // A friend of the owner who is in the group.
        open("1", "1002");
        assertEquals("访问量:14", text(R.id.visitor_volume));
        assertEquals(View.GONE, visibility(R.id.add_friend));
        assertEquals("已加入", text(R.id.join_group_tv));
        assertFalse(activity.findViewById(R.id.join_group_tv).isEnabled());
        assertTrue(activity.findViewById(R.id.quit_group_tv).isEnabled());

        // The owner, on a store with no comments, keeper or banner.
        open("2", "1004");
        assertEquals(View.GONE, visibility(R.id.add_friend));
        assertEquals(View.GONE, visibility(R.id.quit_or_join_group_ll));
        assertEquals(View.GONE, visibility(R.id.evaluate_lv));
        assertEquals(View.GONE, visibility(R.id.check_more));
        assertEquals(View.GONE, visibility(R.id.shop_manager_ll));
        assertEquals(View.GONE, visibility(R.id.banner_ad));
    }

    @Test
    public void joinIsConfirmedAndQuitGoesToApproval() {
        open("1", "1004");
        activity.findViewById(R.id.join_group_tv).performClick();
        assertEquals("是否申请加入", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirmLatestDialog();
        // The button text changes only after the server accepts the join, so the test waits for it
        // before checking that quit is enabled.
        await(() -> "已加入".equals(text(R.id.join_group_tv)));
        assertTrue(activity.findViewById(R.id.quit_group_tv).isEnabled());

        // Quitting does not call the server. It opens the approval form with key, type 3 and a
        // bean whose id is "3".
        Intent quit = clickAndGetStarted(R.id.quit_group_tv);
        assertEquals(ApproveReleaseActivity.class.getName(), quit.getComponent().getClassName());
        assertEquals("离职审批", quit.getStringExtra("extra:key"));
        assertEquals(3, quit.getIntExtra("extra:type_id", 0));
        assertEquals("3", quit.<OAApproveFormListBean.Data>getParcelableExtra("extra:bean").id);
    }

    @Test
    public void addFriendSendsAnApplicationForTheOwner() {
        open("1", "1004");
        activity.findViewById(R.id.add_friend).performClick();
        assertEquals("是否添加街角咖啡为好友？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirmLatestDialog();
        await(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The application is read back from the server's data: sender is the signed-in member
        // 1004, receiver is the owner 1001.
        JsonObject application = server.server.data().getAsJsonArray("friend_applications").get(0).getAsJsonObject();
        assertEquals("1004", application.get("from").getAsString());
        assertEquals("1001", application.get("to").getAsString());

        // Adding the pair straight into the server's friends list, without reopening the page,
        // makes the same request come back with the already-friends answer.
        JsonArray pair = new JsonArray();
        pair.add("1004");
        pair.add("1001");
        server.server.data().getAsJsonArray("friends").add(pair);
        activity.findViewById(R.id.add_friend).performClick();
        confirmLatestDialog();
        await(() -> "对方已是您的好友".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contactsCallChatOrShowProfiles() {
        // Signed out, the phone icon sends the user to login instead of calling.
        open("1", null);
        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(R.id.phone_icon).getComponent().getClassName());

        open("1", "1004");
        Intent call = clickAndGetStarted(R.id.phone_icon);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02188880000", call.getDataString());
        // The chat opens through RongIM's address, with the owner 1001 as target and the owner's
        // name percent-encoded by Uri.Builder.
        Intent chat = clickAndGetStarted(R.id.shop_manager_ll);
        assertEquals("rong://com.app.xmmj/conversation/private?targetId=1001&title=%E8%80%81%E7%8E%8B", chat.getDataString());
        // Member 1004 is not the owner's friend, so the owner's name opens the stranger profile.
        assertEquals(RongStrangerPersonDetailActivity.class.getName(),
                clickAndGetStarted(R.id.shopkeeper_name).getComponent().getClassName());

        ListView managers = activity.findViewById(R.id.customer_service_lv);
        // performItemClick with a null view and position 0 picks the first manager, member 1002.
        managers.performItemClick(null, 0, 0);
        assertEquals("1002", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("targetId"));
        // With messages from strangers turned off, the same tap ends in a toast instead of a chat.
        // The toast is awaited because it comes after an asynchronous step.
        SPUtils.put(app, DaoSharedPreferences.RECEIVE_MSG_FROM_STRANGER, false);
        managers.performItemClick(null, 0, 0);
        await(() -> "您设置了不允许和陌生人聊天".equals(ShadowToast.getTextOfLatestToast()));

        // Signed in as owner 1001, tapping one's own name only toasts. The manager tap still opens
        // a chat although the stranger setting is still false, since 1002 is the owner's friend.
        // The launch is awaited because it comes after an asynchronous step.
        open("1", "1001");
        activity.findViewById(R.id.shopkeeper_name).performClick();
        assertEquals("当前用户是店主", ShadowToast.getTextOfLatestToast());
        ((ListView) activity.findViewById(R.id.customer_service_lv)).performItemClick(null, 0, 0);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("1002", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("targetId"));

        // Member 1002, the owner's friend, gets the friend profile instead of the stranger one.
        open("1", "1002");
        assertEquals(RongPersonDetailActivity.class.getName(),
                clickAndGetStarted(R.id.shopkeeper_name).getComponent().getClassName());
    }

    @Test
    public void licenceBannerAndLinksOpenTheirScreens() {
        open("1", "1004");
        // Each tap pins the extras passed on: licence and banner image paths in order, the shop id
        // for all comments, the whole StoreDetail for route search, and the company id for the job
        // list.
        assertArrayEquals(new String[]{"img/license-501.png"},
                clickAndGetStarted(R.id.click_to_view).getStringArrayExtra("image_urls"));
        Intent banner = clickAndGetStarted(R.id.banner_ad);
        assertEquals(ImagePagerActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(Arrays.asList("img/banner-1a.png", "img/banner-1b.png"),
                Arrays.asList(banner.getStringArrayExtra("image_urls")));
        Intent comments = clickAndGetStarted(R.id.check_more);
        assertEquals(CityAllCommentActivtiy.class.getName(), comments.getComponent().getClassName());
        assertEquals("1", comments.getStringExtra("extra:shop_id"));
        Intent route = clickAndGetStarted(R.id.location_address);
        assertEquals(PoiRouteaSearchActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("中山路18号", ((StoreDetail) route.getSerializableExtra("extra:shop_detail")).address);
        Intent jobs = clickAndGetStarted(R.id.job_tv);
        assertEquals(OARecruitmentJobOfferListActivity.class.getName(), jobs.getComponent().getClassName());
        assertEquals("501", jobs.getStringExtra("extra:company_id"));

        // Store 2 has no licence image, so the licence tap only toasts.
        open("2", "1001");
        activity.findViewById(R.id.click_to_view).performClick();
        assertEquals("暂无信息可查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoreWithoutOwnerOrNotYetLoadedDoesNotCrash() {
        // Removing owner_id from store 1 before it opens means the page has no owner, so
        // add-friend is hidden and the name tap starts nothing.
        server.server.data().getAsJsonArray("stores").get(0).getAsJsonObject().remove("owner_id");
        open("1", "1004");
        assertEquals(View.GONE, visibility(R.id.add_friend));
        assertNull(clickAndGetStarted(R.id.shopkeeper_name));

        // Store "9" does not exist, so its detail never loads.
        Intent intent = new Intent(app, CityCompanyDetailActivity.class).putExtra("extra:store_id", "9");
        // Built without open, because waiting for a shop name that never arrives would time out.
        activity = Robolectric.buildActivity(CityCompanyDetailActivity.class, intent).setup().get();
        await(() -> "该店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Taps on a page whose detail never loaded must not throw. Confirming the latest dialog
        // ends in the no-data toast.
        activity.findViewById(R.id.add_friend).performClick();
        activity.findViewById(R.id.join_group_tv).performClick();
        confirmLatestDialog();
        assertEquals("暂未获取到数据，请稍后！", ShadowToast.getTextOfLatestToast());
    }
}

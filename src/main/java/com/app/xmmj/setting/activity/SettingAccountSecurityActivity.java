/*
 * Shows the pay-password row label and the member name from DaoSharedPreferences, and sends taps
 * to the pay-password, bind-phone and login-password flows. Changing the login password goes
 * through a popup whose old password is checked by VerifyOldLoginPwdBiz, and
 * SettingModifyPasswordActivity opens only when that check succeeds. mHasPayPw is shared by the
 * label code and the click handler and is re-read in onResume.
 */
package com.app.xmmj.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.library.activity.BaseFragmentActivity;
import com.app.library.utils.ToastUtil;
import com.app.xmmj.R;
import com.app.xmmj.db.DaoSharedPreferences;
import com.app.xmmj.setting.biz.VerifyOldLoginPwdBiz;
import com.app.xmmj.widget.PopupView;

public class SettingAccountSecurityActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private PopupView mLoginPasswordView;
    private EditText mLoginEdt;
    private TextView mLoginNotice;
    private TextView mLoginCancelTv;
    private TextView mLoginSureTv;
    private VerifyOldLoginPwdBiz mVerifyOldLoginPwdBiz;
    /**
     * Expected to be "0" or "1", which pick both the label string and the activity the
     * pay-password row opens; any other value, including null, leaves the label as laid out and
     * makes that row do nothing.
     */
    private String mHasPayPw;
    private TextView mModifyPayPassword;
    private TextView mBindPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState, String title) {
        setContentView(R.layout.setting_account_security_activity);
    }

    @Override
    protected void findView() {
        findViewById(R.id.change_login_password_rela).setOnClickListener(this);
        findViewById(R.id.change_pay_password_rela).setOnClickListener(this);
        findViewById(R.id.change_bind_phone_rela).setOnClickListener(this);
        mModifyPayPassword = findViewById(R.id.modify_pay_password);
        mBindPhoneNumber = findViewById(R.id.bind_phone_number);
    }

    @Override
    protected void initialize() {
        mHasPayPw = DaoSharedPreferences.getInstance().getHasPassWord();
        if ("0".equals(mHasPayPw)) {
            mModifyPayPassword.setText(R.string.set_pay_password);
        } else if ("1".equals(mHasPayPw)) {
            mModifyPayPassword.setText(R.string.modify_pay_password);
        }
        mBindPhoneNumber.setText(DaoSharedPreferences.getInstance().getUserInfo().member_name);

        // Builds the popup and fills the view fields that onClick and the verify callbacks use, so
        // it runs during initialize before any tap can reach them.
        setLoginPasswordView();
        initBiz();
    }
    @Override
    protected void onResume() {
        // Re-reading the flag updates the label and the click branch after a pay password is set
        // on another screen and this one resumes.
        super.onResume();
        mHasPayPw = DaoSharedPreferences.getInstance().getHasPassWord();
        if ("0".equals(mHasPayPw)) {
            mModifyPayPassword.setText(R.string.set_pay_password);
        } else if ("1".equals(mHasPayPw)) {
            mModifyPayPassword.setText(R.string.modify_pay_password);
        }
    }
    private void initBiz() {
        mVerifyOldLoginPwdBiz = new VerifyOldLoginPwdBiz(new VerifyOldLoginPwdBiz.OnVerifyListener() {
            @Override
            public void onVerifySuccess() {
                // On success the modify screen opens and the popup closes with its field cleared;
                // on failure the popup stays open, the notice is shown and the field is cleared
                // for another try.
                startIntent(SettingModifyPasswordActivity.class);
                mLoginPasswordView.dismissView();
                mLoginEdt.setText("");
            }

            @Override
            public void onVerifyFail(String errorMsg, int errorCode) {
                ToastUtil.show(SettingAccountSecurityActivity.this, errorMsg);
                mLoginNotice.setVisibility(View.VISIBLE);
                mLoginEdt.setText("");
            }
        });
    }

    /**
     * 设置修改登录密码弹出对话框
     */
    private void setLoginPasswordView() {
        View loginPopup = LayoutInflater.from(this).inflate(R.layout.setting_popup_modify_login_password, null);
        mLoginPasswordView = new PopupView(this, loginPopup);
        mLoginCancelTv = loginPopup.findViewById(R.id.cancel);
        mLoginSureTv = loginPopup.findViewById(R.id.sure);
        mLoginEdt = loginPopup.findViewById(R.id.edit_login_password);
        mLoginNotice = loginPopup.findViewById(R.id.error_notice);
        mLoginEdt.setOnFocusChangeListener(this);
        mLoginCancelTv.setOnClickListener(this);
        mLoginSureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is made per tap but filled only by the pay and bind-phone branches; the
        // bind-phone row opens SettingPayPasswordActivity too, told apart only by its title extra.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.change_login_password_rela:
                mLoginPasswordView.showView(v);
                break;
            case R.id.change_pay_password_rela:
                if ("0".equals(mHasPayPw)) {
                    bundle.putString("extra:title", "设置支付密码");
                    startIntent(SettingPayPasswordActivity.class, bundle);
                } else if ("1".equals(mHasPayPw)) {
                    startIntent(SettingModifyPayPasswordActivity.class);
                }
                break;
            case R.id.change_bind_phone_rela:
                bundle.putString("extra:title", "修改绑定手机");
                startIntent(SettingPayPasswordActivity.class, bundle);
                break;
            case R.id.cancel:
                mLoginPasswordView.dismissView();
                mLoginEdt.setText("");
                break;
            case R.id.sure:
                // Input is trimmed, so a password of only spaces counts as empty and never reaches
                // VerifyOldLoginPwdBiz.
                String password = mLoginEdt.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(this, "密码不能为空");
                    return;
                }
                mVerifyOldLoginPwdBiz.request(password);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Refocusing the password field hides the notice left by a failed check, using INVISIBLE
        // so the popup layout keeps its space.
        if (v == mLoginEdt && hasFocus) {
            if (mLoginNotice.getVisibility() == View.VISIBLE) {
                mLoginNotice.setVisibility(View.INVISIBLE);
            }
        }
    }
}

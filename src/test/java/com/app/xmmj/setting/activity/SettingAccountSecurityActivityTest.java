/*
 * Tests the account security settings screen, signed in as member 1001 with stored user info. Its
 * rows follow preferences: the pay password row switches from setting to modifying once
 * HAS_PASSWORD is "1" and the screen resumes. The login password row opens a popup that checks the
 * old password with the StubServerRule server before opening the change screen. assertOpened takes
 * the next started intent off the queue and checks its class and title extra.
 */
package com.app.xmmj.setting.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.xmmj.R;
import com.app.xmmj.StubServerRule;
import com.app.xmmj.db.DaoSharedPreferences;
import com.app.xmmj.db.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.app.xmmj.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingAccountSecurityActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        StubServerRule.signIn("1001");
        // User info is stored as a JSON string, and the bound-phone row shows its member_name.
        SPUtils.put(app, DaoSharedPreferences.USER_INFO, "{\"member_name\":\"13800000001\"}");
    }

    @Test
    public void rowsFollowTheStoredFlagAndOpenTheirScreens() {
        ActivityController<SettingAccountSecurityActivity> controller =
                Robolectric.buildActivity(SettingAccountSecurityActivity.class).setup();
        SettingAccountSecurityActivity activity = controller.get();
        TextView payRow = activity.findViewById(R.id.modify_pay_password);
        assertEquals("设置支付密码", payRow.getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.bind_phone_number)).getText().toString());

        activity.findViewById(R.id.change_pay_password_rela).performClick();
        assertOpened(activity, SettingPayPasswordActivity.class, "设置支付密码");
        activity.findViewById(R.id.change_bind_phone_rela).performClick();
        assertOpened(activity, SettingPayPasswordActivity.class, "修改绑定手机");

        // The flag is read when the screen resumes, so after pause and resume the same row view
        // shows the new label.
        SPUtils.put(app, DaoSharedPreferences.HAS_PASSWORD, "1");
        controller.pause().resume();
        assertEquals("修改支付密码", payRow.getText().toString());
        activity.findViewById(R.id.change_pay_password_rela).performClick();
        // The modify screen gets no title extra, so null is expected.
        assertOpened(activity, SettingModifyPayPasswordActivity.class, null);
    }

    @Test
    public void thePopupChecksTheOldPasswordWithTheServer() {
        SettingAccountSecurityActivity activity = Robolectric.setupActivity(SettingAccountSecurityActivity.class);
        activity.findViewById(R.id.change_login_password_rela).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View view = popup.getContentView();
        EditText edit = view.findViewById(R.id.edit_login_password);
        View notice = view.findViewById(R.id.error_notice);

        // Whitespace-only input counts as empty. After the half-second settle the toast count is
        // still one, which shows no request went out, since a server answer would add another
        // toast.
        edit.setText("   ");
        view.findViewById(R.id.sure).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        StubServerRule.settle();
        assertEquals(1, ShadowToast.shownToastCount());

        edit.setText("654321");
        view.findViewById(R.id.sure).performClick();
        // A wrong password is judged by the server: the toast is awaited, then the notice shows
        // and the field is emptied.
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("", edit.getText().toString());
        // Regaining focus hides the notice as INVISIBLE rather than GONE, so it keeps its place in
        // the layout.
        edit.getOnFocusChangeListener().onFocusChange(edit, true);
        assertEquals(View.INVISIBLE, notice.getVisibility());

        edit.setText("123456");
        view.findViewById(R.id.sure).performClick();
        // The right password closes the popup, and only then does the change-password screen open.
        await(() -> !popup.isShowing());
        assertOpened(activity, SettingModifyPasswordActivity.class, null);
    }

    private static void assertOpened(Activity activity, Class<?> screen, String title) {
        // getNextStartedActivity consumes the intent, so each call checks one launch. A null title
        // means the extra is absent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("extra:title"));
    }
}

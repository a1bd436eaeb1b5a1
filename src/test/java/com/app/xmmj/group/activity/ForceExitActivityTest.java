/*
 * Checks the forced-logout screen. On start it shows a dialog that cannot be cancelled. Its button
 * clears the session token, the chat token and the login flag, logs the chat-history clear under
 * tag LLJ, and opens login in a new task. Back only finishes the screen and keeps the session. The
 * @Before sign-in sets every value the button must clear, so each assertion observes a real
 * change.
 */
package com.app.xmmj.group.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.app.xmmj.R;
import com.app.xmmj.app.App;
import com.app.xmmj.city.activity.LoginActivity;
import com.app.xmmj.db.DaoSharedPreferences;
import com.app.xmmj.db.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForceExitActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Runs before each test. Robolectric resets preferences between tests, so both tests start
        // from the same signed-in state.
        DaoSharedPreferences.getInstance().setCurrentTokenCode("token-1001");
        DaoSharedPreferences.getInstance().setRongCloudToken("im-token");
        DaoSharedPreferences.getInstance().setIsLogin(true);
    }

    @Test
    public void theButtonLogsOutAndOpensLogin() {
        ForceExitActivity activity = Robolectric.setupActivity(ForceExitActivity.class);
        // The dialog is shown while the activity starts, so the latest dialog is already there
        // after setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提醒", ((TextView) dialog.findViewById(R.id.alarm_title)).getText().toString());
        assertEquals("您的账号已在其他设备登录", ((TextView) dialog.findViewById(R.id.alarm_message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.alarm_button).performClick();
        assertEquals("", DaoSharedPreferences.getInstance().getCurrentTokenCode());
        // The "?" default tells a value emptied to "" apart from a removed key, which would return
        // "?".
        assertEquals("", SPUtils.get(app, DaoSharedPreferences.RONG_CLOUD_TOKEN, "?"));
        assertFalse(((App) app).isLogined());
        // Only the first entry under the tag is read, so the history clear must be the first thing
        // logged there.
        assertTrue(ShadowLog.getLogsForTag("LLJ").get(0).msg.contains("清空聊天记录成功"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flag is tested bit by bit, so other flags on the intent do not matter.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesAndKeepsTheLogin() {
        ForceExitActivity activity = Robolectric.setupActivity(ForceExitActivity.class);
        // onKeyDown is called directly with a back key-down event, bypassing key dispatch.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals("token-1001", DaoSharedPreferences.getInstance().getCurrentTokenCode());
        assertTrue(((App) app).isLogined());
    }
}

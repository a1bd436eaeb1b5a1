/*
 * Covers the about-us settings screen: its version row and the update check it sends to the
 * StubServerRule server on start, the app-market row, and four rows that open pages. The server's
 * version entry decides the outcome. A newer version code shows an update dialog whose positive
 * button opens the download link. A code that is not newer leaves no dialog and makes the row
 * report being up to date. A stopped server yields the network failure toast.
 */
package com.app.xmmj.setting.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.xmmj.R;
import com.app.xmmj.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.app.xmmj.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingAboutUsActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void aNewerVersionOpensTheUpdateDialogAtOnce() {
        SettingAboutUsActivity activity = Robolectric.setupActivity(SettingAboutUsActivity.class);
        // The version name is read locally, so it is already shown before the server answers.
        assertEquals("版本号1.0.0", ((TextView) activity.findViewById(R.id.version_tv)).getText().toString());
        // The dialog appears only once the server's answer arrives, hence the wait.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本1.1.0", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:18089/download/app-1.1.0.apk", download.getDataString());
    }

    @Test
    public void withNoNewerVersionTheRowSaysUpToDate() {
        // The code is changed before the activity is built, so the check at start already sees it.
        // A server code of 1 counts as not newer.
        server.server.data().getAsJsonObject("version").addProperty("version_code", 1);
        SettingAboutUsActivity activity = Robolectric.setupActivity(SettingAboutUsActivity.class);
        // There is nothing to wait for when no dialog should appear, so the looper runs for a
        // fixed half second. That lets the answer arrive before its absence is checked.
        StubServerRule.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.findViewById(R.id.version_rela).performClick();
        assertEquals("您的软件已是最新版本，不需要更新", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.arrow_tv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.version_tip_tv).getVisibility());
    }

    @Test
    public void withTheServerDownTheFailureShows() {
        // Stopping the server before the activity starts makes the startup check fail.
        server.server.stop();
        Robolectric.setupActivity(SettingAboutUsActivity.class);
        await(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void marketAndPageRowsOpenTheirScreens() {
        SettingAboutUsActivity activity = Robolectric.setupActivity(SettingAboutUsActivity.class);
        // With no app able to handle the market intent, the row only toasts and starts nothing.
        activity.findViewById(R.id.private_rela).performClick();
        assertEquals("您尚未安装应用市场", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.xmmj"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "market.app";
        store.activityInfo.name = "Market";
        // Registering a ResolveInfo for this market intent lets the package manager resolve it, so
        // the second tap starts it. Only the data URI is compared.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        activity.findViewById(R.id.private_rela).performClick();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());

        int[] rows = {R.id.function_rela, R.id.privacy_rela, R.id.tv_yisi, R.id.tv_work};
        String[][] pages = {{"功能介绍", "Home/Paper/AboutFunction"}, {"条款隐私政策", "Home/Paper/AboutPrivacy"},
                {"示例机构隐私服务协议", "Home/Paper/AboutPrivacy_new"}, {"示例机构工作服务条款", "/Home/Paper/AboutPrivacy"}};
        // Rows and expected pages are paired by index, each tap giving a title extra and a
        // relative URL extra.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(pages[i][0], page.getStringExtra("extra:title"));
            assertEquals(pages[i][1], page.getStringExtra("extra:url"));
        }
    }
}

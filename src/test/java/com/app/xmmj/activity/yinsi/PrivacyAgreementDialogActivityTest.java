/*
 * Checks the privacy agreement dialog under Robolectric. Each of its two links must be a
 * clickable, coloured span over exactly its bracketed label, and tapping it must start the
 * agreement page with the expected title and loaded URL. Its two buttons must each close the
 * dialog, with agree storing the first_login flag and refuse leaving it unset. Preferences are not
 * reset between the two activities inside one test, so the refuse case must run before the agree
 * case or the key would already exist.
 */
package com.app.xmmj.activity.yinsi;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.xmmj.R;
import com.app.xmmj.activity.ShopServiceAgreementActivity;
import com.app.xmmj.db.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementDialogActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachLinkOpensItsAgreementPage() {
        // setupActivity runs create, start and resume, so the content text and its spans are in
        // place before they are read.
        PrivacyAgreementDialogActivity activity = Robolectric.setupActivity(PrivacyAgreementDialogActivity.class);
        TextView content = activity.findViewById(R.id.content);
        String[][] links = {
                {"《隐私服务协议》", "示例机构隐私服务协议", "http://127.0.0.1:18089/Home/Paper/AboutPrivacy_new"},
                {"《工作服务条款》", "示例机构工作服务条款", "http://127.0.0.1:18089/Home/Paper/AboutPrivacy"}};
        for (String[] link : links) {
            // The text is cast to Spanned because the links are spans over one string. Spans are
            // looked up over the label's first character only, so any span that overlaps that
            // character is found.
            Spanned text = (Spanned) content.getText();
            int start = text.toString().indexOf(link[0]);
            ClickableSpan[] clicks = text.getSpans(start, start + 1, ClickableSpan.class);
            ForegroundColorSpan[] colours = text.getSpans(start, start + 1, ForegroundColorSpan.class);
            // The span must end where the label ends. For a label found at index 10 with 8
            // characters, the click span must end at 18, neither short of nor past the closing
            // bracket.
            assertEquals(start + link[0].length(), text.getSpanEnd(clicks[0]));
            assertEquals(Color.parseColor("#5cb5f2"), colours[0].getForegroundColor());

            // The span's onClick is called directly with the text view as the widget, rather than
            // simulating a touch on the text.
            clicks[0].onClick(content);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShopServiceAgreementActivity.class.getName(), intent.getComponent().getClassName());
            // The started intent is fed into a real ShopServiceAgreementActivity, so the title and
            // loaded URL checked next are what that page makes of the extras.
            ShopServiceAgreementActivity page = Robolectric.buildActivity(ShopServiceAgreementActivity.class, intent).setup().get();
            assertEquals(link[1], ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
            assertEquals(link[2], shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void agreeStoresTheFlagAndRefuseLeavesItUnset() {
        // Refuse runs first, while first_login is still absent, so that containment check means
        // something.
        PrivacyAgreementDialogActivity refused = Robolectric.setupActivity(PrivacyAgreementDialogActivity.class);
        refused.findViewById(R.id.refuse_tv).performClick();
        assertTrue(refused.isFinishing());
        assertFalse(SPUtils.contains(app, "first_login"));

        PrivacyAgreementDialogActivity agreed = Robolectric.setupActivity(PrivacyAgreementDialogActivity.class);
        agreed.findViewById(R.id.agree_tv).performClick();
        assertTrue(agreed.isFinishing());
        assertEquals(true, SPUtils.get(app, "first_login", false));
    }
}

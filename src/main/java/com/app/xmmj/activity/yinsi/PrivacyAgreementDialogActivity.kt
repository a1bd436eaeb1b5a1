package com.app.xmmj.activity.yinsi

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.app.library.activity.BaseActivity
import com.app.xmmj.R
import com.app.xmmj.activity.ShopServiceAgreementActivity
import com.app.xmmj.db.SPUtils

class PrivacyAgreementDialogActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?, tag: String?) {
        setContentView(R.layout.activity_privacy_first)
        // The window is resized after setContentView so the dialog-styled activity spans the
        // screen width but only wraps its content vertically.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    override fun findView() {
        setViewsOnClick(this, findViewById<TextView>(R.id.refuse_tv),
                findViewById<TextView>(R.id.agree_tv))
    }

    override fun initialize() {
        val contentBuilder = SpannableStringBuilder("请您务必审慎阅读、充分理解“隐私服务协议”和“工作服务条款“各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要手机你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。你可阅读")
        val privacyLink = SpannableString("《隐私服务协议》")
        privacyLink.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Assigning to the activity's own intent property replaces the one that launched
                // this activity, so getIntent() returns the agreement intent after either link is
                // tapped.
                intent = Intent(this@PrivacyAgreementDialogActivity, ShopServiceAgreementActivity::class.java)
                intent.putExtra("extra:title", "示例机构隐私服务协议")
                intent.putExtra("extra:url", "Home/Paper/AboutPrivacy_new")
                startActivity(intent)
            }
        }, 0, privacyLink.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The colour span covers the whole bracketed title, the same range as the click span.
        privacyLink.setSpan(ForegroundColorSpan(ContextCompat.getColor(applicationContext, R.color.link_blue)), 0, privacyLink.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentBuilder.append(privacyLink)
        contentBuilder.append("和")
        val termsLink = SpannableString("《工作服务条款》")
        termsLink.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                intent = Intent(this@PrivacyAgreementDialogActivity, ShopServiceAgreementActivity::class.java)
                intent.putExtra("extra:title", "示例机构工作服务条款")
                intent.putExtra("extra:url", "/Home/Paper/AboutPrivacy")
                startActivity(intent)
            }
        }, 0, termsLink.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        termsLink.setSpan(ForegroundColorSpan(ContextCompat.getColor(applicationContext, R.color.link_blue)), 0, termsLink.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        contentBuilder.append(termsLink)
        contentBuilder.append("了解详细信息。如你同意，请点击“同意”开始接受我们的服务")
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the two
        // agreement titles render in colour but clicking them does nothing.
        findViewById<TextView>(R.id.content).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.content).text = contentBuilder
        // A transparent highlight hides the selection tint LinkMovementMethod paints over a span
        // while it is pressed.
        findViewById<TextView>(R.id.content).highlightColor = ContextCompat.getColor(applicationContext,R.color.transparent)
    }

    override fun onClick(v: View?) {
        // The listener is only registered on refuse_tv and agree_tv, so v is never null here and
        // other ids fall through.
        when (v!!.id) {
            R.id.agree_tv -> {
                // Only agreeing stores the "first_login" flag; refusing just closes, so the flag
                // stays unset.
                SPUtils.put(this, "first_login", true)
                finish()
            }
            R.id.refuse_tv -> {
                finish()
            }
        }
    }


}

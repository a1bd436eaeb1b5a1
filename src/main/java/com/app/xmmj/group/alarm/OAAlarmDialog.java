/*
 * Builds a dialog without a title bar from its own layout and looks up its three text views once
 * in the constructor, so the setters only change their text or click handling.
 */
package com.app.xmmj.group.alarm;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.xmmj.R;

/**
 * A dialog with a title, a message and one button.
 */
public class OAAlarmDialog extends Dialog {

    private final TextView mTitleTv;
    private final TextView mMessageTv;
    private final TextView mButton;

    public OAAlarmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.oa_alarm_dialog);
        mTitleTv = (TextView) findViewById(R.id.alarm_title);
        mMessageTv = (TextView) findViewById(R.id.alarm_message);
        mButton = (TextView) findViewById(R.id.alarm_button);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setMessage(CharSequence message) {
        mMessageTv.setText(message);
    }

    public void setClickListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }
}

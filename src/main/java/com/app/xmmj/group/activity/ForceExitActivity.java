/*
 * Shows a dialog that cannot be cancelled, saying the account is logged in on another device.
 * Confirming it blanks the stored tokens and login flag, logs out of the RongIM client, wipes
 * private and group conversations, and opens LoginActivity before this activity finishes.
 */
package com.app.xmmj.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.app.xmmj.R;
import com.app.xmmj.city.activity.LoginActivity;
import com.app.xmmj.db.DaoSharedPreferences;
import com.app.xmmj.group.alarm.OAAlarmDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ForceExitActivity extends Activity {
    /**
     * Created in onCreate and used by both the click handler and onKeyDown, each of which
     * dismisses it before calling finish.
     */
    private OAAlarmDialog mAlarmDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("ForceExitActivity","onCreate--启动");
        setContentView(R.layout.oa_alarm_activity);

        mAlarmDialog = new OAAlarmDialog(this);
        mAlarmDialog.setTitle("提醒");
        mAlarmDialog.setMessage("您的账号已在其他设备登录");

        mAlarmDialog.setCancelable(false);
        mAlarmDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //强制退出
                DaoSharedPreferences.getInstance().setCurrentTokenCode("");
                DaoSharedPreferences.getInstance().setRongCloudToken("");
                DaoSharedPreferences.getInstance().setIsLogin(false);

                // 退出登录，清空缓存
                RongIMClient.getInstance().logout();
                // Clearing conversations runs asynchronously and its callback only logs the
                // outcome, so the login screen is opened without waiting for it to complete.
                RongIMClient.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Log.e("LLJ", "退出登录，清空聊天记录成功");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.e("LLJ", "退出登录，清空聊天记录失败");
                    }
                }, Conversation.ConversationType.PRIVATE,Conversation.ConversationType.GROUP);


                Intent loginIntent = new Intent(ForceExitActivity.this, LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loginIntent);
                mAlarmDialog.dismiss();
                finish();
            }
        });
        mAlarmDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses and finishes without blanking the tokens or login flag, unlike the dialog
        // button, and the event is still passed to super afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            mAlarmDialog.dismiss();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

package com.app.xmmj.shop.activity;

import android.app.Activity;

/** A screen that this part of the app only opens, with its extras. */
public class MemberOpenActivity extends Activity {
}

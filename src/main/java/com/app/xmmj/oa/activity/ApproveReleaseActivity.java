package com.app.xmmj.oa.activity;

import android.app.Activity;

/** A screen that this part of the app only opens, with its extras. */
public class ApproveReleaseActivity extends Activity {
}

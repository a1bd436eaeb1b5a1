package com.app.xmmj.activity;

import android.app.Activity;

/** A screen that this part of the app only opens, with its extras. */
public class ImagePagerActivity extends Activity {
}

package com.app.xmmj.city.activity;

import android.app.Activity;

/** A screen that this part of the app only opens, with its extras. */
public class CityAllCommentActivtiy extends Activity {
}

package com.app.xmmj.oa.hr.activity;

import android.app.Activity;

/** A screen that this part of the app only opens, with its extras. */
public class OARecruitmentJobOfferListActivity extends Activity {
}

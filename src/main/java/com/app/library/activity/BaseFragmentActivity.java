package com.app.library.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the screens that host fragments or open other screens: the hooks of BaseActivity plus
 * startIntent.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected void startIntent(Class<?> cls) {
        // A null bundle means the started screen gets no extras.
        startIntent(cls, null);
    }

    protected void startIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // putExtras is skipped for null, so the intent carries no extras at all.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}

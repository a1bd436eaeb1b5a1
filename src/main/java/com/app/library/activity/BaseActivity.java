/*
 * Gives every subclass screen one setup sequence, plus a helper that binds one click listener to
 * many views.
 */
package com.app.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the app's screens: onCreate(Bundle) runs the subclass's onCreate(Bundle, String tag),
 * then findView(), then initialize().
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag is the subclass's simple class name; the layout set here exists before
        // findView() looks views up.
        onCreate(savedInstanceState, getClass().getSimpleName());
        findView();
        initialize();
    }

    protected abstract void onCreate(Bundle savedInstanceState, String tag);

    protected abstract void findView();

    protected abstract void initialize();

    /**
     * Each view gets the same listener; passing no views does nothing, and a null element throws.
     */
    protected void setViewsOnClick(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }
}

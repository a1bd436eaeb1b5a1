/*
 * Lets subclass fragments inflate their own layout, look up views inside it, and open other
 * screens from the hosting activity. The inflated view is kept, so findViewById searches only this
 * fragment's layout.
 */
package com.app.library.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: the subclass inflates its view in
 * onCreateView(LayoutInflater, ViewGroup, Bundle, String tag), then findView() and initialize()
 * run once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView and null until then, so findViewById throws if called earlier.
     */
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = onCreateView(inflater, container, savedInstanceState, getClass().getSimpleName());
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so mRootView already holds the layout that
        // findView searches.
        findView();
        initialize();
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState, String tag);

    protected abstract void findView();

    protected abstract void initialize();

    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    protected void startIntent(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        // The bundle's extras are copied into the intent, and the request code comes back to this
        // fragment's onActivityResult.
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }
}

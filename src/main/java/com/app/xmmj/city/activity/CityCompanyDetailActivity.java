/*
 * Hosts the store detail fragment and exposes the store id through getStoreId; when
 * updateCollectState receives the loaded store, the screen title becomes its name.
 */
package com.app.xmmj.city.activity;

import android.os.Bundle;

import com.app.library.activity.BaseFragmentActivity;
import com.app.xmmj.R;
import com.app.xmmj.city.bean.StoreDetail;
import com.app.xmmj.city.fragment.CityCompanyDetailFragment;

/** Shows the store "extra:store_id" in a CityCompanyDetailFragment. */
public class CityCompanyDetailActivity extends BaseFragmentActivity implements
        CityCompanyDetailFragment.OnUpdateCollectStateListener {

    private String mStoreId;

    @Override
    protected void onCreate(Bundle savedInstanceState, String title) {
        setContentView(R.layout.city_company_detail_activity);
        // Runs only on first creation; after a restore the fragment manager recreates the fragment
        // itself, so adding it again would stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new CityCompanyDetailFragment()).commit();
        }
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void initialize() {
        // getStoreId returns null until this has run.
        mStoreId = getIntent().getStringExtra("extra:store_id");
    }

    public String getStoreId() {
        return mStoreId;
    }

    @Override
    public void updateCollectState(StoreDetail storeDetail) {
        setTitle(storeDetail.store_name);
    }
}

/*
 * Fetches one store's detail by id and passes either the parsed StoreDetail or the server's
 * message and code to the listener on the main thread.
 */
package com.app.xmmj.city.biz;

import com.app.xmmj.biz.HttpBiz;
import com.app.xmmj.city.bean.StoreDetail;

public class GetCityCompanyDetailBiz {

    private final OnGetDetailListener mListener;

    public GetCityCompanyDetailBiz(OnGetDetailListener listener) {
        mListener = listener;
    }

    public void request(String storeId) {
        HttpBiz.<StoreDetail>post("city/store_detail", StoreDetail.class,
                (data, msg) -> mListener.onSuccess(data), mListener::onFail, "store_id", storeId);
    }

    public interface OnGetDetailListener {
        void onSuccess(StoreDetail storeDetail);

        void onFail(String msg, int code);
    }
}

/*
 * Fills a banner view from a list and sends taps to one listener shared by every banner shown this
 * way.
 */
package com.app.xmmj.common;

import android.content.Context;
import android.view.View;

import com.app.xmmj.bean.Banner;
import com.app.xmmj.widget.AdBanner;

import java.util.ArrayList;
import java.util.List;

public class EventCommon {

    /**
     * Static and read at tap time, so a listener set after showBanners still gets the tap, and
     * setting a new one replaces it everywhere.
     */
    private static OnAdBannerItemClickListener sOnItemClickListener;

    /** Shows the banners in adBanner; a tap on it hands the whole list to the listener. */
    public static void showBanners(Context context, AdBanner adBanner, List<Banner> banners) {
        // A copy, so later changes to the caller's list reach neither the view nor the tap; null
        // becomes an empty list.
        final ArrayList<Banner> list = banners == null ? new ArrayList<Banner>() : new ArrayList<>(banners);
        adBanner.setBanners(list);
        adBanner.setOnClickListener(v -> {
            if (sOnItemClickListener != null) {
                sOnItemClickListener.onItemClick(v, list);
            }
        });
    }

    public static void setOnItemClickListener(OnAdBannerItemClickListener listener) {
        sOnItemClickListener = listener;
    }

    public interface OnAdBannerItemClickListener {
        void onItemClick(View view, ArrayList<Banner> imageUrls);
    }
}

package com.app.xmmj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.xmmj.R;
import com.app.xmmj.bean.Banner;

import java.util.List;

/** A row of banner images, one a banner; hidden when there are none. */
public class AdBanner extends LinearLayout {

    public AdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBanners(List<Banner> banners) {
        // Clears earlier images, so repeated calls replace rather than stack.
        removeAllViews();
        // banners must not be null. EventCommon always passes a list.
        for (Banner banner : banners) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The images are not downloaded here: each shows the placeholder, named by its address.
            image.setImageResource(R.drawable.banner_default);
            image.setContentDescription(banner.img);
            // Width 0 with weight 1 makes the images share the row equally. Example: three banners
            // each take a third.
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // GONE takes no space in the layout, unlike INVISIBLE.
        setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

/*
 * Wraps PopupWindow with full width, content height, focus and a half-transparent black
 * background, shown centered over the anchor's window.
 */
package com.app.xmmj.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** Shows a view in a focusable popup in the middle of the screen. */
public class PopupView extends PopupWindow {

    public PopupView(Context context, View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    public void showView(View anchor) {
        // The anchor only supplies the window; Gravity.CENTER with zero offsets places the popup
        // in its middle.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void dismissView() {
        dismiss();
    }
}

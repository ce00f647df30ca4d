// Part of the ad network SDK stand-in (see TTAdSdk): the plain view every placeholder ad shows,
// a grey panel marked "Ad" with a dislike/close mark in its corner.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

final class Placeholder {
    static final String CLOSE_DESCRIPTION = "dislike";

    private Placeholder() {}

    /**
     * Every ad from this stub is this fixed local panel, where the SDK shows ad content it loads
     * from its network.
     */
    static FrameLayout create(Context context, View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        panel.setOnClickListener(onClick);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        panel.addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        close.setContentDescription(CLOSE_DESCRIPTION);
        close.setOnClickListener(onClose);
        panel.addView(close, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        return panel;
    }
}

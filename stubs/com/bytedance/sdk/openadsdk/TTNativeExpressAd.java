// Stand-in for the ad network SDK's express (banner/native) ad (see TTAdSdk): render() makes the
// placeholder view and reports it rendered and shown; tapping it reports a click, and its close
// mark a dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class TTNativeExpressAd {
    private static final float DEFAULT_HEIGHT_DP = 60f;

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * The interval is ignored, so a stub banner never rotates, unlike the SDK, which cycles banner
     * ads at this interval.
     */
    public void setSlideIntervalTime(int intervalMillis) {}

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    public void render() {
        float density = context.getResources().getDisplayMetrics().density;
        float width = slot.getExpressViewAcceptedWidth();
        float height = slot.getExpressViewAcceptedHeight() > 0 ? slot.getExpressViewAcceptedHeight() : DEFAULT_HEIGHT_DP;
        View panel = Placeholder.create(context,
                v -> { if (listener != null) listener.onAdClicked(v, 1); },
                v -> {
                    if (dislike == null) return;
                    dislike.onShow();
                    dislike.onSelected(0, "不感兴趣", false);
                });
        panel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(height * density)));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            listener.onRenderSuccess(panel, width, height);
            listener.onAdShow(panel, 1);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}

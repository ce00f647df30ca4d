// Stand-in for the ad network SDK's full-screen (interstitial) ad (see TTAdSdk): shown as the
// placeholder view over the activity's content; tapping it reports a click, its close mark closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {}

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shown here as a panel added over the activity's content, and onVideoComplete and
     * onSkippedVideo are never called, unlike the SDK, which plays the video in its own
     * full-screen screen.
     */
    public void showFullScreenVideoAd(Activity activity) {
        View[] shown = new View[1];
        shown[0] = Placeholder.create(activity,
                v -> { if (listener != null) listener.onAdVideoBarClick(); },
                v -> {
                    ((ViewGroup) shown[0].getParent()).removeView(shown[0]);
                    if (listener != null) listener.onAdClose();
                });
        activity.addContentView(shown[0], new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onAdShow();
    }
}

// Stand-in for the ad network SDK's dislike callback (see TTAdSdk).
package com.bytedance.sdk.openadsdk;

/**
 * This stub declares no methods of its own, unlike the SDK's TTAdDislike, which has ones to show
 * its dislike dialog.
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}

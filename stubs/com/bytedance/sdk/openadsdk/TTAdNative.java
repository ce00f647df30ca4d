// Stand-in for the ad network SDK's ad loader (see TTAdSdk): loads answer on the main thread,
// with an error until the SDK has started.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    private static String refusal(AdSlot slot) {
        if (!TTAdSdk.isSdkReady()) return "sdk not started";
        if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) return "no code id";
        return null;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    /**
     * The stub answers on the next main-loop turn with exactly adCount local ads and makes no
     * network request, unlike the SDK, which fetches ads remotely.
     */
    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> {
            String refusal = refusal(slot);
            if (refusal != null) {
                listener.onError(40000, refusal);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) ads.add(new TTNativeExpressAd(context, slot));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        main.post(() -> {
            String refusal = refusal(slot);
            if (refusal != null) {
                listener.onError(40000, refusal);
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            // onFullScreenVideoCached follows the load at once here, unlike the SDK, which reports
            // it only after the video has downloaded.
            listener.onFullScreenVideoCached();
        });
    }
}

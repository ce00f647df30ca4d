// Stand-in for the ad network SDK's mediation privacy settings (see TTAdSdk).
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
    boolean isCanUseOaid();
}

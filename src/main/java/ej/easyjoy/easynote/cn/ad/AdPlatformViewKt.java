package ej.easyjoy.easynote.cn.ad;

/**
 * 广告 PlatformView 的共用常量。
 */
public final class AdPlatformViewKt {

    /** 横幅广告标识。 */
    private static final String KIND_BANNER = "banner";

    /** 原生广告标识。 */
    private static final String KIND_NATIVE = "native";
}

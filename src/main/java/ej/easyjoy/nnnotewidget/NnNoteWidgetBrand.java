/*
 * An immutable holder of the string resource ids that the widget shows as guide text and audio
 * notices. The ids are set once through the constructor and read through the getters.
 */
package ej.easyjoy.nnnotewidget;

import kotlin.Pair;

/**
 * 桌面小组件的品牌资源配置（引导文字等资源 id）。
 */
public final class NnNoteWidgetBrand {

    /** 引导标题的字符串资源 id */
    private final int guideTitle;

    /** 引导文字的字符串资源 id */
    private final int guideText;

    /** 引导清单各项的字符串资源 id */
    private final Pair<Integer, Integer> guideCheckers;

    /** 录音不可用时的提示文字资源 id，可为 null */
    private final Integer audioUnavailable;

    /** 录音在应用内播放时的提示文字资源 id，可为 null */
    private final Integer audioPlaysInApp;

    /**
     * guideTitle and guideText are primitive ints and can never be null. guideCheckers is stored
     * without a null check, and the two audio ids are boxed so callers can pass null, as
     * NiceListWidget does.
     */
    public NnNoteWidgetBrand(
        int guideTitle,
        int guideText,
        Pair<Integer, Integer> guideCheckers,
        Integer audioUnavailable,
        Integer audioPlaysInApp
    ) {
        this.guideTitle = guideTitle;
        this.guideText = guideText;
        this.guideCheckers = guideCheckers;
        this.audioUnavailable = audioUnavailable;
        this.audioPlaysInApp = audioPlaysInApp;
    }

    public final int getGuideTitle() {
        return guideTitle;
    }

    public final int getGuideText() {
        return guideText;
    }

    /**
     * Returns the stored pair instance, whose first and second values hold the two checklist
     * message ids.
     */
    public final Pair<Integer, Integer> getGuideCheckers() {
        return guideCheckers;
    }

    /**
     * May return null when no audio-unavailable message was configured, so callers must check
     * before using it as a resource id.
     */
    public final Integer getAudioUnavailable() {
        return audioUnavailable;
    }

    public final Integer getAudioPlaysInApp() {
        return audioPlaysInApp;
    }
}

/*
 * Immutable value for one note entry; the two flags are computed on each read, not stored.
 */
package ej.easyjoy.nnnotewidget

data class NoteItemWidget(
    val id: String,
    val type: Int,
    val content: String = "",        // 文字内容 / 清单项文字
    val checkedTime: Long = 0L,      // 清单项勾选的时间（>0 即勾选）
    val path: String = "",           // 图片 / 录音的文件路径
    val fileType: String = "",
    val duration: Int = 0,
    val sampleRate: Int = 0,         // 录音采样率
    val channelCount: Int = 0        // 录音通道数
) {
    val isAvailable: Boolean get() = path.isNotEmpty()
    /**
     * Zero or negative checkedTime means unchecked.
     */
    val isChecked: Boolean get() = checkedTime > 0L
}

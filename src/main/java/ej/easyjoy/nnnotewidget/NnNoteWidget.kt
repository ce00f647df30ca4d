package ej.easyjoy.nnnotewidget

/**
 * 便签小组件包的单入口。宿主应用必须在任何 widget/service/plugin
 * 逻辑运行前调用 [install]。
 */
object NnNoteWidget {
    @Volatile
    private var installed: NnNoteWidgetConfig? = null

    /** 当前安装的配置；未 install 时抛出。 */
    val config: NnNoteWidgetConfig
        get() = installed ?: throw IllegalStateException(
            "NnNoteWidget.install() was not called by the app"
        )

    /** 可空访问：未 install 时返回 null。 */
    fun getConfigOrNull(): NnNoteWidgetConfig? = installed

    fun install(config: NnNoteWidgetConfig) {
        installed = config
    }
}

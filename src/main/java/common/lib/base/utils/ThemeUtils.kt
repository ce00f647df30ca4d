/*
 * Resolves title-bar drawables for the UI; every theme name yields the same resource id.
 */
package common.lib.base.utils

import ej.easyjoy.easynote.cn.R

object ThemeUtils {
    /** The title bar's background for [theme]; the app ships one plain background for every theme. */
    @JvmStatic
    fun getTitleBarBackground(theme: String): Int = R.drawable.title_bar_background
}

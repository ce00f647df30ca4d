package ej.easyjoy.easynote.cn.ad

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Screen width in dp, used by banner ads as the accepted express view width.
 */
object AdViewUtils {
    /**
     * Width is taken in the current orientation. For example, 1080 px at density 2.75 gives about
     * 392.7 dp.
     */
    fun screenWidthDp(context: Context): Float {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels / metrics.density
    }
}

/*
 * Shows a full-screen splash with the app name, icon and a skip button, then opens MainActivity
 * and finishes. Subclasses call showAdBeforeCreateFile, which creates storage folders on a
 * background coroutine and then schedules a 500 ms jump. Every jump goes through scheduleJump,
 * whose hasNavigated guard lets only the first request post jumpRunnable. The skip button clears
 * that guard and removes the queued post, then jumps at once; onDestroy removes any post still
 * pending.
 */
package ej.easyfone.easynote.activity.shortcutstart

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ej.easyfone.easynote.Utils.AppNameUtils
import ej.easyfone.easynote.Utils.StorageDirs
import ej.easyfone.easynote.common.AppIconUtils
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.easynote.cn.MainActivity
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseStartLogoActivity:AppCompatActivity() {
    private var hasPendingJump = false
    private var skipRequested = false
    // 防止重复跳转
    private var hasNavigated = false
    /**
     * Built with the creating thread's Looper, the main thread here, so jumpRunnable runs on the
     * UI thread.
     */
    private val handler= Handler()

    private val jumpRunnable = Runnable {
        // 重置指纹锁状态后进入主界面
        BaseCheckFingerPrintActivity.homeClick = false
        BaseCheckFingerPrintActivity.recentClick = false
        BaseCheckFingerPrintActivity.showFingerPrint = true
        BaseCheckFingerPrintActivity.updateAndNoNeedCheckFingerprint = false

        val intent = Intent(this@BaseStartLogoActivity, MainActivity::class.java)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Finishing drops the splash from the back stack, so Back in MainActivity does not return
        // here.
        finish()
    }

    /**
     * 先在后台创建目录，完成后延时跳转到主界面
     */
    open fun showAdBeforeCreateFile() {
        // lifecycleScope cancels this if the activity is destroyed first, so no jump is scheduled
        // then.
        lifecycleScope.launch(Dispatchers.IO) {
            // Folder errors are swallowed, so the jump still happens when mkdirs fails.
            try {
                File(StorageDirs.rootDir).let { if (!it.exists()) it.mkdirs() }
                File(StorageDirs.subDir).let { if (!it.exists()) it.mkdirs() }
                File(StorageDirs.rootDir).let { if (!it.exists()) it.mkdirs() }
            } catch (e: Exception) { }
            // Switches to Main because scheduleJump touches the handler and guard flag; showAd
            // true gives the 500 ms delay.
            withContext(Dispatchers.Main) { scheduleJump(true) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, or the framework throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // layoutInDisplayCutoutMode only exists from API 28, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.attributes = window.attributes.apply { layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES }
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_logo)
        val appName = findViewById<TextView>(ej.easyjoy.easychecker.cn.R.id.app_name_view)
        appName.text = AppNameUtils.getAppName(this)
        findViewById<ImageView>(ej.easyjoy.easychecker.cn.R.id.app_icon_view).setImageResource(AppIconUtils.getAppIcon(this))
        // 显示跳过按钮
        val customSkipButton: ImageView = findViewById(R.id.custom_skip_button)
        customSkipButton.visibility = View.VISIBLE
        hasNavigated = false
        // Clearing hasNavigated and removing the queued post lets scheduleJump pass its guard and
        // post a 0 ms jump instead of the 500 ms one.
        customSkipButton.setOnClickListener {
            // 允许再次跳转
            hasNavigated = false
            // 取消自动跳转
            handler.removeCallbacks(jumpRunnable)
            // 阻止连续点击
            customSkipButton.isClickable = false
            // 标记已跳过
            skipRequested = true
            scheduleJump(false) // 立即跳转
        }


    }


    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(jumpRunnable)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val customSkipButton: ImageView = findViewById(R.id.custom_skip_button)
        customSkipButton.isClickable = true
    }



    override fun onResume() {
        super.onResume()
        // Re-enables the button that a skip tap disabled when the activity comes back to the
        // foreground.
        val customSkipButton: ImageView = findViewById(R.id.custom_skip_button)
        customSkipButton.isClickable = true
        if (hasPendingJump) scheduleJump(false)
    }

    protected open fun scheduleJump(showAd: Boolean) {
        // The first call wins. For example, after a 500 ms post, any later call returns here
        // unless the skip listener has reset the flag.
        if (hasNavigated) return
        hasNavigated = true
        val delay = if (showAd) 500L else 0L
        handler.postDelayed(jumpRunnable, delay)
    }


}

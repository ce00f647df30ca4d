/*
 * Runs the launch screen. It sets full-screen window flags before the base onCreate and closes
 * itself if it is not the root of its task. On a first run it shows a non-cancelable privacy
 * dialog, and confirming it records consent, initialises the base SDK and continues to the ad
 * step. Declining finishes the activity. Later launches skip the dialog and go straight to the ad
 * step, which the base class runs on a background coroutine.
 */
package ej.easyfone.easynote.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager

import androidx.lifecycle.lifecycleScope

import ej.easyfone.easynote.activity.shortcutstart.BaseStartLogoActivity
import ej.easyjoy.common.base.PrivacyDialogFragment
import ej.easyjoy.easynote.cn.R
import ej.xnote.RecordApplication
import ej.xnote.ui.settings.PrivacyActivity
import ej.xnote.ui.settings.UserAgreementActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LogoActivity: BaseStartLogoActivity() {

    private var permissionString: String? = null
    private var permissions: Array<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e("999999","-------oncreate logo")
        // On API levels above 21, the navigation bar is drawn in opaque black instead of being
        // translucent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = Color.BLACK
        }
        // requestWindowFeature has to be called before any content view is set, so it comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        //不是任务栈的根时直接结束
        if (!this.isTaskRoot) {
            finish()
            // The return keeps the privacy and ad flow from starting in an instance that is
            // already finishing.
            return
        }

        val sp = getSharedPreferences(EASY_NOTE_SETTING, Context.MODE_PRIVATE)
        // A missing key reads as 0, so a fresh install shows the dialog. After confirmation the
        // key is 1, and later launches go directly to the ad step.
        if (sp.getInt("first", 0) == 0) {
            showSecretDialog()
        }else {
            showAdBeforeCreateFile()
        }
    }

    override fun showAdBeforeCreateFile() {
        // The base implementation runs on the IO dispatcher inside lifecycleScope, so it is
        // cancelled if the activity is destroyed. Both the normal launch path and the
        // dialog-confirm path go through this override.
        lifecycleScope.launch(Dispatchers.IO) {
            super@LogoActivity.showAdBeforeCreateFile()
        }
    }

    companion object {
        const val EASY_NOTE_SETTING = "easy_note_setting"
    }

    private fun showSecretDialog() {
        val secretDialogFragment = PrivacyDialogFragment()
        val title = getString(R.string.app_name_checker)
        secretDialogFragment.setTitle(title)
        // Because the dialog cannot be cancelled, the user has to press one of its two buttons to
        // move on.
        secretDialogFragment.setCancelable(false)
        secretDialogFragment.setOnConfirmListener(object : PrivacyDialogFragment.OnConfirmListener{
            override fun onClick(isConfirm: Boolean) {
                if (isConfirm) {
                    val sp = getSharedPreferences(EASY_NOTE_SETTING, Context.MODE_PRIVATE)
                    // commit writes synchronously, so the flag and the timestamp are stored before
                    // the SDK init and the ad step that follow.
                    sp.edit().putInt("first", 1).commit()
                    sp.edit().putLong("permission_show_time", System.currentTimeMillis()).commit()
                    RecordApplication.getInstance().initBaseSdk()
                    secretDialogFragment.dismiss()

                    showAdBeforeCreateFile()
                } else {
                    // Declining closes the launch screen without saving anything, so the dialog
                    // appears again on the next launch.
                    finish()
                }
            }

        }, R.drawable.click_button_4, R.drawable.click_button_3)

        secretDialogFragment.setOnUrlClickListener(object : PrivacyDialogFragment.OnUrlClickListener {
            override fun onClick(index: Int) {
                // Index 0 opens the privacy page and index 1 opens the user agreement. Any other
                // index is ignored.
                if (index == 0) {
                    val intent = Intent(this@LogoActivity, PrivacyActivity::class.java)
                    startActivity(intent)
                } else if (index == 1) {
                    val intent = Intent(this@LogoActivity, UserAgreementActivity::class.java)
                    startActivity(intent)
                }
            }

        })
        secretDialogFragment.show(supportFragmentManager, "")

    }

}

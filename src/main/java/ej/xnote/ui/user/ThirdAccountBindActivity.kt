/*
 * Sets the bind title, in a TextView built in code, as the entire content view; onCreate does
 * nothing beyond that.
 */
package ej.xnote.ui.user

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ej.easyjoy.easynote.cn.R

/** Binds a WeChat sign-in (the "third_sign_in_info_key" extra) to an account. */
class ThirdAccountBindActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.third_account_bind_title) })
    }
}

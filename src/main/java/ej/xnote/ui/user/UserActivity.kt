/*
 * Puts the account title string in a bare TextView made in code and uses it as the whole content
 * view.
 */
package ej.xnote.ui.user

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ej.easyjoy.easynote.cn.R

/** The account screen. */
class UserActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.user_title) })
    }
}

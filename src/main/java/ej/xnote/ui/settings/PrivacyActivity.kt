/*
 * Shows the policy text in one TextView made in code as the whole screen, with no layout resource.
 */
package ej.xnote.ui.settings

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ej.easyjoy.easynote.cn.R

/** The privacy policy screen. */
class PrivacyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.privacy_policy) })
    }
}

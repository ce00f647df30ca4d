package ej.xnote.ui.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the older screens.
 */
open class BaseActivity : AppCompatActivity()

/*
 * Hands the saved theme name to updateViewByTheme after each of the three setContentView forms, so
 * subclasses restyle views that now exist. The name is reread from default preferences on every
 * call.
 */
package ej.xnote.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

/**
 * A screen drawn in the user's theme: once its content is set, [updateViewByTheme] gets the
 * current theme's name.
 */
open class BaseThemeActivity : BaseActivity() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** The theme the user picked, by name. */
    protected val currentTheme: String
        get() = PreferenceManager.getDefaultSharedPreferences(this).getString(THEME_KEY, DEFAULT_THEME) ?: DEFAULT_THEME

    /**
     * Does nothing by default; an override runs once the layout is in place, so findViewById works
     * there.
     */
    open fun updateViewByTheme(theme: String) {}

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Runs after super, so the views exist; with no stored theme this passes "default".
        updateViewByTheme(currentTheme)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        updateViewByTheme(currentTheme)
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        updateViewByTheme(currentTheme)
    }

    companion object {
        const val THEME_KEY = "note_theme_key"
        const val DEFAULT_THEME = "default"
    }
}

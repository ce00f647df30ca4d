/*
 * Injects each screen from the application's dispatching injector, when the application offers
 * one, before the framework's onCreate runs.
 */
package ej.xnote.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

/**
 * Base of the older screens. Before it is created, a screen that the application's injector has a
 * factory for gets its fields injected; the others are left alone.
 */
open class BaseActivity : AppCompatActivity() {

    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        ((application as? HasAndroidInjector)?.androidInjector() as? DispatchingAndroidInjector<Any>)?.maybeInject(this)
        // Because injection comes before super, fragments restored there and subclass code after
        // super already see the filled fields.
        super.onCreate(savedInstanceState)
    }
}

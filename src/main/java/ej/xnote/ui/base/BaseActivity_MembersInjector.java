/*
 * A static, non-instantiable helper that writes straight into the field. It makes no checks, so
 * storing null makes the next Kotlin read throw as if the field were unset.
 */
package ej.xnote.ui.base;

import dagger.android.DispatchingAndroidInjector;

/** Sets BaseActivity's injected field, as dagger's generated injectors do. */
public final class BaseActivity_MembersInjector {
    private BaseActivity_MembersInjector() {}

    public static void injectDispatchingAndroidInjector(BaseActivity instance,
            DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
        instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }
}

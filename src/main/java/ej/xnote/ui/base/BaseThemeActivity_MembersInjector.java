/*
 * A static, non-instantiable helper that writes a view-model factory straight into the field,
 * replacing any earlier one without checks.
 */
package ej.xnote.ui.base;

import androidx.lifecycle.ViewModelProvider;

/** Sets BaseThemeActivity's injected field, as dagger's generated injectors do. */
public final class BaseThemeActivity_MembersInjector {
    private BaseThemeActivity_MembersInjector() {}

    public static void injectViewModelFactory(BaseThemeActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

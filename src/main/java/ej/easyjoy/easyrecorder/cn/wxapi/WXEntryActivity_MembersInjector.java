/*
 * Fills the injected fields of a WXEntryActivity from four providers: a dispatching Android
 * injector and a view-model factory, set through the static helpers of the base-activity
 * injectors, then a CustomHttpService and a UserHttpService assigned directly. The providers are
 * kept by the constructor or by create, and each injectMembers call asks every provider again
 * through get(). Whether instances are shared across calls therefore depends on the providers, not
 * on this class.
 */
package ej.easyjoy.easyrecorder.cn.wxapi;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import ej.xnote.net.CustomHttpService;
import ej.xnote.net.UserHttpService;
import ej.xnote.ui.base.BaseActivity_MembersInjector;
import ej.xnote.ui.base.BaseThemeActivity_MembersInjector;

import javax.inject.Provider;

public final class WXEntryActivity_MembersInjector implements MembersInjector<WXEntryActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<CustomHttpService> customHttpServiceProvider;

  private final Provider<UserHttpService> userHttpServiceProvider;

  public WXEntryActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CustomHttpService> customHttpServiceProvider,
      Provider<UserHttpService> userHttpServiceProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.customHttpServiceProvider = customHttpServiceProvider;
    this.userHttpServiceProvider = userHttpServiceProvider;
  }

  /**
   * Static factory with the same arguments as the constructor, returning the injector typed as
   * MembersInjector.
   */
  public static MembersInjector<WXEntryActivity> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CustomHttpService> customHttpServiceProvider,
      Provider<UserHttpService> userHttpServiceProvider) {
    return new WXEntryActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelFactoryProvider, customHttpServiceProvider, userHttpServiceProvider);
  }

  @Override
  public void injectMembers(WXEntryActivity instance) {
    // Base-class fields are set first, BaseActivity then BaseThemeActivity, then this class's own
    // two fields; all four get() calls happen here, once per injectMembers call.
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    BaseThemeActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectCustomHttpService(instance, customHttpServiceProvider.get());
    injectUserHttpService(instance, userHttpServiceProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance; the given value is assigned as
   * passed, with no check.
   */
  public static void injectCustomHttpService(WXEntryActivity instance,
      CustomHttpService customHttpService) {
    instance.customHttpService = customHttpService;
  }

  public static void injectUserHttpService(WXEntryActivity instance,
      UserHttpService userHttpService) {
    instance.userHttpService = userHttpService;
  }
}

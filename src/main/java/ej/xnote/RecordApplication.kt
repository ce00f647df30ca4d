/*
 * Sets the process up in onCreate in a fixed order: the static instance, the widget config, the
 * backup channel, then WeChat when consent is already stored. The injector is built on first
 * request and has a factory only for WXEntryActivity. It fills that screen with a view-model
 * factory and two HTTP services, each made from a fresh Retrofit.
 */
package ej.xnote

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager

import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.tencent.mm.opensdk.openapi.WXAPIFactory

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector

import ej.easyfone.easynote.activity.LogoActivity
import ej.easyjoy.easynote.cn.NiceListWidget
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.nnnetdisk.NnBackupService
import ej.easyjoy.easyrecorder.cn.wxapi.WXEntryActivity
import ej.easyjoy.easyrecorder.cn.wxapi.WXEntryActivity_MembersInjector
import ej.easyjoy.nnnotewidget.NnNoteWidget
import ej.xnote.manager.QuickSignInManager
import ej.xnote.net.CustomHttpService
import ej.xnote.net.UserHttpService

import javax.inject.Provider

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app: installs the desktop widget's config before any widget, service or plug-in runs, and
 * creates the notification channel the backup service posts to. The SDKs start once the user has
 * agreed to the privacy policy: at start when that was on an earlier launch. Its injector fills
 * the screens that have services to inject (BaseActivity asks it), as dagger-android does.
 */
class RecordApplication : Application(), HasAndroidInjector {

    /**
     * Reading injector inside its own initializer works because the Provider lambda defers that
     * read until a screen is injected, and by then the lazy value is set.
     */
    private val injector: DispatchingAndroidInjector<Any> by lazy {
        // Each HTTP provider rebuilds Retrofit on every call, so the base-URL setting is read at
        // injection time; the string resource applies when the setting is absent.
        val wxEntry = WXEntryActivity_MembersInjector.create(
            Provider { injector },
            Provider { ViewModelProvider.NewInstanceFactory() },
            Provider { accountServer().create(CustomHttpService::class.java) },
            Provider { accountServer().create(UserHttpService::class.java) },
        )
        // The first map is keyed by class and holds the one WXEntryActivity entry; the second,
        // keyed by class name, is empty.
        DispatchingAndroidInjector_Factory.newInstance<Any>(
            mapOf<Class<*>, Provider<AndroidInjector.Factory<*>>>(
                WXEntryActivity::class.java to Provider { AndroidInjector.Factory<WXEntryActivity> { AndroidInjector { wxEntry.injectMembers(it) } } },
            ),
            emptyMap(),
        )
    }

    override fun androidInjector(): AndroidInjector<Any> = injector

    /** Both HTTP services talk to the account server at the one base-URL setting. */
    private fun accountServer(): Retrofit = Retrofit.Builder()
        .baseUrl(
            PreferenceManager.getDefaultSharedPreferences(this).getString(ACCOUNT_SERVER_URL_KEY, null)
                ?: getString(R.string.account_server_url)
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    override fun onCreate() {
        super.onCreate()
        // Assigned first because getInstance throws until this lateinit field is set.
        instance = this
        // WidgetPlayerNotification reads NnNoteWidget.config, so this install has to happen before
        // any player service is built.
        NnNoteWidget.install(NiceListWidget.INSTANCE.config)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(NnBackupService.BACKUP_NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        )
        // A fresh install reads the default 0 and skips registration; once the flag is 1, every
        // later start registers at once.
        if (getSharedPreferences(LogoActivity.EASY_NOTE_SETTING, MODE_PRIVATE).getInt("first", 0) == 1) {
            initBaseSdk()
        }
    }

    /** Registers the app with WeChat, for sign-in and pay. */
    fun initBaseSdk() {
        val appId = QuickSignInManager.getInstance().getWXAppId(this)
        // The third argument asks the SDK to check the app signature. The new handle replaces any
        // earlier one in the shared field.
        QuickSignInManager.wxApi = WXAPIFactory.createWXAPI(this, appId, true).apply { registerApp(appId) }
    }

    companion object {
        /** The setting that points the account server elsewhere (a server on this machine in tests). */
        const val ACCOUNT_SERVER_URL_KEY = "account_server_url"

        private lateinit var instance: RecordApplication

        @JvmStatic
        fun getInstance(): RecordApplication = instance
    }
}

package ej.easyjoy.nmplatform

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

internal object NmStoreJumps {

    /**
     * Only ActivityNotFoundException is caught, and the log records just the exception class name,
     * so a missing store leaves the user where they were with no other signal.
     */
    private fun start(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w("NmStoreJumps", "operation failed: ${e.javaClass.simpleName}")
        }
    }

    /**
     * Reflectively calls the hidden `SystemProperties.get`; returns null when the lookup fails.
     */
    @SuppressLint("PrivateApi")
    private fun getSystemProperty(key: String): String? {
        return try {
            val c = Class.forName("android.os.SystemProperties")
            // The cast assumes a String result; any failure, including the class or method being
            // absent, lands in the catch and yields null.
            c.getMethod("get", String::class.java).invoke(null, key) as String
        } catch (_: Exception) {
            null
        }
    }

    @Throws(
        PackageManager.NameNotFoundException::class,
        IOException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    fun goMarketToCommentOnUs(context: Activity, market: NmXiaomiMarket?) {
        val b = Build.BRAND
        when {
            // This branch compares the brand exactly, without lowercasing, and requires the store
            // package's versionCode to be at least 5020. getPackageInfo throws
            // NameNotFoundException when that package is absent, and the exception propagates as
            // declared in @Throws.
            b == "vivo" &&
                context.packageManager
                    .getPackageInfo("com.bbk.appstore", PackageManager.GET_CONFIGURATIONS)
                    .versionCode >= 5020 -> {
                val uri = "market://details?id=${context.packageName}&th_name=need_comment"
                val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                goToMarket.setPackage("com.bbk.appstore")
                // Launched directly rather than through start, so ActivityNotFoundException is not
                // caught here.
                context.startActivity(goToMarket)
            }
            b == "samsung" -> {
                val intent = Intent()
                intent.data = Uri.parse("samsungapps://AppRating/${context.packageName}")
                start(context, intent)
            }
            isHonor() -> {
                start(
                    context,
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("honormarket://details?id=${context.packageName}"),
                    ),
                )
            }
            (b.lowercase(Locale.ROOT) == "oppo") ||
                (b.lowercase(Locale.ROOT) == "realme") -> {
                jumpToOppoComment(context)
            }
            else -> {
                // A null result (failed lookup) and an empty value are treated alike by
                // isNullOrEmpty, and both lead to the generic link.
                val plat = getSystemProperty("ro.miui.ui.version.name")
                if (!plat.isNullOrEmpty()) {
                    toXiaomiMarket(context, market)
                } else {
                    start(
                        context,
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=${context.packageName}"),
                        ),
                    )
                }
            }
        }
    }

    @Throws(
        IOException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    /**
     * The order differs from goMarketToCommentOnUs: the property check comes after the first three
     * brand tests but before isHonor. A device that matches both the property and isHonor
     * therefore goes to toXiaomiMarket. Every brand test here lowercases the value first.
     */
    fun updateApp(context: Activity, market: NmXiaomiMarket?) {
        when {
            isOppo() -> updateOppoForApp(context)
            isVivo() -> updateVivoForApp(context)
            isSamsung() -> updateSamsungForApp(context)
            !getSystemProperty("ro.miui.ui.version.name").isNullOrEmpty() ->
                toXiaomiMarket(context, market)
            isHonor() -> updateHonorForApp(context)
            else -> updateOtherForApp(context)
        }
    }

    private fun isOppo(): Boolean {
        val b = Build.BRAND
        // Accepts three brand values, one more than the matching branch in goMarketToCommentOnUs.
        return b.lowercase() == "oppo" || b.lowercase() == "realme" || b.lowercase() == "oneplus"
    }

    private fun isVivo(): Boolean = Build.BRAND.lowercase() == "vivo"

    private fun isSamsung(): Boolean = Build.BRAND.lowercase() == "samsung"

    private fun isHonor(): Boolean = Build.BRAND.lowercase() == "honor"

    @Throws(
        IOException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    private fun toXiaomiMarket(activity: Activity, market: NmXiaomiMarket?) {
        if (market == null) {
            updateOtherForApp(activity)
            return
        }
        val appId = activity.packageName
        market.open(activity, appId)
    }

    /**
     * Returns -1 when the package is missing or the lookup fails, which keeps every ">= threshold"
     * check false. On API 28 and later the full long version is used; earlier versions widen the
     * deprecated int field.
     */
    private fun versionCodeOf(activity: Activity, packageName: String): Long {
        return try {
            val pInfo = activity.packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                pInfo.versionCode.toLong()
            }
        } catch (e: Exception) {
            Log.w("NmStoreJumps", "version lookup failed: ${e.javaClass.simpleName}")
            -1L
        }
    }

    /**
     * Tries the two store packages in order and stops at the first whose version reaches 84000. If
     * neither does, nothing is launched and no error is reported, and jumpToStore's Boolean result
     * is not checked.
     */
    private fun jumpToOppoComment(activity: Activity) {
        val url = "oaps://mk/developer/comment?pkg=${activity.packageName}"

        if (versionCodeOf(activity, "com.heytap.market") >= 84000) {
            val uri = Uri.parse(url)
            jumpToStore(activity, uri, "com.heytap.market")
            return
        }
        if (versionCodeOf(activity, "com.oppo.market") >= 84000) {
            val uri = Uri.parse(url)
            jumpToStore(activity, uri, "com.oppo.market")
        }
    }

    private fun jumpToStore(activity: Activity, uri: Uri, packageName: String): Boolean {
        return try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.setPackage(packageName)
            intent.data = uri
            // Launched for a result with request code 100; any exception, including a missing
            // activity, is logged and turned into false.
            activity.startActivityForResult(intent, 100)
            true
        } catch (e: Exception) {
            Log.w("NmStoreJumps", "operation failed: ${e.javaClass.simpleName}")
            false
        }
    }

    private fun updateOppoForApp(activity: Activity) {
        val data =
            "market://details?id=${activity.packageName}&caller=${activity.packageName}&atd=false"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data))
        try {
            val packageInfo: PackageInfo? =
                activity.packageManager.getPackageInfo("com.oppo.market", 0)
            val applicationInfo = packageInfo?.applicationInfo
            if (applicationInfo != null && applicationInfo.enabled) {
                intent.setPackage("com.oppo.market")
            }
        } catch (e: Exception) {
            // The OPPO store lookup failed; try the HeyTap store instead.
            try {
                val packageInfo: PackageInfo? =
                    activity.packageManager.getPackageInfo("com.heytap.market", 0)
                val applicationInfo = packageInfo?.applicationInfo
                if (applicationInfo != null && applicationInfo.enabled) {
                    intent.setPackage("com.heytap.market")
                }
            } catch (_: Exception) {}
        }
        activity.startActivityForResult(intent, 1)
    }

    private fun updateVivoForApp(activity: Activity) {
        val thMarketUri =
            Uri.parse("vivomarket://details?id=${activity.packageName}&th_name=self_update")
        val thMarket = Intent()
        thMarket.data = thMarketUri
        thMarket.setPackage("com.bbk.appstore")
        // NEW_TASK plus CLEAR_TOP are set, and the launch has no catch, so
        // ActivityNotFoundException propagates when the store package is absent.
        thMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(thMarket)
    }

    private fun updateSamsungForApp(activity: Activity) {
        val intent = Intent()
        // An explicit component targets the store's main activity, with the app-detail URL passed
        // as data; start swallows the error if that component is not installed.
        intent.setClassName(
            "com.sec.android.app.samsungapps",
            "com.sec.android.app.samsungapps.Main",
        )
        intent.data =
            Uri.parse(
                "http://www.samsungapps.com/appquery/appDetail.as?appId=${activity.packageName}",
            )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        start(activity, intent)
    }

    private fun updateHonorForApp(activity: Activity) {
        start(
            activity,
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("honormarket://details?id=${activity.packageName}"),
            ),
        )
    }

    /**
     * Also serves as the fallback for toXiaomiMarket when no market object is given.
     */
    private fun updateOtherForApp(activity: Activity) {
        start(
            activity,
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")),
        )
    }
}

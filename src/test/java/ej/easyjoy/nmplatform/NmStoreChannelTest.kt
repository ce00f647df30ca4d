/*
 * Checks which store page the store channel opens for the device brand set through ShadowBuild,
 * reading the intent the activity started after a call that must answer true. The brand decides
 * the scheme, the target package or component, and any extra query parameters. When the
 * ro.miui.ui.version.name property is set as well, the channel builds a signed link from a
 * credentials map passed from Dart, and the test recomputes and verifies that signature.
 */
package ej.easyjoy.nmplatform

import android.content.Intent
import android.net.Uri
import android.os.Looper
import ej.easyjoy.easynote.cn.MainActivity
import org.bouncycastle.util.encoders.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties
import java.net.URLDecoder
import java.security.cert.CertificateFactory
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class NmStoreChannelTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = activity.flutterEngine.dartExecutor
    private val pkg = "ej.easyjoy.easynote.cn"

    /**
     * Fails unless the reply is true, then takes the intent the activity started last; each call
     * consumes one recorded intent.
     */
    private fun open(method: String, arguments: Any? = null): Intent {
        val reply = dart.callFromDart("nm_platform/store", method, arguments)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, reply.value)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun updatePageFollowsTheBrand() {
        // Each brand gets its own store URI, and each call reads the brand afresh; the last brand
        // here falls through to the plain market details page.
        ShadowBuild.setBrand("vivo")
        open("openUpdatePage").let {
            assertEquals("vivomarket://details?id=$pkg&th_name=self_update", it.dataString)
            assertEquals("com.bbk.appstore", it.`package`)
        }
        ShadowBuild.setBrand("OPPO")
        assertEquals("market://details?id=$pkg&caller=$pkg&atd=false", open("openUpdatePage").dataString)
        ShadowBuild.setBrand("samsung")
        open("openUpdatePage").let {
            assertEquals("com.sec.android.app.samsungapps.Main", it.component!!.className)
            assertEquals("http://www.samsungapps.com/appquery/appDetail.as?appId=$pkg", it.dataString)
        }
        ShadowBuild.setBrand("HONOR")
        assertEquals("honormarket://details?id=$pkg", open("openUpdatePage").dataString)
        ShadowBuild.setBrand("google")
        assertEquals("market://details?id=$pkg", open("openUpdatePage").dataString)
    }

    @Test
    fun ratingPageFollowsTheBrand() {
        ShadowBuild.setBrand("samsung")
        assertEquals("samsungapps://AppRating/$pkg", open("openRatingPage").dataString)
        ShadowBuild.setBrand("google")
        assertEquals("market://details?id=$pkg", open("openRatingPage").dataString)
        // Without the vivo store its version lookup fails, and the error reaches Dart.
        ShadowBuild.setBrand("vivo")
        // The failure returns error code store_jump_failed, with the exception's simple class name
        // as the message.
        val reply = dart.callFromDart("nm_platform/store", "openRatingPage", null)
        assertEquals("store_jump_failed", reply.errorCode)
        assertEquals("NameNotFoundException", reply.errorMessage)
    }

    @Test
    fun miuiGetsTheSignedXiaomiMarketLink() {
        ShadowBuild.setBrand("Xiaomi")
        // The signed link needs this version property as well as the brand.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14")
        // The map names a PKCS12 asset and its password used for signing, plus the matching
        // certificate asset the test uses to verify; keyA is the HMAC key.
        val xiaomi = mapOf(
            "appClientId" to "2882303761517",
            "keyA" to "test-hmac-key",
            "p12Asset" to "test_store.p12",
            "p12Password" to "test-pass",
            "cerAsset" to "test_store.cer",
        )
        val url = open("openUpdatePage", mapOf("xiaomi" to xiaomi)).dataString!!
        // The query holds the signed part, then &sign= and the URL-encoded signature; the signed
        // part starts with appClientId, detailStyle=1 and id, continues with a nonce, and ends
        // with senderPackageName.
        val query = url.removePrefix("mimarket://details?")
        val signed = query.substringBefore("&sign=")
        assertEquals("appClientId=2882303761517&detailStyle=1&id=$pkg", signed.substringBefore("&nonce="))
        assertEquals("senderPackageName=$pkg", signed.substringAfterLast("&"))

        // Verification reverses the signing: the signature is URL-decoded, Base64-decoded and
        // RSA-decrypted with the certificate's public key, which yields the hex HMAC-SHA256 of the
        // signed part under keyA.
        val cert = activity.assets.open("test_store.cer").use { CertificateFactory.getInstance("X.509").generateCertificate(it) }
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, cert.publicKey) }
        val sign = String(cipher.doFinal(Base64.decode(URLDecoder.decode(query.substringAfter("&sign="), "utf-8"))))
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("test-hmac-key".toByteArray(), "HmacSHA256")) }
        // Each byte becomes two lowercase hex digits, so the 32-byte MAC gives a 64-character
        // string.
        assertEquals(mac.doFinal(signed.toByteArray()).joinToString("") { "%02x".format(it) }, sign)

        // Without the map the ordinary market page opens.
        assertEquals(Uri.parse("market://details?id=$pkg"), open("openUpdatePage").data)
    }
}

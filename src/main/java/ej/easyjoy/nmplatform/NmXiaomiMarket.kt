/*
 * Builds a signed mimarket details link for a given package and launches it with an ACTION_VIEW
 * intent. Configuration arrives through fromArguments as a nested map. open assembles the query
 * string, HMAC-signs it with keyA, encrypts the hex digest with the private key from the PKCS#12
 * asset, and appends the Base64, URL-encoded result as sign. Before launching, it decrypts the
 * signature once with the public key from the certificate asset. Both RSA helpers go through
 * codeImpl, which splits data into blocks sized by the companion constants.
 */
package ej.easyjoy.nmplatform

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.util.encoders.Base64

/**
 * 通过带签名的 `mimarket://details` 链接打开小米应用商店详情页，配置由外部写入 Map 后传入。
 */
internal class NmXiaomiMarket(
    private val appClientId: String,
    private val keyA: String,
    private val p12Asset: String,
    private val p12Password: String,
    private val cerAsset: String,
) {

    /**
     * Runs the cipher over data in consecutive slices of at most groupSize bytes, with one doFinal
     * per slice, and concatenates the outputs; for example 500 bytes with groupSize 245 become
     * slices of 245, 245 and 10 bytes.
     */
    private fun codeImpl(data: ByteArray, cipher: Cipher, groupSize: Int): ByteArray {
        val baos = ByteArrayOutputStream()
        var j = 0
        while (j < data.size) {
            val len = minOf(data.size - j, groupSize)
            baos.write(cipher.doFinal(data, j, len))
            j += len
        }
        return baos.toByteArray()
    }

    private fun decryptByPublicKey(data: ByteArray, publicKey: PublicKey): ByteArray {
        val cipher = Cipher.getInstance("RSA/None/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, publicKey)
        return codeImpl(data, cipher, GROUP_SIZE)
    }

    private fun encryptByPrivateKey(data: ByteArray, privateKey: PrivateKey): ByteArray {
        val cipher = Cipher.getInstance("RSA/None/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, privateKey)
        // Encryption slices input at ENCRYPT_GROUP_SIZE, while decryption above reads whole
        // GROUP_SIZE blocks.
        return codeImpl(data, cipher, ENCRYPT_GROUP_SIZE)
    }

    private fun generateNonce(): String {
        val random = SecureRandom()
        // The nonce is a random long, a colon, then the current time in whole minutes since the
        // epoch, a count small enough to fit in an Int.
        return "${random.nextLong()}:${(System.currentTimeMillis() / 60000).toInt()}"
    }

    /**
     * Loads the PKCS#12 store and returns the key under its first alias, closing input in every
     * case; a blank or whitespace-only password is passed as null, and any exception is logged by
     * class name and ends in a null return.
     */
    private fun privateKeyFromPkcs12(input: InputStream, password: String): PrivateKey? {
        try {
            Security.removeProvider("BC")
            Security.addProvider(BouncyCastleProvider())
            val keyStore = KeyStore.getInstance("PKCS12")
            val pass = if (password.trim().isEmpty()) null else password.toCharArray()
            keyStore.load(input, pass)
            val aliases = keyStore.aliases()
            val keyAlias = if (aliases.hasMoreElements()) aliases.nextElement() else null
            return keyStore.getKey(keyAlias, pass) as PrivateKey
        } catch (e: Exception) {
            Log.w("NmXiaomiMarket", "operation failed: ${e.javaClass.simpleName}")
        } finally {
            try {
                input.close()
            } catch (e: IOException) {
                Log.w("NmXiaomiMarket", "operation failed: ${e.javaClass.simpleName}")
            }
        }
        return null
    }

    /**
     * Unlike the PKCS#12 loader, this lets parse failures propagate to the caller, though input is
     * still closed in finally.
     */
    private fun publicKeyFromX509(input: InputStream): PublicKey {
        try {
            val certificateFactory = CertificateFactory.getInstance("X.509")
            val x509Certificate = certificateFactory.generateCertificate(input) as X509Certificate
            return x509Certificate.publicKey
        } finally {
            try {
                input.close()
            } catch (e: IOException) {
                Log.w("NmXiaomiMarket", "operation failed: ${e.javaClass.simpleName}")
            }
        }
    }

    private fun sha256Hmac(text: String, key: String): String {
        var result = ""
        try {
            val hmacSHA256 = "HmacSHA256"
            val sha = Mac.getInstance(hmacSHA256)
            sha.init(SecretKeySpec(key.toByteArray(), hmacSHA256))
            val digs = sha.doFinal(text.toByteArray())
            // Each digest byte is masked to 0..255 and written as two lowercase hex digits, so
            // byte -1 becomes ff; a 32-byte SHA-256 MAC yields 64 characters.
            result = digs.joinToString("") { byte ->
                String.format("%02x", byte.toInt() and 0xFF)
            }
        } catch (_: Exception) {
        }
        return result
    }

    fun open(context: Context, packageName: String) {
        val stringBuilder = StringBuilder()
        stringBuilder.append("appClientId=").append(appClientId)
        stringBuilder.append("&detailStyle=").append("1")
        stringBuilder.append("&id=").append(packageName)
        stringBuilder.append("&nonce=").append(generateNonce())
        stringBuilder.append("&senderPackageName=").append(context.packageName)
        // The MAC covers the query exactly as built so far, in this parameter order, before sign
        // is appended; the 64-character hex digest fits one 245-byte RSA slice and encrypts to 256
        // bytes.
        val sign = sha256Hmac(stringBuilder.toString(), keyA)
        val shopPrivateKey = privateKeyFromPkcs12(context.assets.open(p12Asset), p12Password)
        val encodeStr = URLEncoder.encode(Base64.toBase64String(encryptByPrivateKey(sign.toByteArray(), shopPrivateKey!!)), "utf-8")
        stringBuilder.append("&sign=").append(encodeStr)
        val url = "mimarket://details?$stringBuilder"
        val shopCertPublicKey = publicKeyFromX509(context.assets.open(cerAsset))
        // 用证书公钥解密一次签名，解密失败时抛出异常
        decryptByPublicKey(Base64.decode(URLDecoder.decode(encodeStr, "utf-8").toByteArray()), shopCertPublicKey)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    companion object {
        fun fromArguments(arguments: Any?): NmXiaomiMarket? {
            // Returns null unless arguments is a map whose xiaomi entry is itself a map holding
            // all five keys as strings.
            val m = arguments as? Map<*, *> ?: return null
            val x = m["xiaomi"] as? Map<*, *> ?: return null
            return NmXiaomiMarket(
                appClientId = x["appClientId"] as? String ?: return null,
                keyA = x["keyA"] as? String ?: return null,
                p12Asset = x["p12Asset"] as? String ?: return null,
                p12Password = x["p12Password"] as? String ?: return null,
                cerAsset = x["cerAsset"] as? String ?: return null,
            )
        }

        /**
         * RSA 块大小（PKCS#1 填充）。
         */
        private const val KEY_SIZE = 2048
        private const val GROUP_SIZE = KEY_SIZE / 8
        /**
         * 2048 / 8 = 256 bytes per RSA block; subtracting 11 bytes of PKCS#1 padding leaves 245
         * bytes of plaintext per block.
         */
        private const val ENCRYPT_GROUP_SIZE = KEY_SIZE / 8 - 11
    }
}

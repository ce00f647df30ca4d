/*
 * Hashes text with MD5 into lower-case hex; %02x pads each byte to two digits, giving 32
 * characters. An unknown charset name throws.
 */
package ej.easyjoy.easynote.cn.wxapi

import java.nio.charset.Charset
import java.security.MessageDigest

object MD5Utils {
    /** The lower-case hex MD5 of [text] encoded in [charsetName]. */
    @JvmStatic
    fun MD5Encode(text: String, charsetName: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charset.forName(charsetName)))
            .joinToString("") { "%02x".format(it) }
}

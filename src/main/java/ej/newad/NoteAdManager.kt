/*
 * Every native-slot getter, whichever network it names, returns the same AdCodeIds native id, and
 * the banner getter returns its banner id. One eagerly made instance serves every caller.
 */
package ej.newad

import android.content.Context

import ej.easyjoy.easynote.cn.ad.AdCodeIds

/**
 * The ad slot ids the app's screens ask for, one ad network behind all of them.
 */
class NoteAdManager private constructor() {

    fun getQQNativeId(context: Context): String = AdCodeIds.NATIVE_ID

    fun getKSNativeId(context: Context): String = AdCodeIds.NATIVE_ID

    fun getTTNativeId(context: Context): String = AdCodeIds.NATIVE_ID

    fun getGromoreBannerId(context: Context): String = AdCodeIds.BANNER_ID

    companion object {
        private val instance = NoteAdManager()

        fun getInstance(): NoteAdManager = instance
    }
}

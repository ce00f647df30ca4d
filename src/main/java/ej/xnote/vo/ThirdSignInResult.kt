package ej.xnote.vo

import java.io.Serializable

/** The account server's answer to a third-party sign-in: `code` 1001 asks to force it. */
class ThirdSignInResult(val code: Int = 0, val result: ThirdSignInInfo? = null)

/** The signed-in account: its token, or none yet when the WeChat account is not bound. */
class ThirdSignInInfo(val token: String? = null, val bindAccount: Boolean = false) : Serializable

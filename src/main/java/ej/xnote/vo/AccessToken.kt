package ej.xnote.vo

/** WeChat's access token reply. */
class AccessToken(val access_token: String? = null)

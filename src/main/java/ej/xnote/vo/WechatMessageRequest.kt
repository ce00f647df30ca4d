/*
 * Models a subscribe-message request and WeChat's reply. Gson uses the snake_case property names
 * as the JSON keys, and the nesting yields data.content.value and data.content.color.
 */
package ej.xnote.vo

/** A WeChat one-time subscribe message, under the field names WeChat's API reads. */
class WechatMessageRequest(
    val touser: String?,
    val template_id: String?,
    val scene: Int,
    val url: String?,
    val title: String?,
    val data: WechatMessageData?,
)

class WechatMessageData(val content: WechatMessageContent?)

class WechatMessageContent(val value: String?, val color: String?)

/** WeChat's reply to a sent message: `errcode` 0 when it went out. */
class WechatMessageResult(val errcode: Int = 0, val errmsg: String? = null)

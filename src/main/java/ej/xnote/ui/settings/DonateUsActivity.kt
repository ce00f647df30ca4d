/*
 * Lets the user pay a donation through WeChat Pay. A preset button or a typed amount becomes a fee
 * in hundredths of the entered unit. getPayInfo then posts a signed XML order to the unified-order
 * endpoint on a pool thread. parseXMLAndPay pulls nonce_str and prepay_id from the reply, signs a
 * PayReq and hands it to the installed app. getXML and parseXMLAndPay each build an MD5 signature
 * from key=value pairs plus the merchant secret from WXPayEntryActivity. The network and parsing
 * work runs off the main thread, so the one UI call on that path, the not-installed toast, is
 * posted through handler.
 */
package ej.xnote.ui.settings

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import common.lib.base.thread.ThreadPoolManager
import common.lib.base.utils.ThemeUtils
import common.lib.base.utils.TimeUtils

import ej.easyfone.easynote.view.TextNoteEditText
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.easynote.cn.wxapi.MD5Utils
import ej.easyjoy.easynote.cn.wxapi.WXPayEntryActivity
import ej.xnote.ui.base.BaseCheckFingerPrintActivity

import java.io.IOException
import java.io.StringReader
import java.net.Inet6Address
import java.net.NetworkInterface
import java.util.Date
import java.util.Random

import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class DonateUsActivity: BaseCheckFingerPrintActivity() {
    /**
     * Holds the last order signature, which getXML writes on the worker thread; after that it is
     * only logged.
     */
    private var mSign = ""
    /**
     * Created with the activity on the main thread, so runnables posted to it run there even when
     * posted from the pool thread.
     */
    private val handler = Handler()
    companion object LocalIpHelper {
        // Returns the first non-loopback IPv4 address, or "none".
        fun getLocalIp(): String {
            // Stays "none" if no interface has a qualifying address, or if enumeration throws.
            var ipAddress = "none"
            try {
                val enNetWorkI = NetworkInterface.getNetworkInterfaces()
                while (enNetWorkI.hasMoreElements()) {
                    val networkInterface = enNetWorkI.nextElement()
                    val address = networkInterface.inetAddresses
                    while (address.hasMoreElements()) {
                        val inetAddress = address.nextElement()
                        // IPv6 addresses are skipped, so only IPv4 text reaches spbill_create_ip.
                        if (inetAddress is Inet6Address) {
                            continue
                        }
                        if ("127.0.0.1" != inetAddress.hostAddress) {
                            val tempIp = inetAddress.hostAddress
                            ipAddress = tempIp
                            // This break leaves only the address loop. Each later interface with a
                            // non-loopback IPv4 address replaces ipAddress, so the result comes
                            // from the last such interface.
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ipAddress
        }
    }

    private fun getPayInfo(fee: Int) {
        // Runs as a job on the shared thread pool because execute below blocks until the server
        // replies.
        val runnable = Runnable {
            try {
                val client = OkHttpClient()
                val MEDIA_TYPE_TEXT = "application/xml;charset=utf-8".toMediaTypeOrNull()
                val requestBody: RequestBody =
                    getXML(fee).toRequestBody(MEDIA_TYPE_TEXT)
                val urlString = "https://api.mch.weixin.qq.com/pay/unifiedorder"
                val request = Request.Builder()
                    .addHeader("Content-Type", "text/xml")
                    .url(urlString).post(requestBody)
                    .build()
                // A missing body makes !! throw; the Exception branch catches that and any parse
                // error from parseXMLAndPay. Every failure is only printed, so the user sees no
                // message.
                val call: Call = client.newCall(request)
                val response: Response = call.execute()
                parseXMLAndPay(response.body!!.string())
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        ThreadPoolManager.getInstance().execute(runnable)

    }

    private fun getXML(fee: Int): String {
        // The nonce, order number and IP are computed once so the signed string and the XML carry
        // identical values.
        val round_str = getRoundString()
        val order = getOrderNumber()
        val ip = LocalIpHelper.getLocalIp()
        // Pairs are joined in ascending key order with the secret appended as key. Any field added
        // to or changed in the XML must be changed here as well, or the signature no longer covers
        // it.
        val struseMD5 = MD5Utils.MD5Encode(
            "appid=" + WXPayEntryActivity.appId + "&body=Reward Us&mch_id=" + WXPayEntryActivity.merchantId +
                "&nonce_str=" + round_str + "&notify_url=http://www.payhost.example/pay.php" +
                "&out_trade_no=" + order + "&spbill_create_ip=" + ip + "&total_fee=" + fee + "&trade_type=APP&key=" + WXPayEntryActivity.paySecret,
            "UTF-8"
        )
        // The uppercased hex digest becomes the sign element of the request body.
        mSign = struseMD5.uppercase()
        Log.i("DonateUsActivity", "---sign---:$mSign")
        val requestStrByStr = "<xml>\n" +
                "   <appid>" + WXPayEntryActivity.appId + "</appid>\n" +
                "   <body>Reward Us</body>\n" +
                "   <mch_id>" + WXPayEntryActivity.merchantId + "</mch_id>\n" +
                "   <nonce_str>" + round_str + "</nonce_str>\n" +
                "   <notify_url>http://www.payhost.example/pay.php</notify_url>\n" +
                "   <out_trade_no>" + order + "</out_trade_no>\n" +
                "   <spbill_create_ip>" + ip + "</spbill_create_ip>\n" +
                "   <total_fee>" + fee + "</total_fee>\n" +
                "   <trade_type>APP</trade_type>\n" +
                "   <sign>" + mSign + "</sign>\n" +
                "</xml>"
        Log.i("DonateUsActivity", "req data:$requestStrByStr")
        return requestStrByStr
    }

    private fun getOrderNumber(): String {
        // MD5 of the package name and the current time string, giving 32 hex characters that serve
        // as out_trade_no.
        val strusemd5order =
            MD5Utils.MD5Encode(packageName + TimeUtils.getTimeString(), "UTF-8")
        Log.i("DonateUsActivity", "order:$strusemd5order")
        return strusemd5order
    }

    private fun getRoundString(): String {
        val r = Random()
        // Decimal text from 0 to 9999, e.g. "42", used as nonce_str.
        return "" + r.nextInt(10000)
    }

    private fun getTimeStamp(): String {
        // Milliseconds divided by 10 using integer division, e.g. 1234567 gives "123456".
        return "" + Date().time / 10
    }

    override fun updateViewByTheme(theme: String) {
        super.updateViewByTheme(theme)
        findViewById<FrameLayout>(R.id.title_bar).setBackgroundResource(ThemeUtils.getTitleBarBackground(theme))
    }

    @Throws(
        XmlPullParserException::class,
        IOException::class
    )
    /**
     * Runs on the pool thread that getPayInfo started, so UI work here has to go through handler.
     */
    fun parseXMLAndPay(mXmlString: String?) {
        val factory: XmlPullParserFactory = XmlPullParserFactory.newInstance()
        val mParser: XmlPullParser = factory.newPullParser()
        mParser.setInput(StringReader(mXmlString))
        var mEventType: Int = mParser.eventType
        // These stay empty if the reply lacks the tags; a PayReq is still built and the same path
        // continues.
        var nonceStr = ""
        var prepayId = ""
        while (mEventType != XmlPullParser.END_DOCUMENT) {
            val mNodeName = mParser.name
            var s: String? = null
            when (mEventType) {
                // nextText reads the element's text and leaves the parser on its end tag, so the
                // next() at the bottom of the loop moves past it.
                XmlPullParser.START_TAG -> if ("appid" == mNodeName) {
                    s = "xml appid:" + mParser.nextText()
                } else if ("mch_id" == mNodeName) {
                    s = "xml mch_id:" + mParser.nextText()
                } else if ("nonce_str" == mNodeName) {
                    nonceStr = mParser.nextText()
                    s = "xml nonce_str:$nonceStr"
                } else if ("sign" == mNodeName) {
                    s = "xml sign:" + mParser.nextText()
                } else if ("prepay_id" == mNodeName) {
                    prepayId = mParser.nextText()
                    s = "xml prepay_id:$prepayId"
                }
            }
            if (s != null) {
                Log.i("DonateUsActivity", s)
            }
            mEventType = mParser.next()
        }
        val msgApi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.appId)
        msgApi.registerApp(WXPayEntryActivity.appId)
        val req = PayReq()
        val timestamp = getTimeStamp()
        // This second signature covers the client-side fields: appid, noncestr, package,
        // partnerid, prepayid and timestamp in ascending order, then the secret as key. The same
        // timestamp and nonce must go into req.
        val signText = "appid=" + WXPayEntryActivity.appId +
                "&noncestr=" + nonceStr +
                "&package=Sign=WXPay&partnerid=" + WXPayEntryActivity.merchantId +
                "&prepayid=" + prepayId +
                "&timestamp=" + timestamp +
                "&key=" + WXPayEntryActivity.paySecret
        req.appId = WXPayEntryActivity.appId
        req.partnerId = WXPayEntryActivity.merchantId
        req.prepayId = prepayId
        req.nonceStr = nonceStr
        req.timeStamp = timestamp
        req.packageValue = "Sign=WXPay"
        val struseMD5 = MD5Utils.MD5Encode(signText, "UTF-8")
        req.sign = struseMD5.uppercase()
        Log.i("DonateUsActivity", "---mSign----:$mSign")
        Log.e("333333", "msgApi.isWXAppInstalled=" + msgApi.isWXAppInstalled)
        // The request goes out only when the app is installed; otherwise a toast explains that
        // this is the only payment method.
        if (msgApi.isWXAppInstalled) {
            msgApi.sendReq(req)
        } else
        {
            handler.post(object : Runnable {
                override fun run() {
                    Log.e("333333", "111")
                    Toast.makeText(this@DonateUsActivity, "感谢您的支持，我们暂时只支持微信支付，请您安装微信以后再来打赏。", Toast.LENGTH_SHORT).show()
                }
            })
        }
        // This flag is set on both branches, whether or not a request was sent.
        BaseCheckFingerPrintActivity.setSkipFingerPrintCheck(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ej.easyjoy.easychecker.cn.R.layout.activity_donate_us)
        findViewById<TextView>(R.id.title_name_view).text = resources.getString(ej.easyjoy.easychecker.cn.R.string.donate_us)
        findViewById<FrameLayout>(R.id.title_left_button)
            .setOnClickListener { finishWithResult(null, 10014) }
        val payFeeEdit = findViewById<TextNoteEditText>(R.id.pay_fee_edit)
        // The cursor stays hidden until the field is tapped; the tap also clears the hint.
        payFeeEdit.isCursorVisible = false
        findViewById<TextNoteEditText>(R.id.pay_fee_edit).setOnClickListener {
            findViewById<TextNoteEditText>(R.id.pay_fee_edit).isCursorVisible = true
            (findViewById<TextNoteEditText>(R.id.pay_fee_edit)).hint = ""
        }
        findViewById<Button>(R.id.to_wx).setOnClickListener {
            try {
                // The amount is entered in whole units, and an empty field stops here with a
                // prompt.
                val feeStr = (findViewById<TextNoteEditText>(R.id.pay_fee_edit)).text.toString().trim()
                if (TextUtils.isEmpty(feeStr)) {
                    Toast.makeText(
                        this@DonateUsActivity,
                        "感谢您的支持，请您输入打赏金额。",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                // The amount is converted to hundredths and rounded, e.g. "1.5" gives 150 and
                // "0.004" gives 0, which is then rejected.
                val fee = Math.round(feeStr.toFloat() * 100)
                if (fee < 1) {
                    Toast.makeText(
                        this@DonateUsActivity,
                        resources.getString(ej.easyjoy.easychecker.cn.R.string.fee_p_error),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    getPayInfo(fee)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    this@DonateUsActivity,
                    resources.getString(ej.easyjoy.easychecker.cn.R.string.fee_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Preset amounts in hundredths, matching the ×100 conversion of typed input: 100
        // corresponds to an entry of 1.
        findViewById<Button>(R.id.reward_1).setOnClickListener { getPayInfo(100) }
        findViewById<Button>(R.id.reward_2).setOnClickListener { getPayInfo(200) }
        findViewById<Button>(R.id.reward_5).setOnClickListener { getPayInfo(500) }
        findViewById<Button>(R.id.reward_10).setOnClickListener { getPayInfo(1000) }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with result code 10013, while the title-bar button uses 10014.
            finishWithResult(null, 10013)
            true
        } else super.onKeyDown(keyCode, event)
    }
}

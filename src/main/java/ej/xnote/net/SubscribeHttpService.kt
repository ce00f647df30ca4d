/*
 * Declares Retrofit calls for purchased subscriptions, goods, orders, payment checks, audio
 * transcription tasks and precise location, all on paths relative to the base URL. Every method
 * declares token and globalParams headers, and Retrofit drops either one when it is null. The
 * transferId query ties the transcription calls together: updateTransfer attaches an order id and
 * an estimated time to that id, and searchByTransferId reads its state, once as a typed
 * AudioConvertResponse and once as a raw body.
 */
package ej.xnote.net

import ej.xnote.vo.AudioConvertResponse
import ej.xnote.vo.AudioConvertTaskResponse
import ej.xnote.vo.CustomLocationResponse
import ej.xnote.vo.DeviceInfo
import ej.xnote.vo.GoodsResult
import ej.xnote.vo.OrderIdUploadResult
import ej.xnote.vo.OrderRequest
import ej.xnote.vo.OrderResponse
import ej.xnote.vo.PayResult
import ej.xnote.vo.UserGoodsResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Non-nullable Int and Long arguments such as goodsTypeId, voiceSize, voiceDuration and
 * estimatedTime are always sent, so a zero arrives as voiceSize=0 rather than a missing parameter.
 * In uploadAudioConvertOrderId the orderId argument goes out under the query name providerId, so
 * only the annotation string decides what the server sees. getServerList types its globalParams
 * header as DeviceInfo; unless a string converter is registered, Retrofit writes that header from
 * toString(). getAudioConvertResult1 returns the raw body, which the caller must read or close.
 */
interface SubscribeHttpService {
    //获取当前用户设备的已购订阅信息
    @GET("api/user/getUserSubList")
    fun getUserGoodsInfo(@Header("token") token: String?, @Header("globalParams") globalParams: String?, @Query("packageKey") packageKey: String?): Call<UserGoodsResponse?>?

    //获取订阅商品列表
    @GET("api/goods/getGoodsList")
    fun getGoodsList(@Header("token") token: String?, @Query("packageKey") key: String?, @Header("globalParams") globalParams: String?): Call<GoodsResult?>?

    //获取商品类型
    @GET("api/goods/getGoodsTypeList")
    fun getServerList(@Header("token") token: String?, @Header("globalParams") globalParams: DeviceInfo?, @Query("packageKey") key: String?): Call<ResponseBody?>?

    //获取订单号
    @POST("api/order/createOrder")
    @Headers("content-type: application/json")
    fun getOrderInfo(@Header("token") token: String?, @Header("globalParams") globalParams: String?, @Body orderRequest: OrderRequest?): Call<OrderResponse?>?

    @GET("api/order/checkOrder")
    fun getPayResult(@Header("token") token: String?, @Header("globalParams") globalParams: String?, @Query("orderNo") orderNo: String?): Call<PayResult?>?

    //转写任务管理接口(转写任务创建)
    @GET("product/api/transfer/judgeTransfer")
    fun getAudioConvertTask(@Header("token") token: String?, @Header("globalParams") globalParams: String?,
                            @Query("goodsTypeId") goodsTypeId: Int,
                            @Query("language") language: String?,
                            @Query("voiceFormat") voiceFormat: String?,
                            @Query("voiceSize") voiceSize: Long,
                            @Query("voiceDuration") voiceDuration: Long,
                            @Query("voiceSampling") voiceSampling: String?,
                            @Query("voiceBit") voiceBit: String?,
                            @Query("name") name: String?,
                            @Query("path") path: String?): Call<AudioConvertTaskResponse?>?

    //更新转写任务订单号
    @GET("product/api/transfer/updateTransfer")
    fun uploadAudioConvertOrderId(@Header("token") token: String?, @Header("globalParams") globalParams: String?, @Query("transferId") transferId: String?,
                                  @Query("providerId") orderId: String?, @Query("estimatedTime") estimatedTime: Long): Call<OrderIdUploadResult?>?

    //查询转写文件转写进度与结果
    @GET("product/api/transfer/searchByTransferId")
    fun getAudioConvertResult(@Header("token") token: String?, @Header("globalParams") globalParams: String?, @Query("transferId") transferId: String?): Call<AudioConvertResponse?>?

    @GET("product/api/transfer/searchByTransferId")
    fun getAudioConvertResult1(@Header("token") token: String?, @Header("globalParams") globalParams: String?, @Query("transferId") transferId: String?): Call<ResponseBody?>?


    //获取精确地址
    @GET("product/api/other/getAccuAddress")
    fun getLocation(@Header("token") token: String?, @Header("globalParams") globalParams: String?, @Query("latitude") latitude: String?, @Query("longitude") longitude: String?): Call<CustomLocationResponse?>
}

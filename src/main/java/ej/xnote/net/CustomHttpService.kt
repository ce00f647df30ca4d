/*
 * Declares Retrofit calls that take their full address from the @Url argument, so one service can
 * reach several hosts. The vivo version check is the exception: its path is resolved against the
 * base URL. Each method only builds a Call, which sends nothing until it is executed or enqueued.
 */
package ej.xnote.net

import ej.xnote.vo.AccessToken
import ej.xnote.vo.AppUpdateResponse
import ej.xnote.vo.GaidCertResult
import ej.xnote.vo.ProductResult
import ej.xnote.vo.VIVOResult
import ej.xnote.vo.VIVOUpdate
import ej.xnote.vo.WechatMessageRequest
import ej.xnote.vo.WechatMessageResult

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface CustomHttpService {
    /**
     * Works only with a complete url argument. Retrofit leaves out either header when its value is
     * null.
     */
    @GET
    @Headers("content-type: application/json")
    fun getUpdateAppInfo(@Url url: String, @Header("globalParams") globalParams: String?, @Header("token") token: String?):
            Call<AppUpdateResponse>

    //请求vivo应用商店升级
    @POST("get-online-version/")
    @Headers("content-type: application/json")
    fun getAppVersionByVIVO(@Body vivoUpdate: VIVOUpdate?): Call<VIVOResult?>

    //请求OPPO应用商店升级
    @GET
    fun toOppoUpdateAppSign(@Url url: String?, @Header("oak") oak: String?, @Header("sign") sign: String?, @Header("t") time: String?): Call<ResponseBody?>?

    @GET
    @Headers("content-type: application/json")
    fun getOurProducts(@Url url: String?, @Header("globalParams") globalParams: String?, @Header("token") token: String?,
                       @Query("channelId") channelId: String?, @Query("phoneBrand") phoneBrand: String?): Call<ProductResult?>

    /**
     * Grant type, app id and secret go in the query string, where a null value is omitted.
     */
    @GET
    fun getWechatToken(@Url url: String?, @Query("grant_type") grantType: String?, @Query("appid") appId: String?, @Query("secret") secret: String?): Call<AccessToken?>

    /**
     * The access token goes in the query string, and the configured converter serializes the
     * request object into the body.
     */
    @POST
    fun postWechatMessage(@Url url: String?, @Query("access_token") accessToken: String?, @Body userInfoRequest: WechatMessageRequest?): Call<WechatMessageResult?>

    @GET
    @Headers("content-type: application/json")
    fun getOaidCert(@Url url: String?, @Header("globalParams") globalParams: String?, @Header("token") token: String?): Call<GaidCertResult?>?
}

/*
 * Declares the Retrofit account API: device reporting, profile reads and updates, sign-up, sign-in
 * and sign-out, third-party and carrier login, password, email and account changes, account
 * deletion, feedback, file upload, and two fetches by complete @Url. Paths are relative to the
 * base URL, some under product/ and some not, so similar-looking calls can reach different server
 * routes. Every call except the two @Url fetches carries a globalParams header. Signed-in calls
 * add a token header, but chinaMobileLogin and checkMobile send the token as a query parameter.
 * Calls such as sign-up, sign-in, the email code and reset password send no token.
 */
package ej.xnote.net

import ej.xnote.vo.AccountCompleteInfo
import ej.xnote.vo.AccountCompleteResult
import ej.xnote.vo.AliPayAuthInfo
import ej.xnote.vo.CheckAccountCompleteResult
import ej.xnote.vo.CheckAccountInfo
import ej.xnote.vo.CheckAccountResult
import ej.xnote.vo.CheckParamsResult
import ej.xnote.vo.CheckUserTelephoneResult
import ej.xnote.vo.DeviceInfo
import ej.xnote.vo.DeviceInfoResponse
import ej.xnote.vo.EmailCheckInfo
import ej.xnote.vo.EmailCheckResult
import ej.xnote.vo.FeedbackResult
import ej.xnote.vo.GenAuthResult
import ej.xnote.vo.LoginModel
import ej.xnote.vo.LogoutResult
import ej.xnote.vo.PasswordInfo
import ej.xnote.vo.PasswordInfoResponse
import ej.xnote.vo.QQResponse
import ej.xnote.vo.ResetPasswordInfo
import ej.xnote.vo.SignInInfo
import ej.xnote.vo.SignInResult
import ej.xnote.vo.SignOutResult
import ej.xnote.vo.SignUpInfo
import ej.xnote.vo.SignUpResult
import ej.xnote.vo.ThirdSignInResult
import ej.xnote.vo.UpdateAccountInfo
import ej.xnote.vo.UpdateEmailInfo
import ej.xnote.vo.UpdatePasswordInfo
import ej.xnote.vo.UserFeedback
import ej.xnote.vo.UserHeadResponse
import ej.xnote.vo.UserInfoRequest
import ej.xnote.vo.UserInfoResponse
import ej.xnote.vo.UserResultData

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Kotlin picks among the three userThirdLogin overloads by argument count. Three arguments call
 * qqQuickLogin, with the id sent as thirdUserId. Four call thirdQuickLogin with code and
 * thirdType. Six call thirdQuickLogin with code, thirdUserId, thirdType, isMerge and isForce.
 * Dropping thirdType from a four-argument call therefore still compiles but reaches qqQuickLogin.
 * Every isForce and isMerge is a non-nullable Int, so it always appears in the query, for example
 * isForce=0. uploadFile declares no content-type header, so the request uses the media type of the
 * RequestBody it is given.
 */
interface UserHttpService {
    //获取账号基本信息
    @GET("api/user/getUserInfo")
    @Headers("content-type: application/json")
    fun getUserInfo(@Header("token") token: String?, @Header("globalParams") globalParams: String?): Call<UserResultData?>

    /**
     * This calls the same endpoint as getUserInfo and differs only in response type, so if the
     * path changes, both must change. userSignInRaw and importAccountPasswordRaw pair with their
     * counterparts in the same way, as does userThirdLoginTest with thirdQuickLogin.
     */
    @GET("api/user/getUserInfo")
    @Headers("content-type: application/json")
    fun getUserInfoRaw(@Header("token") token: String?, @Header("globalParams") globalParams: String?): Call<ResponseBody?>?

    //终端注册
    @POST("api/device/reportInfo")
    @Headers("content-type: application/json")
    fun uploadDeviceInfo(@Header("token") token: String?, @Header("globalParams") globalParams: String?, @Body deviceInfo: DeviceInfo?): Call<DeviceInfoResponse?>?

    //修改用户基本信息
    @POST("api/user/updateUserInfo")
    @Headers("content-type: application/json")
    fun updateUserInfo(@Header("token") token: String?, @Header("globalParams") globalParams: String?, @Body userInfoRequest: UserInfoRequest?): Call<UserInfoResponse?>

    //用户注册
    @POST("apiLogin/register")
    @Headers("content-type: application/json")
    fun userSignUp(@Header("globalParams") globalParams: String?, @Body signUpInfo: SignUpInfo?): Call<SignUpResult?>?

    //用户登陆
    @POST("apiLogin/login")
    @Headers("content-type: application/json")
    fun userSignIn(@Header("globalParams") globalParams: String?, @Body signInInfo: SignInInfo?): Call<SignInResult?>?

    @POST("apiLogin/login")
    @Headers("content-type: application/json")
    fun userSignInRaw(@Header("globalParams") globalParams: String?, @Body signInInfo: SignInInfo?): Call<ResponseBody?>?

    //退出登录
    @GET("apiLogin/loginOut")
    @Headers("content-type: application/json")
    fun userSignOut(@Header("globalParams") globalParams: String?, @Header("token") token: String?): Call<SignOutResult?>?

    //用户登录
    @GET("apiThirdLogin/qqQuickLogin")
    @Headers("content-type: application/json")
    fun userThirdLogin(@Header("globalParams") globalParams: String?, @Query("thirdUserId") openId: String?,
                       @Query("isForce") isForce: Int): Call<ThirdSignInResult?>?

    @GET("apiThirdLogin/thirdQuickLogin")
    @Headers("content-type: application/json")
    fun userThirdLogin(@Header("globalParams") globalParams: String?, @Query("code") code: String?, @Query("thirdType") thirdType: String?,
                       @Query("isForce") isForce: Int): Call<ThirdSignInResult?>

    /**
     * Unlike the four-argument userThirdLogin, this sends neither isForce nor isMerge, so the
     * query holds only code and thirdType. The result is an unparsed ResponseBody, which the
     * caller has to read fully or close so the connection is released.
     */
    @GET("apiThirdLogin/thirdQuickLogin")
    @Headers("content-type: application/json")
    fun userThirdLoginTest(@Header("globalParams") globalParams: String?, @Query("code") code: String?,
                           @Query("thirdType") thirdType: String?): Call<ResponseBody?>

    /**
     * Takes the third-party id and type directly instead of an authorization code.
     */
    @GET("apiThirdLogin/checkIsBindAccount")
    @Headers("content-type: application/json")
    fun checkIsBindAccount(@Header("globalParams") globalParams: String?, @Query("thirdUserId") id: String?, @Query("thirdType") type: String?,
                           @Query("isForce") isForce: Int): Call<ThirdSignInResult?>?

    @GET("apiThirdLogin/thirdQuickLogin")
    @Headers("content-type: application/json")
    fun userThirdLogin(@Header("globalParams") globalParams: String?, @Query("code") code: String?, @Query("thirdUserId") thirdUserId: String?, @Query("thirdType") thirdType: String?,
                       @Query("isMerge") isMerge: Int, @Query("isForce") isForce: Int): Call<ThirdSignInResult?>?

    //获取登录方式
    @GET("product/apiLogin/api/chinaMobilePerm")
    @Headers("content-type: application/json")
    fun checkLoginModel(@Header("globalParams") globalParams: String?): Call<LoginModel?>?

    //全网通拉取授权页面
    @GET("product/apiLogin/api/chinaMobileLogin")
    @Headers("content-type: application/json")
    fun userMobileThirdLogin(@Header("globalParams") globalParams: String?, @Query("token") token: String?,
                             @Query("isForce") isForce: Int): Call<GenAuthResult?>

    //获取支付宝授权信息
    @GET("apiThirdLogin/getAuthInfoStr")
    @Headers("content-type: application/json")
    fun getAliPayAuthInfo(@Header("globalParams") globalParams: String?): Call<AliPayAuthInfo?>

    //跳过账户绑定
    @GET("product/apiThirdLogin/skipBindLogin")
    @Headers("content-type: application/json")
    fun skipAccountBind(@Header("globalParams") globalParams: String?, @Query("thirdUserId") thirdUserId: String?,
                        @Query("thirdUserType") thirdUserType: String?, @Query("isForce") isForce: Int): Call<ThirdSignInResult?>

    //忘记密码检查账号合法性
    @POST("product/api/user/resetCheck")
    @Headers("content-type: application/json")
    fun resetPasswordCheckAccount(@Header("globalParams") globalParams: String?, @Header("token") token: String?, @Body checkAccountInfo: CheckAccountInfo?): Call<CheckAccountResult?>?

    //检查第三方账号绑定
    @GET("product/apiThirdLogin/api/checkThirdBind")
    @Headers("content-type: application/json")
    fun checkThirdBind(@Header("globalParams") globalParams: String?, @Query("thirdUserId") thirdUserId: String?, @Query("thirdUserType") thirdUserType: String?): Call<CheckParamsResult?>?

    //检测用户手机号绑定
    @GET("product/apiLogin/api/checkMobile")
    @Headers("content-type: application/json")
    fun checkUserTelephone(@Header("globalParams") globalParams: String?, @Query("token") token: String?, @Query("phoneNumber") phoneNumber: String?): Call<CheckUserTelephoneResult?>?

    //检查账号是否已设置密码
    @GET("product/api/user/checkPassword")
    @Headers("content-type: application/json")
    fun checkAccountPassword(@Header("globalParams") globalParams: String?, @Header("token") token: String?): Call<CheckAccountCompleteResult?>?

    //完善信息设置用户名密码
    @POST("product/api/user/perfectUser")
    @Headers("content-type: application/json")
    fun importAccountPassword(@Header("globalParams") globalParams: String?, @Header("token") token: String?, @Body accountCompleteInfo: AccountCompleteInfo?): Call<AccountCompleteResult?>?

    @POST("product/api/user/perfectUser")
    @Headers("content-type: application/json")
    fun importAccountPasswordRaw(@Header("globalParams") globalParams: String?, @Header("token") token: String?, @Body accountCompleteInfo: AccountCompleteInfo?): Call<ResponseBody?>?

    //发送邮箱验证码
    @POST("apiLogin/sendEmailCode")
    @Headers("content-type: application/json")
    fun userEmailCheck(@Header("globalParams") globalParams: String?, @Body emailCheckInfo: EmailCheckInfo?): Call<EmailCheckResult?>?

    //密码修改
    @POST("api/user/updateUserPwd")
    @Headers("content-type: application/json")
    fun updatePassword(@Header("token") token: String?, @Header("globalParams") globalParams: String?, @Body passwordInfo: PasswordInfo?): Call<PasswordInfoResponse?>

    /**
     * Overloads updatePassword by body type. A PasswordInfo body goes to api/user/updateUserPwd
     * and an UpdatePasswordInfo body to product/api/user/updateUserPwd; a bare null body matches
     * both and does not compile. The two forms also order their headers differently, token first
     * in the other one and globalParams first here. Both are String?, so swapped arguments compile
     * and send each value under the other header's name. This form answers with CheckParamsResult,
     * the same type as updateEmail and updateAccount, rather than PasswordInfoResponse.
     */
    @POST("product/api/user/updateUserPwd")
    @Headers("content-type: application/json")
    fun updatePassword(@Header("globalParams") globalParams: String?, @Header("token") token: String?, @Body updatePasswordInfo: UpdatePasswordInfo?): Call<CheckParamsResult?>?

    //重置密码
    @POST("api/user/resetUserPwd")
    @Headers("content-type: application/json")
    fun resetPassword(@Header("globalParams") globalParams: String?, @Body passwordInfo: ResetPasswordInfo?): Call<PasswordInfoResponse?>


    //注销账号
    @GET("api/user/logOutAccount")
    @Headers("content-type: application/json")
    fun userLogout(@Header("globalParams") globalParams: String?, @Header("token") token: String?, @Query("reason") reason: String?, @Query("password") password: String?): Call<LogoutResult?>

    //文件上传
    @POST("api/common/upload")
    fun uploadFile(@Header("token") token: String?, @Header("globalParams") globalParams: String?, @Body body: RequestBody?): Call<UserHeadResponse?>

    //用户更新账号信息
    @POST("product/api/user/updateEmail")
    @Headers("content-type: application/json")
    fun updateEmail(@Header("globalParams") globalParams: String?, @Header("token") token: String?, @Body updateEmailInfo: UpdateEmailInfo?): Call<CheckParamsResult?>?

    @POST("product/api/user/updateAccount")
    @Headers("content-type: application/json")
    fun updateAccount(@Header("globalParams") globalParams: String?, @Header("token") token: String?, @Body updateAccountInfo: UpdateAccountInfo?): Call<CheckParamsResult?>?

    //用户问题反馈
    @POST("api/user/saveFeedback")
    @Headers("content-type: application/json")
    fun userFeedback(@Header("globalParams") globalParams: String?, @Body userFeedback: UserFeedback?): Call<FeedbackResult?>

    //获取qq头像
    @GET
    fun getUserHeadImage(@Url url: String?): Call<ResponseBody?>


    //获取qq的unionId
    @GET
    @Headers("content-type: application/json")
    fun getQQUnionId(@Url url: String?, @Query("access_token") token: String?, @Query("unionid") unionid: Int,
                     @Query("fmt") fmt: String?): Call<QQResponse?>?
}

/*
 * Declares empty classes as body types for the HTTP services. With no fields, Gson writes each one
 * as {}. When reading a reply into one, Gson skips every JSON key, so nothing from those replies
 * is kept.
 */
package ej.xnote.vo

// Request and reply bodies of UserHttpService and CustomHttpService that no screen here builds or
// reads: Gson fills or sends them as they are.

class AccountCompleteInfo
/**
 * Gson can build these through their no-argument constructors.
 */
class AccountCompleteResult
class AliPayAuthInfo
class CheckAccountCompleteResult
class CheckAccountInfo
class CheckAccountResult
class CheckParamsResult
class CheckUserTelephoneResult
class DeviceInfo
class DeviceInfoResponse
class EmailCheckInfo
class EmailCheckResult
class FeedbackResult
class GenAuthResult
class LoginModel
class LogoutResult
class PasswordInfo
class PasswordInfoResponse
class QQResponse
class ResetPasswordInfo
class SignInInfo
class SignInResult
class SignOutResult
class SignUpInfo
class SignUpResult
class UpdateAccountInfo
class UpdateEmailInfo
class UpdatePasswordInfo
class UserFeedback
class UserHeadResponse
class UserInfoRequest
class UserInfoResponse
class UserResultData
class AppUpdateResponse
class GaidCertResult
class ProductResult
class VIVOResult
class VIVOUpdate

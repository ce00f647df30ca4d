/*
 * Receives WeChat payment results. onCreate builds the API with appId and passes it the launching
 * intent, onNewIntent does the same for intents delivered to a running instance, and the SDK then
 * calls onResp, which logs the error code and closes the activity on payment responses. onReq
 * ignores incoming requests.
 */
package ej.easyjoy.easynote.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;
    public static String appId = "YOUR_WECHAT_APP_ID";
    public static String merchantId = "YOUR_MERCHANT_ID";
    public static String paySecret = "YOUR_PAY_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("333333", "WXPayEntryActivity--");
        // The API object has to exist before any intent arrives, because onNewIntent reuses this
        // field without creating it again.
        wxApi = WXAPIFactory.createWXAPI(this, appId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this latest intent instead of the launching
        // one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode);
        // Other response types are only logged by the line above.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK is logged as success, any other code as failure.
            Log.d("WXPayEntryActivity", (baseResp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功" : "支付失败") + baseResp.errCode);
            // Only payment responses close the activity; other types leave it open.
            finish();
        }
    }
}

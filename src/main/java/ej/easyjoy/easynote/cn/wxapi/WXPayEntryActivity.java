package ej.easyjoy.easynote.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import d.e.b.a.b.a_2;
import d.e.b.a.b.b;
import d.e.b.a.f.c;
import d.e.b.a.f.d_2;
import d.e.b.a.f.f_2;

public class WXPayEntryActivity extends Activity implements d_2 {
    private c wxApi;
    public static String appId = "YOUR_WECHAT_APP_ID";
    public static String merchantId = "YOUR_MERCHANT_ID";
    public static String paySecret = "YOUR_PAY_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("333333", "WXPayEntryActivity--");
        wxApi = f_2.a(this, appId);
        wxApi.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replace the stored intent so later getIntent calls see this delivery, not the one the
        // activity was created with.
        setIntent(intent);
        wxApi.a(intent, this);
    }

    @Override
    public void a(a_2 baseReq) {

    }

    @Override
    public void a(b baseResp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.a);
        // type 5 is a payment response
        if (baseResp.getType() == 5) {
            // Zero is logged as success, any other value as failure.
            Log.d("WXPayEntryActivity", (baseResp.a == 0 ? "支付成功" : "支付失败") + baseResp.a);
            // Only type-5 responses close the activity; other types leave it open.
            finish();
        }
    }
}

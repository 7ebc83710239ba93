package com.velreren.qiyidiba.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velreren.qiyidiba.Constants;
import com.velreren.qiyidiba.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调. WeChat starts this screen with the result of a PayReq (fare or top-up). A
 * successful payment is posted as the String "支付成功", which the paying screens wait for; a
 * failed or cancelled one is only shown. The screen closes itself in every case.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // An intent that is not a WeChat response is not handed to onResp, so nothing is left to
        // wait for.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 paid, -2 cancelled by the user, anything else failed.
            if (baseResp.errCode == 0) {
                EventBus.getDefault().post("支付成功");
            } else if (baseResp.errCode == -2) {
                ToastUtil.show("已取消支付");
            } else {
                ToastUtil.show("支付失败");
            }
        }
        finish();
    }
}

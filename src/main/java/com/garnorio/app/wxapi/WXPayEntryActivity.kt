package com.garnorio.app.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.garnorio.app.util.PaymentCallback
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付结果页：微信 SDK 把支付结果送到 <包名>.wxapi.WXPayEntryActivity，
 * 这里把 errCode 交给 PaymentCallback（再由 RechargeViewModel 处理），然后关闭。
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private val api by lazy { WXAPIFactory.createWXAPI(this, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) = Unit

    override fun onResp(resp: BaseResp) {
        PaymentCallback.notifyWechatResult(resp.errCode)
        finish()
    }
}

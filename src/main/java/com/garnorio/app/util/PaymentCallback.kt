/*
 * Passes a WeChat payment result code from wherever it arrives to the registered listeners. It
 * also keeps the last code, so a screen that was not listening can collect it once later with
 * popWechatErrCode.
 */
package com.garnorio.app.util

object PaymentCallback {
    interface WechatResultListener { fun onWechatResult(errCode: Int) }

    private val listeners = mutableListOf<WechatResultListener>()
    private var wechatErrCode: Int? = null

    fun registerWechatListener(listener: WechatResultListener) {
        // A second registration of the same listener is ignored, so each listener is called once
        // per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregisterWechatListener(listener: WechatResultListener) {
        listeners.remove(listener)
    }

    fun notifyWechatResult(errCode: Int) {
        // Kept so it can still be read via popWechatErrCode() when no listener is registered
        wechatErrCode = errCode
        FileLogger.d("PaymentCallback: notifyWechatResult errCode=$errCode, listeners=${listeners.size}")
        listeners.forEach { it.onWechatResult(errCode) }
    }

    fun popWechatErrCode(): Int? {
        val code = wechatErrCode
        wechatErrCode = null
        return code
    }
}

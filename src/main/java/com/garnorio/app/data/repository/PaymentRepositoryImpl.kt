/*
 * Creates WeChat and Alipay app-payment orders, queries payment status and requests refunds
 * through the injected API, turning each response into a domain result. Each method runs inside
 * runCatching, so every HTTP, business or network error comes back as Result.failure instead of
 * being thrown. A call counts as successful only when the body's success flag is true and its data
 * is non-null. Only the two order-creation methods check the HTTP status first and write errors to
 * FileLogger.
 */
package com.garnorio.app.data.repository

import com.garnorio.app.data.api.GarnorioApi
import com.garnorio.app.data.model.AppPayCreateReq
import com.garnorio.app.data.model.RefundReq
import com.garnorio.app.domain.repository.PayStatus
import com.garnorio.app.domain.repository.PaymentRepository
import com.garnorio.app.domain.repository.RefundResult
import com.garnorio.app.domain.repository.WechatPayParams
import com.garnorio.app.util.FileLogger

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PaymentRepositoryImpl @Inject constructor(
    private val api: GarnorioApi
) : PaymentRepository {

    /**
     * On success the pair holds the server's order number first and the WeChat signing fields
     * second, copied one-to-one from the response data.
     */
    override suspend fun createWechatPayOrder(
        amount: Double,
        description: String
    ): Result<Pair<String, WechatPayParams>> = runCatching {
        val response = api.createWechatPay(
            AppPayCreateReq(amount = amount, description = description, payChannel = "WEIXIN_APP")
        )
        if (!response.isSuccessful) {
            // The error body is read once into errorStr because its stream can be consumed only
            // once. The full text goes to the log, but the exception message keeps just the first
            // 200 characters.
            val errorStr = response.errorBody()?.string()
            FileLogger.e("微信创建订单HTTP错误: code=${response.code()}, body=$errorStr")
            throw Exception("微信创建订单失败(HTTP ${response.code()}): ${errorStr?.take(200) ?: "未知错误"}")
        }
        val body = response.body()
        // A success flag with null data still falls into the failure branch, so callers never
        // receive partial parameters.
        if (body?.isSuccess == true && body.data != null) {
            val data = body.data
            data.orderNo to WechatPayParams(
                appId = data.appId,
                partnerId = data.partnerId,
                prepayId = data.prepayId,
                packageValue = data.packageValue,
                nonceStr = data.nonceStr,
                timeStamp = data.timeStamp,
                sign = data.sign
            )
        } else {
            // The server's message is preferred; the fixed text is used only when the body or its
            // message is null.
            val msg = body?.message ?: "创建微信支付订单失败"
            FileLogger.e("微信创建订单业务失败: code=${body?.code}, message=$msg")
            throw Exception(msg)
        }
    }

    override suspend fun createAlipayOrder(
        amount: Double,
        description: String
    ): Result<Pair<String, String>> = runCatching {
        val response = api.createAlipay(
            AppPayCreateReq(amount = amount, description = description, payChannel = "ALIPAY_APP")
        )
        if (!response.isSuccessful) {
            val errorStr = response.errorBody()?.string()
            FileLogger.e("支付宝创建订单HTTP错误: code=${response.code()}, body=$errorStr")
            throw Exception("支付宝创建订单失败(HTTP ${response.code()}): ${errorStr?.take(200) ?: "未知错误"}")
        }
        val body = response.body()
        if (body?.isSuccess == true && body.data != null) {
            val data = body.data
            // The order string is passed through unchanged, paired with the order number.
            data.orderNo to data.orderString
        } else {
            val msg = body?.message ?: "创建支付宝订单失败"
            FileLogger.e("支付宝创建订单业务失败: code=${body?.code}, message=$msg")
            throw Exception(msg)
        }
    }

    override suspend fun queryPayStatus(orderNo: String): Result<PayStatus> = runCatching {
        // There is no isSuccessful check here: Retrofit gives a null body for non-2xx responses,
        // so HTTP errors end in the default message and are not logged.
        val response = api.queryPayStatus(orderNo)
        val body = response.body()
        if (body?.isSuccess == true && body.data != null) {
            val data = body.data
            PayStatus(
                orderNo = data.orderNo,
                payChannel = data.payChannel,
                status = data.status,
                statusDesc = data.statusDesc,
                amount = data.amount,
                transactionId = data.transactionId,
                payTime = data.payTime
            )
        } else {
            throw Exception(body?.message ?: "查询支付状态失败")
        }
    }

    override suspend fun refund(
        orderNo: String,
        refundAmount: Double,
        reason: String
    ): Result<RefundResult> = runCatching {
        // RefundReq receives order number, amount and reason by position, so their order must
        // match its constructor.
        val response = api.refund(RefundReq(orderNo, refundAmount, reason))
        val body = response.body()
        if (body?.isSuccess == true && body.data != null) {
            val data = body.data
            RefundResult(
                refundNo = data.refundNo,
                orderNo = data.orderNo,
                refundAmount = data.refundAmount,
                refundStatus = data.refundStatus,
                statusDesc = data.statusDesc
            )
        } else {
            throw Exception(body?.message ?: "申请退款失败")
        }
    }
}

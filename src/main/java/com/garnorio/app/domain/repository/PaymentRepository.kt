package com.garnorio.app.domain.repository

/**
 * 支付仓库接口
 */
interface PaymentRepository {

    /**
     * 创建支付宝充值订单
     * @param amount 充值金额
     * @param description 订单描述
     */
    suspend fun createAlipayOrder(amount: Double, description: String = "酒店余额充值"): Result<Pair<String, String>>

    /**
     * 创建微信支付订单
     * @param amount 充值金额
     * @param description 订单描述
     */
    suspend fun createWechatPayOrder(amount: Double, description: String = "酒店余额充值"): Result<Pair<String, WechatPayParams>>

    /**
     * 查询支付状态
     * @param orderNo 订单号
     * @return 支付状态
     */
    suspend fun queryPayStatus(orderNo: String): Result<PayStatus>

    /**
     * 申请退款
     * @param orderNo 订单号
     * @param refundAmount 退款金额
     * @param reason 退款原因
     * @return 退款结果
     */
    suspend fun refund(orderNo: String, refundAmount: Double, reason: String = ""): Result<RefundResult>
}

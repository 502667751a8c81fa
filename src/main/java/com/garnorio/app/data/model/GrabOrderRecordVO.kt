/*
 * Holds one grab-order log entry together with the order it touched, that order's hotel, guest and
 * payment details, and who performed the operation. Most fields are non-null and default to empty
 * strings or zero. Remark, hotel name, room, guest, bag code, package name and finish time may be
 * null.
 */
package com.garnorio.app.data.model

/**
 * Every parameter has a default, so an instance can be built with none given. Operation type,
 * order status, order mode and service mode each pair a raw value with a separate description
 * string. Times are kept as plain strings and amounts as Double.
 */
data class GrabOrderRecordVO(
    /** 抢单记录日志ID */
    val logId: Long = 0L,
    /** 关联订单号 */
    val orderNo: String = "",
    /** 操作类型 */
    val operationType: Int = 0,
    /** 操作类型描述 */
    val operationTypeDesc: String = "",
    /** 操作人用户名 */
    val operatedBy: String = "",
    /** 操作人显示名称 */
    val operatedByName: String = "",
    /** 抢单时间 */
    val grabTime: String = "",
    /** 操作备注 */
    val remark: String? = null,
    /** 订单ID */
    val orderId: Long = 0L,
    /** 订单状态 */
    val orderStatus: Int = 0,
    /** 订单状态描述 */
    val orderStatusDesc: String = "",
    /** 订单总额 */
    val amount: Double = 0.0,
    /** 下单方式 */
    val orderMode: String = "",
    /** 下单方式描述 */
    val orderModeDesc: String = "",
    /** 服务方式 */
    val serviceMode: String = "",
    /** 服务方式描述 */
    val serviceModeDesc: String = "",
    /** 服务费 */
    val serviceFee: Double = 0.0,
    /** 支付总额 */
    val payableAmount: Double = 0.0,
    /** 支付流水号 */
    val paymentOrderNo: String = "",
    /** 关联酒店ID */
    val hotelId: Long = 0L,
    /** 酒店名称 */
    val hotelName: String? = null,
    val roomNo: String? = null,
    val guestName: String? = null,
    val guestPhone: String? = null,
    val bagCode: String? = null,
    val packageName: String? = null,
    /** 订单创建时间 */
    val orderCreatedAt: String = "",
    /** 订单完成时间 */
    val orderFinishedAt: String? = null
)

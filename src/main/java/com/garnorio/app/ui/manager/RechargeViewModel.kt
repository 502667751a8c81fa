/*
 * Runs an in-app recharge through WeChat Pay or Alipay and exposes the outcome as one
 * RechargeUiState flow. Each pay call first asks PaymentRepository for an order. It then starts a
 * backend polling job for that order number before handing off to the payment SDK. SDK callbacks
 * can only move the state to Cancelled or Failed; Success is set only by the poller, once the
 * server reports it. The polling, SDK-error, reset and cleanup paths all go through stopPolling,
 * which cancels the single shared pollingJob.
 */
package com.garnorio.app.ui.manager

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alipay.sdk.app.PayTask
import com.garnorio.app.domain.repository.PaymentRepository
import com.garnorio.app.domain.repository.WechatPayParams
import com.garnorio.app.util.FileLogger
import com.garnorio.app.util.PaymentCallback
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RechargeViewModel @Inject constructor(
    private val paymentRepository: PaymentRepository
) : ViewModel() {

    /**
     * The screen reads only this state; every writer uses update, so poller and SDK-callback
     * writes each apply to the latest value.
     */
    private val _uiState = MutableStateFlow(RechargeUiState())
    val uiState: StateFlow<RechargeUiState> = _uiState.asStateFlow()

    /**
     * At most one poll is tracked here: startPolling cancels any earlier job before storing the
     * new one.
     */
    private var pollingJob: Job? = null
    /**
     * Order number of the most recently created order, stored just before its polling starts.
     */
    private var currentOrderNo: String? = null

    /**
     * 发起微信支付
     * 1. 创建微信支付预订单
     * 2. 开始轮询订单状态
     * 3. 调起微信SDK（通过 PaymentCallback 注册回调）
     */
    fun payWithWechat(activity: Activity, amount: Double) {
        viewModelScope.launch {
            // Clears any earlier message so an old error is not shown while the new order is being
            // created.
            _uiState.update { it.copy(payState = PayState.Loading, message = null) }
            FileLogger.d("RechargeViewModel: 创建微信支付, amount=$amount")

            val result = paymentRepository.createWechatPayOrder(amount)
            // Polling starts before the SDK is invoked, so each error path inside invokeWechatPay
            // has to stop it again, and it does.
            result.onSuccess { (orderNo, wechatParams) ->
                FileLogger.d("RechargeViewModel: 微信订单创建成功, orderNo=$orderNo, appId=${wechatParams.appId}")
                currentOrderNo = orderNo
                startPolling(orderNo)
                invokeWechatPay(activity, wechatParams.appId, wechatParams)
            }.onFailure { error ->
                FileLogger.e("RechargeViewModel: 微信订单创建失败", error)
                // Uses the repository's error text, or a fixed message when the exception has
                // none; no poll was started on this path.
                _uiState.update {
                    it.copy(
                        payState = PayState.Failed,
                        message = error.message ?: "创建微信支付订单失败"
                    )
                }
            }
        }
    }

    /**
     * 发起支付宝支付
     * 1. 创建支付宝支付订单
     * 2. 开始轮询订单状态
     * 3. 调起支付宝SDK（pay 在后台线程，结果回调到主线程）
     */
    fun payWithAlipay(activity: Activity, amount: Double) {
        viewModelScope.launch {
            _uiState.update { it.copy(payState = PayState.Loading, message = null) }
            FileLogger.d("RechargeViewModel: 创建支付宝订单, amount=$amount")

            val result = paymentRepository.createAlipayOrder(amount)
            // Same order as the WeChat path: remember the order, start polling, then launch the
            // SDK, which runs on its own thread.
            result.onSuccess { (orderNo, orderString) ->
                FileLogger.d("RechargeViewModel: 支付宝订单创建成功, orderNo=$orderNo")
                currentOrderNo = orderNo
                startPolling(orderNo)
                invokeAlipay(activity, orderString)
            }.onFailure { error ->
                FileLogger.e("RechargeViewModel: 支付宝订单创建失败", error)
                _uiState.update {
                    it.copy(
                        payState = PayState.Failed,
                        message = error.message ?: "创建支付宝订单失败"
                    )
                }
            }
        }
    }

    /**
     * 调用微信支付SDK
     */
    private fun invokeWechatPay(activity: Activity, appId: String, params: WechatPayParams) {
        try {
            // 注册微信回调监听，结果通过此监听通知 ViewModel
            PaymentCallback.registerWechatListener(wxListener)

            // The API object is rebuilt for each payment from the appId the server returned. If it
            // is missing or WeChat is not installed, the state goes back to Idle rather than
            // Failed, and the poll just started is cancelled.
            wxApi = WXAPIFactory.createWXAPI(activity, appId)
            if (wxApi == null || !wxApi!!.isWXAppInstalled) {
                _uiState.update {
                    it.copy(
                        payState = PayState.Idle,
                        message = "未安装微信"
                    )
                }
                stopPolling()
                return
            }

            // Every PayReq field is copied from the server-provided parameters. sendReq only
            // dispatches the request; the result arrives later through wxListener.
            val req = PayReq().apply {
                this.appId = params.appId
                this.partnerId = params.partnerId
                this.prepayId = params.prepayId
                this.packageValue = params.packageValue
                this.nonceStr = params.nonceStr
                this.timeStamp = params.timeStamp
                this.sign = params.sign
            }
            wxApi!!.sendReq(req)
            FileLogger.d("RechargeViewModel: 微信 SDK sendReq 已发送")
        } catch (e: Exception) {
            // Any exception from creating the API or sending the request is shown as Idle with the
            // exception text, and polling stops.
            FileLogger.e("RechargeViewModel: 微信 SDK 调用失败", e)
            _uiState.update {
                it.copy(
                    payState = PayState.Idle,
                    message = "微信 SDK 调用失败: ${e.message}"
                )
            }
            stopPolling()
        }
    }

    // 微信 SDK 实例
    private var wxApi: IWXAPI? = null

    /**
     * 微信回调监听器：将 errCode 转交 onWechatResp
     */
    private val wxListener = object : PaymentCallback.WechatResultListener {
        // Held in one field so onCleared can unregister the same instance that invokeWechatPay
        // registered.
        override fun onWechatResult(errCode: Int) {
            FileLogger.d("RechargeViewModel: 收到微信回调 errCode=$errCode")
            onWechatResp(errCode)
        }
    }

    /**
     * 调用支付宝SDK
     * PayTask.payV2 会阻塞当前线程，必须在后台线程调用，结果通过 Handler 回调到主线程
     */
    private fun invokeAlipay(activity: Activity, orderString: String) {
        // A plain thread runs the blocking payV2 call, and it keeps a reference to the Activity
        // until payV2 returns.
        Thread {
            FileLogger.d("RechargeViewModel: 支付宝线程开始, orderString长度=${orderString.length}")
            try {
                val payTask = PayTask(activity)
                FileLogger.d("RechargeViewModel: PayTask 构造完成")
                val result = payTask.payV2(orderString, true)
                FileLogger.d("RechargeViewModel: 支付宝 SDK 返回, result=$result")

                // Posting to the main looper means handleAlipayResult and its stopPolling run on
                // the main thread, like the other callers of stopPolling.
                Handler(Looper.getMainLooper()).post {
                    handleAlipayResult(result)
                }
            } catch (e: Exception) {
                FileLogger.e("RechargeViewModel: 支付宝线程异常", e)
                Handler(Looper.getMainLooper()).post {
                    _uiState.update {
                        it.copy(
                            payState = PayState.Idle,
                            message = "支付宝 SDK 调用失败: ${e.message}"
                        )
                    }
                    stopPolling()
                }
            }
        }.start()
    }

    /**
     * 处理支付宝 SDK 返回结果
     */
    fun handleAlipayResult(result: Map<String, String>) {
        // A missing resultStatus key gives null, which falls to the else branch and counts as
        // failure.
        val resultStatus = result["resultStatus"]
        FileLogger.d("RechargeViewModel: handleAlipayResult resultStatus=$resultStatus")
        when (resultStatus) {
            "9000" -> {
                // 支付成功，继续轮询等待后端确认
            }
            "6001" -> {
                // 用户取消
                _uiState.update { it.copy(payState = PayState.Cancelled) }
                stopPolling()
            }
            else -> {
                // Example: a map with resultStatus 4000 and a blank memo becomes Failed with the
                // fallback text, because ifBlank replaces both empty and whitespace memos.
                val memo = result["memo"] ?: ""
                _uiState.update { it.copy(payState = PayState.Failed, message = memo.ifBlank { "支付失败" }) }
                stopPolling()
            }
        }
    }

    /**
     * 微信支付结果回调（由 PaymentCallback 触发）
     * 根据回调 errCode 更新UI状态
     */
    fun onWechatResp(errCode: Int) {
        FileLogger.d("RechargeViewModel: onWechatResp errCode=$errCode")
        // Code 0 changes nothing, so the state stays Loading until the poller decides. Any code
        // other than 0 or -2 becomes Failed with a fixed message, since only the code is passed
        // in.
        when (errCode) {
            0 -> {
                // 支付成功，继续轮询等待后端确认
            }
            -2 -> {
                // 用户取消
                _uiState.update { it.copy(payState = PayState.Cancelled) }
                stopPolling()
            }
            else -> {
                _uiState.update { it.copy(payState = PayState.Failed, message = "微信支付失败") }
                stopPolling()
            }
        }
    }

    /**
     * 开始轮询订单状态
     */
    private fun startPolling(orderNo: String) {
        // Cancelling first means a second pay call leaves only the newest order being polled.
        stopPolling()
        pollingJob = viewModelScope.launch {
            // Example: 20 attempts, each after a 3000 ms delay, puts the first query at 3 s and
            // the timeout at roughly 60 s plus query time.
            val maxAttempts = 20 // 每3秒轮询，约1分钟
            repeat(maxAttempts) { attempt ->
                delay(3000)
                FileLogger.d("RechargeViewModel: 轮询第${attempt + 1}次, orderNo=$orderNo")
                // A failed query is only logged and still uses up an attempt; it never ends
                // polling early.
                val result = paymentRepository.queryPayStatus(orderNo)
                result.onSuccess { status ->
                    FileLogger.d("RechargeViewModel: 轮询结果 status=${status.status}, desc=${status.statusDesc}")
                    when (status.status) {
                        // Status 1 is the only success. The amount and transaction id come from
                        // the server's status, not from the amount that was requested.
                        1 -> {
                            _uiState.update {
                                it.copy(
                                    payState = PayState.Success,
                                    amount = status.amount,
                                    transactionId = status.transactionId
                                )
                            }
                            stopPolling()
                            // stopPolling cancels this very job, but the return is still needed.
                            // Without it, a success on the 20th attempt would fall through to the
                            // timeout update, which does not suspend and so would not notice the
                            // cancellation.
                            return@launch
                        }
                        // Statuses 2 and 3 both end polling as Failed, with the server's
                        // description as the message.
                        2, 3 -> {
                            _uiState.update {
                                it.copy(
                                    payState = PayState.Failed,
                                    message = status.statusDesc
                                )
                            }
                            stopPolling()
                            return@launch
                        }
                        // 其他状态继续轮询
                    }
                }.onFailure { error ->
                    FileLogger.e("RechargeViewModel: 轮询失败", error)
                }
            }

            // 轮询超时
            _uiState.update {
                // Reached only when every attempt passes without status 1, 2 or 3. The state
                // becomes Failed even if the SDK had already reported success.
                it.copy(
                    payState = PayState.Failed,
                    message = "支付超时，请稍后手动查询"
                )
            }
        }
    }

    fun resetState() {
        stopPolling()
        // Replaces the whole state with its defaults, dropping amount and transactionId as well as
        // the message.
        _uiState.update { RechargeUiState() }
    }

    private fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    fun clearError() {
        // Clears only the message and leaves payState as it is.
        _uiState.update { it.copy(message = null) }
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the listener that invokeWechatPay registered, then cancels any running poll.
        PaymentCallback.unregisterWechatListener(wxListener)
        stopPolling()
    }
}

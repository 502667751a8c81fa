/*
 * Holds the state behind a staff member's order list and runs every order action against the staff
 * repository. Each public action launches a coroutine in the view model scope, raises a busy flag,
 * calls the repository and then writes either a result or an error message into one shared state
 * flow by copying the current value. The list itself is fetched once, up to 100 orders, and
 * narrowed by tab on the device; successful transfers and status changes reload it. The suspend
 * variants and batch helpers return or log results without touching the state, so callers must
 * refresh afterwards themselves.
 */
package com.garnorio.app.ui.staff.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.domain.manager.OrderEvent
import com.garnorio.app.domain.manager.OrderEventManager
import com.garnorio.app.domain.model.TaskOrder
import com.garnorio.app.domain.model.TaskOrderStatus
import com.garnorio.app.domain.repository.StaffRepository
import com.garnorio.app.util.FileLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 员工订单列表 ViewModel
 *
 * 支持按订单状态筛选（对应Tab）
 * 支持转单（更换员工）
 */
@HiltViewModel
class StaffOrdersViewModel @Inject constructor(
    private val staffRepository: StaffRepository,
    private val orderEventManager: OrderEventManager
) : ViewModel() {

    companion object {
        private const val TAG = "StaffOrdersViewModel"
    }

    /**
     * The only mutable state; every writer replaces it with a copy so fields owned by other
     * actions survive, and the UI observes it through the read-only view below.
     */
    private val _uiState = MutableStateFlow(StaffOrdersUiState())
    val uiState: StateFlow<StaffOrdersUiState> = _uiState.asStateFlow()

    init {
        // 初始化加载全部订单
        loadOrders(OrderTab.ALL)
        
        // 监听订单事件
        viewModelScope.launch {
            // Any refresh event reloads the ALL tab, not whichever tab the screen shows, so the
            // list briefly holds unfiltered orders until the screen asks for its own tab again.
            orderEventManager.events.collect { event ->
                when (event) {
                    is OrderEvent.RefreshMyOrders, is OrderEvent.RefreshGrabOrders -> {
                        FileLogger.d("$TAG: Received event ${event}, refreshing...")
                        // 事件刷新统一拉取全部订单
                        loadOrders(OrderTab.ALL)
                    }
                }
            }
        }
    }

    /**
     * 按Tab状态加载订单
     */
    fun loadOrders(tab: OrderTab) {
        viewModelScope.launch {
            // Clearing the old error here keeps a previous failure from showing while the new
            // request is in flight.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)

            val orderStatus = tab.status

            FileLogger.d("$TAG.loadOrders: tab=${tab.label}, orderStatus=$orderStatus")

            // 全部Tab（状态 -1）传null
            val queryStatus = if (orderStatus == -1) null else orderStatus
            // Only the first page of 100 is requested, so any orders beyond that never reach the
            // filter below.
            val result = staffRepository.getOrderList(queryStatus, 1, 100)

            result.onSuccess { orders ->
                val filtered = filterByStatus(orders, tab)
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    orders = filtered
                )
            }.onFailure { error ->
                FileLogger.e("$TAG.loadOrders failed", error)
                // No fallback text is applied here, unlike the other error fields, so error can
                // stay null after a failure.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = error.message
                )
            }
        }
    }

    /**
     * Applied after the server query, so a tab's result is the intersection of the status sent to
     * the server and the rule here; for example an order with status WASHING appears under ALL and
     * WASHING only.
     */
    private fun filterByStatus(orders: List<TaskOrder>, tab: OrderTab): List<TaskOrder> {
        return when (tab) {
            OrderTab.ALL -> orders
            // DIRTY is the one tab that also checks the task type, so an ASSIGNED order with any
            // taskType other than 1 shows in no tab except ALL.
            OrderTab.DIRTY -> orders.filter {
                it.taskType == 1 && it.status == TaskOrderStatus.ASSIGNED
            }
            OrderTab.WASHING -> orders.filter { it.status == TaskOrderStatus.WASHING }
            OrderTab.STORE_CLEAN -> orders.filter {
                it.status == TaskOrderStatus.PENDING_DEPOSIT
            }
            OrderTab.CLEAN -> orders.filter { it.status == TaskOrderStatus.DELIVERING }
            OrderTab.COMPLETED -> orders.filter { it.status == TaskOrderStatus.COMPLETED }
        }
    }

    /**
     * 转单（更换员工）
     */
    fun transferOrder(orderId: Long, reason: String, currentTab: OrderTab) {
        viewModelScope.launch {
            // The previous transfer error is reset before the call so a stale message is not shown
            // beside a new attempt.
            _uiState.value = _uiState.value.copy(isTransferring = true, transferError = null)

            val result = staffRepository.transferOrder(orderId, reason)

            result.onSuccess {
                _uiState.value = _uiState.value.copy(isTransferring = false)
                // The reload runs in its own coroutine, so isTransferring is already false while
                // the list is still loading.
                loadOrders(currentTab)
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isTransferring = false,
                    transferError = error.message
                )
            }
        }
    }

    /**
     * 转单（挂起函数）
     */
    suspend fun transferOrderSync(orderId: Long, reason: String): Result<Unit> {
        // Returns the repository result untouched; no busy flag, error field or reload is
        // involved.
        return staffRepository.transferOrder(orderId, reason)
    }

    /**
     * 更新订单状态（挂起函数）
     */
    suspend fun updateOrderStatusSync(orderId: Long, newStatus: Int): Result<Unit> {
        return staffRepository.updateOrderStatus(orderId, newStatus)
    }

    /**
     * 批量转单：逐个调用转单接口，上一个完成后才转下一个。某个订单失败只记日志，其余订单照转。
     */
    suspend fun batchTransfer(orderIds: List<Long>, reason: String) {
        // Returns nothing, so the caller cannot tell from the result which orders failed; that is
        // only visible in the log.
        orderIds.forEach { orderId ->
            transferOrderSync(orderId, reason).onFailure { FileLogger.e("$TAG.batchTransfer $orderId failed", it) }
        }
    }

    /**
     * 批量修改状态：逐个调用，规则同批量转单。
     */
    suspend fun batchUpdateStatus(orderIds: List<Long>, newStatus: Int) {
        // Like batchTransfer, this neither changes the state nor reloads the list once the loop
        // ends.
        orderIds.forEach { orderId ->
            updateOrderStatusSync(orderId, newStatus).onFailure { FileLogger.e("$TAG.batchUpdateStatus $orderId failed", it) }
        }
    }

    fun clearTransferState() {
        // Only the message is cleared; isTransferring is left as it is, since it has already been
        // reset by the time an error exists.
        _uiState.value = _uiState.value.copy(transferError = null)
    }

    fun setHotelId(hotelId: Long) {
        // 空实现
    }

    // ==================== 照片上传 ====================

    /**
     * 上传订单现场图片
     *
     * @param orderId 订单ID
     * @param imageBytes 图片字节数组
     * @param fileName 文件名
     */
    fun uploadOrderImage(orderId: Long, imageBytes: ByteArray, fileName: String) {
        viewModelScope.launch {
            // Both the old error and the old success text are cleared first, so the screen can
            // react to whichever one becomes non-null.
            _uiState.value = _uiState.value.copy(isUploading = true, uploadError = null, uploadSuccess = null)
            // Success does not reload the order list; only the upload fields change.
            val result = staffRepository.uploadOrderImage(orderId, imageBytes, fileName)
            result.onSuccess {
                _uiState.value = _uiState.value.copy(
                    isUploading = false,
                    uploadSuccess = "照片上传成功"
                )
            }.onFailure { error ->
                FileLogger.e("$TAG.uploadOrderImage failed", error)
                _uiState.value = _uiState.value.copy(
                    isUploading = false,
                    uploadError = error.message ?: "上传失败"
                )
            }
        }
    }

    fun clearUploadState() {
        _uiState.value = _uiState.value.copy(uploadError = null, uploadSuccess = null)
    }

    // ==================== 更新订单状态 ====================

    /**
     * 更新订单状态
     *
     * @param orderId 订单ID
     * @param newStatus 新状态
     */
    fun updateOrderStatus(orderId: Long, newStatus: Int, currentTab: OrderTab) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isUpdatingStatus = true, updateStatusError = null)
            val result = staffRepository.updateOrderStatus(orderId, newStatus)
            result.onSuccess {
                _uiState.value = _uiState.value.copy(isUpdatingStatus = false)
                // Reloads the tab the caller passes in, so the refreshed list keeps the screen's
                // current filter.
                loadOrders(currentTab)
            }.onFailure { error ->
                FileLogger.e("$TAG.updateOrderStatus failed", error)
                _uiState.value = _uiState.value.copy(
                    isUpdatingStatus = false,
                    updateStatusError = error.message ?: "修改状态失败"
                )
            }
        }
    }

    fun clearUpdateStatusState() {
        _uiState.value = _uiState.value.copy(updateStatusError = null)
    }

    // ==================== 扫码查房号 ====================

    /**
     * 扫码获取房号
     * @param bagCode 布草袋/物品编号
     * @param onResult 回调，返回房号
     * @param onError 失败回调，返回服务器的提示
     */
    fun scanQueryRoom(bagCode: String, onResult: (String) -> Unit, onError: (String) -> Unit = {}) {
        viewModelScope.launch {
            // The room number is handed to the callbacks instead of the state flow, so nothing is
            // stored for later observers; if the scope is cancelled during the query, neither
            // callback runs.
            val result = staffRepository.queryRoomByBagCode(bagCode)
            // Exactly one of the two callbacks runs: onResult with the room number on success,
            // onError with the failure's message.
            result.onSuccess { roomNo ->
                onResult(roomNo)
            }
            result.onFailure {
                onError(it.message ?: "查询房间失败")
            }
        }
    }

    // ==================== 超件上报 ====================

    /**
     * 确认超件数量
     *
     * 上报成功后保存返回的提示消息，不刷新页面数据。
     */
    fun confirmExtraItems(orderId: String, actualItemCount: Int) {
        // Unlike the other order actions, this takes the order id as a String and passes it
        // through unchanged.
        viewModelScope.launch {
            // All three extra-report fields are reset, so a message from an earlier report cannot
            // be mistaken for the current one.
            _uiState.value = _uiState.value.copy(isReportingExtra = true, extraReportError = null, extraReportMsg = null)
            val result = staffRepository.confirmExtraItems(orderId, actualItemCount)
            // The server's message is kept as it is returned, and no list reload follows.
            result.onSuccess { msg ->
                _uiState.value = _uiState.value.copy(isReportingExtra = false, extraReportMsg = msg)
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isReportingExtra = false,
                    extraReportError = error.message ?: "超件上报失败"
                )
            }
        }
    }

    fun clearExtraReportState() {
        // Resets both outcome fields together; isReportingExtra is not touched here because it is
        // reset when the call finishes.
        _uiState.value = _uiState.value.copy(extraReportError = null, extraReportMsg = null)
    }
}

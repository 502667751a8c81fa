/*
 * Holds the front-desk screen state in one StateFlow and exposes actions that call
 * FrontDeskRepository inside viewModelScope coroutines, folding each Result into a copied
 * FrontDeskUiState. Granting a permission, loading package types and paging the guest permission
 * list each set a loading flag before the repository call and clear it when the call finishes. The
 * paging counters live in the view model, not in the UI state, and carry over between
 * loadGuestList calls. After a permission is closed successfully, the guest list reloads from page
 * one, and clearMessages empties the success and error text.
 */
package com.garnorio.app.ui.frontdesk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.data.model.OpenPermissionReq
import com.garnorio.app.domain.repository.FrontDeskRepository
import com.garnorio.app.util.FileLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FrontDeskViewModel @Inject constructor(
    private val repository: FrontDeskRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(FrontDeskUiState())
    val uiState: StateFlow<FrontDeskUiState> = _uiState

    /**
     * Times are sent as local date-time text to the second, with no zone and no fractional
     * seconds.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

    // 分页状态
    private var currentPage = 1
    private val pageSize = 10
    /**
     * Becomes false once the accumulated list reaches the server total, which blocks further
     * loadMore calls until a fresh load resets it.
     */
    private var hasMore = true

    /** 开通权限 */
    fun openPermission(
        roomNo: String,
        guestPhone: String,
        guestName: String?,
        startTime: LocalDateTime,
        endTime: LocalDateTime,
        packageTypeId: Long,
        remainCount: Int
    ) {
        viewModelScope.launch {
            // Both messages are cleared so text from an earlier action is not shown next to this
            // result.
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }

            val req = OpenPermissionReq(
                roomNo = roomNo,
                guestPhone = guestPhone.takeIf { it.isNotBlank() } ?: "",
                guestName = guestName?.takeIf { it.isNotBlank() },
                startTime = startTime.format(dateTimeFormatter),
                endTime = endTime.format(dateTimeFormatter),
                packageTypeId = packageTypeId,
                remainCount = remainCount
            )

            repository.openPermission(req)
                .onSuccess { permissionId ->
                    _uiState.update {
                        it.copy(isLoading = false, successMessage = "权限开通成功，ID: $permissionId")
                    }
                }
                .onFailure { e ->
                    _uiState.update {
                        it.copy(isLoading = false, errorMessage = e.message ?: "开通失败")
                    }
                }
        }
    }

    /** 加载套餐列表 */
    fun loadPackageTypes() {
        viewModelScope.launch {
            _uiState.update { it.copy(packageTypesLoading = true) }
            repository.getPackageTypeList()
                .onSuccess { list ->
                    FileLogger.d("loadPackageTypes: 获取到 ${list.size} 个套餐")
                    _uiState.update {
                        it.copy(
                            packageTypes = list.filter { pt -> pt.isEnabled },
                            packageTypesLoading = false
                        )
                    }
                }
                .onFailure { e ->
                    FileLogger.e("loadPackageTypes failed", e)
                    _uiState.update {
                        // On failure the previously loaded package list stays in place.
                        it.copy(packageTypesLoading = false)
                    }
                }
        }
    }

    /** 加载客人列表 */
    fun loadGuestList(
        roomNo: String? = null,
        guestPhone: String = "",
        status: Int? = null,
        loadMore: Boolean = false
    ) {
        if (loadMore) {
            if (!hasMore || _uiState.value.isLoadingMore) return  // 没有更多数据，或上一页还在加载
            // The page number advances before the coroutine starts, so the request below reads the
            // new page.
            currentPage++
        } else {
            currentPage = 1
            hasMore = true
            // A fresh load empties the list at once rather than waiting for the response.
            _uiState.update { it.copy(guestList = emptyList(), isLoadingMore = false) }
        }

        viewModelScope.launch {
            if (loadMore) {
                _uiState.update { it.copy(isLoadingMore = true, errorMessage = null) }
            } else {
                _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            }

            repository.getPermissionList(roomNo, guestPhone, status, currentPage, pageSize)
                .onSuccess { page ->
                    val currentList = if (loadMore) _uiState.value.guestList else emptyList()
                    // With total 23 and pageSize 10, the sizes grow 10, 20, 23, and hasMore turns
                    // false only after the third page.
                    val newList = currentList + page.records
                    hasMore = newList.size < page.total
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isLoadingMore = false,
                            guestList = newList,
                            totalCount = page.total
                        )
                    }
                }
                .onFailure { e ->
                    if (loadMore) currentPage--  // 加载失败，回退页码
                    _uiState.update {
                        // The error is set while the already loaded list is kept.
                        it.copy(isLoading = false, isLoadingMore = false, errorMessage = e.message ?: "加载失败")
                    }
                }
        }
    }

    /** 关闭权限 */
    fun closePermission(permissionId: Long) {
        viewModelScope.launch {
            repository.closePermission(permissionId)
                .onSuccess {
                    _uiState.update { it.copy(successMessage = "权限已关闭") }
                    // Uses the default arguments, so any room, phone or status filter is dropped
                    // and page one is reloaded.
                    loadGuestList()
                }
                .onFailure { e ->
                    _uiState.update { it.copy(errorMessage = e.message ?: "关闭失败") }
                }
        }
    }

    /** 清除消息 */
    fun clearMessages() {
        // Clears both messages together so a shown message does not appear again on the next state
        // emission.
        _uiState.update { it.copy(errorMessage = null, successMessage = null) }
    }
}

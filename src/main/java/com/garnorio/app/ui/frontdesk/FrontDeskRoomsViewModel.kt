/*
 * Keeps the front-desk room list state for one hotel, whose id is read once from shared
 * preferences. Construction loads page 1 and starts a loop that re-fetches page 1 every 10
 * seconds, replacing the list only when that page differs. loadNextPage appends later pages, and
 * bindBagToRoom sends a bag binding and then reloads page 1. Every change goes through the single
 * MutableStateFlow, which the UI reads as the read-only uiState.
 */
package com.garnorio.app.ui.frontdesk

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.domain.repository.StaffRepository
import com.garnorio.app.util.FileLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FrontDeskRoomsViewModel @Inject constructor(
    private val staffRepository: StaffRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Read once at construction; -1 means no id was stored, and both page-1 loads stop when the id
     * is 0 or below.
     */
    private val hotelId: Long = context.getSharedPreferences("garnorio_prefs", Context.MODE_PRIVATE)
        .getLong("hotel_id", -1L)

    private val _uiState = MutableStateFlow(FrontDeskRoomsUiState())
    val uiState: StateFlow<FrontDeskRoomsUiState> = _uiState.asStateFlow()

    /**
     * Kept so startAutoRefresh can cancel an earlier loop and onCleared can stop polling.
     */
    private var refreshJob: Job? = null

    companion object {
        private const val PAGE_SIZE = 10
        private const val REFRESH_INTERVAL = 10_000L  // 10秒自动刷新
    }

    /**
     * loadRooms fetches at once, while the loop waits a full interval first, so the two first
     * fetches are 10 seconds apart.
     */
    init {
        loadRooms()
        startAutoRefresh()
    }

    /**
     * 启动自动刷新
     */
    private fun startAutoRefresh() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // The loop ends only when the job is cancelled, which delay responds to.
            while (true) {
                delay(REFRESH_INTERVAL)
                loadRoomsQuietly()
            }
        }
    }

    /**
     * 静默加载房间列表（不显示loading）
     */
    private suspend fun loadRoomsQuietly() {
        if (hotelId <= 0) return
        val result = staffRepository.getRoomList(hotelId, page = 1, pageSize = PAGE_SIZE)
        // A failed silent refresh is only logged, leaving the shown list and any error unchanged.
        result.onSuccess { page ->
            val currentRooms = _uiState.value.rooms
            // 检测数据变化再更新（只比第 1 页，已加载的后续页不算变化）
            if (currentRooms.take(PAGE_SIZE) != page.records) {
                // When page 1 changes, any appended pages are dropped, so 25 loaded rooms shrink
                // back to the new first 10. hasMore: current 1 × size 10 = 10 < total 25, so it is
                // true.
                _uiState.update { it.copy(
                    rooms = page.records,
                    currentPage = 1,
                    hasMore = page.current * page.size < page.total,
                    totalCount = page.total
                )}
            }
        }.onFailure { error ->
            FileLogger.e("FrontDeskRoomsViewModel.autoRefresh failed", error)
        }
    }

    fun loadRooms() {
        // Without a hotel id the error is set right away and no request is made.
        if (hotelId <= 0) {
            _uiState.update { it.copy(isLoading = false, error = "未获取到酒店ID") }
            return
        }
        viewModelScope.launch {
            // Clears any earlier error before the new request.
            _uiState.update { it.copy(isLoading = true, error = null) }
            val result = staffRepository.getRoomList(hotelId, page = 1, pageSize = PAGE_SIZE)
            result.onSuccess { page ->
                FileLogger.i("FrontDeskRooms loadRooms total=${page.total} current=${page.current} size=${page.size} records=${page.records.size}")
                // Replaces the whole list with page 1 and resets currentPage, discarding appended
                // pages.
                _uiState.update { it.copy(
                    rooms = page.records,
                    isLoading = false,
                    currentPage = 1,
                    hasMore = page.current * page.size < page.total,
                    totalCount = page.total
                )}
            }.onFailure { error ->
                FileLogger.e("FrontDeskRoomsViewModel.loadRooms failed", error)
                _uiState.update { it.copy(isLoading = false, error = error.message) }
            }
        }
    }

    fun loadNextPage() {
        val state = _uiState.value
        // Returns when the last page is loaded or a page load is already marked in progress.
        if (!state.hasMore || state.isLoadingMore) return
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMore = true) }
            // Worked from the snapshot read above; with currentPage 2, page 3 is requested.
            val nextPage = state.currentPage + 1
            val result = staffRepository.getRoomList(hotelId, page = nextPage, pageSize = PAGE_SIZE)
            result.onSuccess { page ->
                _uiState.update {
                    // Appends to the current list; totalCount is not updated here. On page 3 of
                    // 25, 30 < 25 is false, so hasMore becomes false.
                    it.copy(
                        rooms = it.rooms + page.records,
                        isLoadingMore = false,
                        currentPage = nextPage,
                        hasMore = page.current * page.size < page.total
                    )
                }
            }.onFailure { error ->
                FileLogger.e("FrontDeskRoomsViewModel.loadNextPage failed", error)
                // currentPage stays the same, so the next call retries the same page.
                _uiState.update { it.copy(isLoadingMore = false) }
            }
        }
    }

    fun bindBagToRoom(bagCode: String, roomNo: String, orderId: Long?) {
        viewModelScope.launch {
            // Marks which bag is being bound and clears both earlier messages.
            _uiState.update { it.copy(bindingBagCode = bagCode, bindSuccessMessage = null, bindErrorMessage = null) }
            val result = staffRepository.bindBagToRoom(bagCode, roomNo, orderId)
            result.onSuccess {
                _uiState.update {
                    // bindFlag grows by one on each success, so repeated successes still give a
                    // new state value.
                    it.copy(
                        bindingBagCode = null,
                        bindSuccessMessage = "绑定成功！",
                        bindFlag = it.bindFlag + 1
                    )
                }
                // Shows loading again and resets the list to page 1.
                loadRooms()  // 刷新列表
            }.onFailure { error ->
                FileLogger.e("FrontDeskRoomsViewModel.bindBagToRoom failed", error)
                _uiState.update {
                    // Falls back to fixed text when the error has no message.
                    it.copy(bindingBagCode = null, bindErrorMessage = error.message ?: "绑定失败")
                }
            }
        }
    }

    /**
     * bindFlag and bindingBagCode are left unchanged.
     */
    fun clearBindMessages() {
        _uiState.update { it.copy(bindSuccessMessage = null, bindErrorMessage = null) }
    }

    override fun onCleared() {
        super.onCleared()
        refreshJob?.cancel()
    }
}

/*
 * Loads a manager's account info, financial report, consumption records and recharge records from
 * ManagerRepository into one ManagerUiState exposed as a StateFlow. Each load runs in
 * viewModelScope: it sets isLoading and clears any error, reads the saved hotel id where needed,
 * calls the repository, then writes either the matching data field or an error message. All loads
 * share the single isLoading flag and errorMessage, so whichever call finishes first sets
 * isLoading back to false.
 */
package com.garnorio.app.ui.manager

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.domain.repository.ManagerRepository
import com.garnorio.app.util.FileLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ManagerViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val repository: ManagerRepository
) : ViewModel() {

    /**
     * Opened lazily, so shared preferences are first read by a load call rather than at
     * construction; every hotel lookup reads the "hotel_id" Long from here.
     */
    private val prefs by lazy { appContext.getSharedPreferences("garnorio_prefs", Context.MODE_PRIVATE) }

    /**
     * Only this class writes the mutable flow; the UI sees the read-only uiState, and each update
     * copies the state so fields set by other loads are kept.
     */
    private val _uiState = MutableStateFlow(ManagerUiState())
    val uiState: StateFlow<ManagerUiState> = _uiState

    fun loadAccountInfo() {
        viewModelScope.launch {
            // Clearing errorMessage here keeps a message left by an earlier failed call from
            // showing during this load.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // On failure a null exception message falls back to a fixed text, so errorMessage is
            // never null after a failed load.
            repository.getAccountInfo()
                .onSuccess { info ->
                    _uiState.update { it.copy(isLoading = false, accountInfo = info) }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "加载失败") }
                }
        }
    }

    /**
     * Dimension defaults to "day"; null dates are passed to the repository as they are.
     */
    fun loadReport(dimension: String = "day", startDate: String? = null, endDate: String? = null) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // A stored hotel id that is not positive means "no hotel selected"
            val hotelId = prefs.getLong("hotel_id", -1L).takeIf { it > 0 }
            FileLogger.i("ManagerVM: loadReport hotelId=$hotelId dimension=$dimension start=$startDate end=$endDate")
            repository.getFinancialReport(hotelId = hotelId, dimension = dimension, startDate = startDate, endDate = endDate)
                .onSuccess { report ->
                    _uiState.update { it.copy(isLoading = false, report = report) }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "加载失败") }
                }
        }
    }

    fun loadConsumptions(startDate: String? = null, endDate: String? = null, orderNo: String? = null, hotelId: Long? = null, page: Int = 1, pageSize: Int = 20) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // An explicit hotelId argument wins over the stored one: with hotelId null and a
            // stored 7 the query uses 7, while a stored 0 or -1 gives null.
            val effectiveHotelId = hotelId ?: prefs.getLong("hotel_id", -1L).takeIf { it > 0 }
            FileLogger.i("ManagerVM: loadConsumptions hotelId=$effectiveHotelId start=$startDate end=$endDate orderNo=$orderNo page=$page")
            repository.getConsumptions(effectiveHotelId, startDate, endDate, orderNo, page, pageSize)
                .onSuccess { result ->
                    FileLogger.i("ManagerVM: consumptions loaded total=${result.total} records=${result.records.size}")
                    // Each page's records replace the list rather than appending, while
                    // totalCount keeps the full count reported with that page.
                    _uiState.update { it.copy(isLoading = false, consumptions = result.records, totalCount = result.total) }
                }
                .onFailure { e ->
                    FileLogger.e("ManagerVM: consumptions FAILED ${e.message}")
                    _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "加载失败") }
                }
        }
    }

    /**
     * Resets only the error; isLoading and loaded data stay as they are.
     */
    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    /**
     * Status is passed to the repository unchanged, with the same stored hotel id rule as
     * loadReport.
     */
    fun loadRecharges(startDate: String? = null, endDate: String? = null, status: Int? = null, page: Int = 1, pageSize: Int = 20) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            val hotelId = prefs.getLong("hotel_id", -1L).takeIf { it > 0 }
            FileLogger.i("ManagerVM: loadRecharges hotelId=$hotelId start=$startDate end=$endDate status=$status page=$page")
            repository.getRecharges(hotelId, startDate, endDate, status, page, pageSize)
                .onSuccess { result ->
                    FileLogger.i("ManagerVM: recharges loaded total=${result.total} records=${result.records.size}")
                    // Recharge totals go to rechargeTotal, separate from totalCount, so loading
                    // one list never overwrites the other list's count.
                    _uiState.update { it.copy(isLoading = false, recharges = result.records, rechargeTotal = result.total) }
                }
                .onFailure { e ->
                    FileLogger.e("ManagerVM: recharges FAILED ${e.message}")
                    _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "加载失败") }
                }
        }
    }
}

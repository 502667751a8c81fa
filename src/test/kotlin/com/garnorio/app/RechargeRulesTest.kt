/*
 * Tests recharge polling and date-picker confirmation without the UI. RechargePollTest logs in as
 * M001 through the repository and creates an Alipay order of 50. It then calls the view model's
 * private startPolling by reflection and steps the main looper until the pay state leaves Idle;
 * the recharge status set on the server beforehand decides the end state. DateRangeRulesTest runs
 * the pickers' confirm actions directly on DatePickerState values and checks the date and open
 * flags they write.
 */
package com.garnorio.app

import android.os.Looper
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.garnorio.app.data.repository.AuthRepositoryImpl
import com.garnorio.app.data.repository.PaymentRepositoryImpl
import com.garnorio.app.ui.manager.ManagerStatsEndDateConfirm
import com.garnorio.app.ui.manager.PayState
import com.garnorio.app.ui.manager.RechargeUiState
import com.garnorio.app.ui.manager.RechargeViewModel
import com.garnorio.app.ui.manager.StartDatePickedAction
import java.time.Duration
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The recharge poll's end states (20 rounds of 3 s, driven on the main looper's clock). */
@RunWith(RobolectricTestRunner::class)
class RechargePollTest {
    private val server = startStub()
    private val payments = PaymentRepositoryImpl(appApi())
    private val vm = RechargeViewModel(payments)
    private lateinit var orderNo: String

    @Before
    fun order() = runBlocking {
        AuthRepositoryImpl(ApplicationProvider.getApplicationContext(), appApi()).login("M001", "123456").getOrThrow()
        // first of the created order's pair is the order number that is later polled and set on
        // the server.
        orderNo = payments.createAlipayOrder(50.0).getOrThrow().first
    }

    @After
    fun stop() = server.stop()

    /** Starts the view model's poll of the order and moves the clock on until the poll settles. */
    private fun poll(): RechargeUiState {
        // startPolling is private, so reflection calls it with the order number created in setup.
        RechargeViewModel::class.java.getDeclaredMethod("startPolling", String::class.java)
            .apply { isAccessible = true }.invoke(vm, orderNo)
        val looper = shadowOf(Looper.getMainLooper())
        // Allows 300 steps of one second each, 300 s of clock against the 60 s of 20 rounds at 3
        // s, and returns as soon as the state leaves Idle.
        repeat(300) {
            if (vm.uiState.value.payState != PayState.Idle) return vm.uiState.value
            looper.idleFor(Duration.ofSeconds(1))
            // A short real sleep lets work running off the main thread finish and post back before
            // the looper is drained again.
            Thread.sleep(20)
            looper.idle()
        }
        return vm.uiState.value
    }

    @Test
    fun anOrderPaidMeanwhileEndsInSuccess() {
        server.setRechargeStatus(orderNo, 1)
        val state = poll()
        assertEquals(PayState.Success, state.payState)
        assertEquals(50.0, state.amount!!, 0.001)
        // The transaction id is expected to be "TEST" followed by the order number.
        assertEquals("TEST$orderNo", state.transactionId)
    }

    @Test
    fun aClosedOrderEndsInFailureWithTheServersText() {
        server.setRechargeStatus(orderNo, 2)
        val state = poll()
        assertEquals(PayState.Failed, state.payState)
        assertEquals("已关闭", state.message)
    }

    @Test
    fun anOrderStillUnpaidAfterTwentyRoundsTimesOut() {
        val state = poll()
        assertEquals(PayState.Failed, state.payState)
        assertEquals("支付超时，请稍后手动查询", state.message)
    }
}

/** How the manager's date pickers turn a choice into the dates the screens query with. */
@RunWith(RobolectricTestRunner::class)
class DateRangeRulesTest {
    @Test
    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    fun aPickedDayIsTheUtcDayOfThePickerAndNoChoiceKeepsTheDate() {
        val june1 = LocalDate.of(2025, 6, 1)
        val date = mutableStateOf(LocalDate.of(2025, 1, 1))
        val open = mutableStateOf(true)
        // DatePickerState takes the selection in UTC milliseconds: the day's epoch-day count times
        // 86,400,000 ms is midnight UTC of that day, and the action must turn it back into the
        // same LocalDate and close the picker.
        StartDatePickedAction(DatePickerState(Locale.CHINA, june1.toEpochDay() * 86_400_000L), date, open)()
        assertEquals(june1, date.value)
        assertFalse(open.value)
        open.value = true
        // With no selection (null), the end-date confirm keeps the date unchanged but still closes
        // the picker.
        ManagerStatsEndDateConfirm(DatePickerState(Locale.CHINA, null), date, open)()
        assertEquals(june1, date.value)
        assertFalse(open.value)
    }
}

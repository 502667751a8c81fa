package com.garnorio.app.domain.usecase

import com.garnorio.app.domain.model.OpenLockerResult
import com.garnorio.app.domain.repository.StaffRepository
import javax.inject.Inject

class ScanAndOpenLockerUseCase @Inject constructor(
    private val staffRepository: StaffRepository,
) {
    /**
     * 解析扫到的包裹码，然后以员工扫码场景开锁。
     */
    suspend operator fun invoke(bagCode: String): Result<OpenLockerResult> {
        // getOrNull turns a failed resolve into null instead of throwing.
        val scan = staffRepository.scanResolve(bagCode).getOrNull()
        // The result is whatever openLocker returns, with the scene fixed to staff_scan.
        return staffRepository.openLocker(
            orderId = 0L,
            pickupCode = "",
            openMode = "staff_scan",
            cabinetId = null,
            cellId = null,
        )
    }
}

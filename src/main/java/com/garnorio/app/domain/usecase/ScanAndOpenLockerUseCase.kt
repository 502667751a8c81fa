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
        // A failed resolve is returned as it is, and no locker is opened.
        val scan = staffRepository.scanResolve(bagCode).getOrElse { return Result.failure(it) }
        // The result is whatever openLocker returns, with the scene fixed to staff_scan and the
        // resolved bag code as the pickup code.
        return staffRepository.openLocker(
            orderId = 0L,
            pickupCode = scan.bagCode ?: bagCode,
            openMode = "staff_scan",
            cabinetId = null,
            cellId = null,
        )
    }
}

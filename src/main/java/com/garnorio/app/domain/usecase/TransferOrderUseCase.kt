/*
 * Hands an order over, with a reason, by passing the call to StaffRepository.
 */
package com.garnorio.app.domain.usecase

import com.garnorio.app.domain.repository.StaffRepository
import javax.inject.Inject

class TransferOrderUseCase @Inject constructor(
    private val staffRepository: StaffRepository,
) {
    /**
     * Success carries no value; any failure comes back unchanged from the repository.
     */
    suspend operator fun invoke(orderId: Long, reason: String): Result<Unit> =
        staffRepository.transferOrder(orderId, reason)
}

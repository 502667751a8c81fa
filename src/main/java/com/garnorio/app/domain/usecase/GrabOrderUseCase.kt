/*
 * Claims an order for the staff member by passing the call straight to StaffRepository.
 */
package com.garnorio.app.domain.usecase

import com.garnorio.app.domain.model.GrabOutcome
import com.garnorio.app.domain.repository.StaffRepository
import javax.inject.Inject

class GrabOrderUseCase @Inject constructor(
    private val staffRepository: StaffRepository,
) {
    /**
     * The repository's Result, success or failure, is returned unchanged, with no retry or
     * mapping.
     */
    suspend operator fun invoke(orderId: String): Result<GrabOutcome> =
        staffRepository.grabOrder(orderId)
}

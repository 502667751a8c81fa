/*
 * Lists the signed-in staff member's task orders by passing the call straight to StaffRepository.
 */
package com.garnorio.app.domain.usecase

import com.garnorio.app.domain.model.TaskOrder
import com.garnorio.app.domain.repository.StaffRepository
import javax.inject.Inject

class GetMyTasksUseCase @Inject constructor(
    private val staffRepository: StaffRepository,
) {
    /**
     * A null status is passed to the repository unchanged, and its Result is returned as is.
     */
    suspend operator fun invoke(status: String? = null): Result<List<TaskOrder>> =
        staffRepository.getMyTasks(status)
}

/*
 * Declares suspend calls for room permissions at the front desk: paged listing, package types, and
 * opening or closing a permission, each returning a Result.
 */
package com.garnorio.app.domain.repository

import com.garnorio.app.data.model.OpenPermissionReq
import com.garnorio.app.data.model.PackageTypeVO
import java.time.LocalDateTime

/**
 * 前台仓库接口
 */
interface FrontDeskRepository {

    /**
     * guestPhone defaults to an empty string, while the other filters default to null; paging
     * starts at page 1 with 10 rows.
     */
    suspend fun getPermissionList(
        roomNo: String? = null,
        guestPhone: String? = "",
        status: Int? = null,
        page: Int = 1,
        pageSize: Int = 10
    ): Result<PermissionListResult>

    suspend fun getPackageTypeList(hotelId: Long? = null): Result<List<PackageTypeVO>>

    /**
     * Opening by separate fields or by an OpenPermissionReq yields the same Result<Long> type.
     */
    suspend fun openPermission(
        roomNo: String,
        guestPhone: String,
        guestName: String,
        startTime: LocalDateTime,
        endTime: LocalDateTime,
        remainCount: Int
    ): Result<Long>

    /**
     * 开通授权（使用请求对象）
     */
    suspend fun openPermission(req: OpenPermissionReq): Result<Long>

    suspend fun closePermission(permissionId: Long): Result<Unit>
}

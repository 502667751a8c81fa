/*
 * Wraps the front-desk HTTP endpoints of GarnorioApi and turns each reply into a Kotlin Result, so
 * callers never see exceptions from these calls. Every public method follows the same path: call
 * the API, then check the HTTP status, then check the body's isSuccess flag. Each check that fails
 * becomes a failure carrying the server message or a fixed fallback text, and thrown exceptions
 * are wrapped as failures too. The stored hotel id in shared preferences is the only local state,
 * and it is read only when the package list is requested without an id.
 */
package com.garnorio.app.data.repository

import android.content.Context
import com.garnorio.app.data.api.GarnorioApi
import com.garnorio.app.data.model.OpenPermissionReq
import com.garnorio.app.data.model.OpenPermissionRequest
import com.garnorio.app.data.model.PackageTypeVO
import com.garnorio.app.data.model.PermissionItem
import com.garnorio.app.domain.repository.FrontDeskRepository
import com.garnorio.app.domain.repository.PermissionListResult
import com.garnorio.app.ui.frontdesk.GuestPermission
import com.garnorio.app.util.FileLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FrontDeskRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: GarnorioApi
) : FrontDeskRepository {

    /**
     * Opened lazily on first use so that constructing the singleton does not touch storage; the
     * file name must match wherever hotel_id is written.
     */
    private val prefs by lazy {
        context.getSharedPreferences("garnorio_prefs", Context.MODE_PRIVATE)
    }

    private val dateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME

    /**
     * Uses -1 as the "missing" sentinel, so a stored -1 is treated as absent. The thrown exception
     * is caught by the caller's try block and returned as Result.failure rather than escaping.
     */
    private fun getHotelId(): Long {
        return prefs.getLong("hotel_id", -1L).takeIf { it != -1L }
            ?: throw Exception("未获取到酒店信息，请重新登录")
    }

    /**
     * Sends a request the caller has already built. An HTTP error gives "开通失败: <code>", for
     * example "开通失败: 500", while a 2xx reply with isSuccess false uses the body message.
     */
    override suspend fun openPermission(
        req: OpenPermissionReq
    ): Result<Long> {
        return try {
            val response = api.openPermission(req)
            if (response.isSuccessful) {
                val body = response.body()
                if (body?.isSuccess == true) {
                    // A successful reply whose data is null still succeeds, but with 0L, so
                    // callers cannot tell this apart from an id of 0.
                    Result.success(body.data ?: 0L)
                } else {
                    Result.failure(Exception(body?.message ?: "开通失败"))
                }
            } else {
                Result.failure(Exception("开通失败: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getPackageTypeList(hotelId: Long?): Result<List<PackageTypeVO>> {
        return try {
            // An explicit hotelId wins; if it is null, the stored one is used, and a missing
            // stored id ends up as a failure at the catch below.
            val hotelIdValue = hotelId ?: getHotelId()
            val response = api.getPackageTypeList(hotelIdValue)
            if (response.isSuccessful) {
                val body = response.body()
                if (body?.isSuccess == true) {
                    Result.success(body.data ?: emptyList())
                } else {
                    Result.failure(Exception(body?.message ?: "获取套餐列表失败"))
                }
            } else {
                Result.failure(Exception("获取套餐列表失败: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Overload that builds the request itself. Times are sent as ISO local date-time strings
     * without a zone, with seconds always written and a fractional part only when nanoseconds are
     * nonzero.
     */
    override suspend fun openPermission(
        roomNo: String,
        guestPhone: String,
        guestName: String,
        startTime: LocalDateTime,
        endTime: LocalDateTime,
        remainCount: Int
    ): Result<Long> {
        return try {
            val request = OpenPermissionRequest(
                roomNo = roomNo,
                guestPhone = guestPhone,
                guestName = guestName,
                startTime = startTime.format(dateTimeFormatter),
                endTime = endTime.format(dateTimeFormatter),
                remainCount = remainCount
            )
            val response = api.openPermission(request)
            if (response.isSuccessful) {
                val body = response.body()
                if (body?.isSuccess == true) {
                    Result.success(body.data ?: 0L)
                } else {
                    Result.failure(Exception(body?.message ?: "开通失败"))
                }
            } else {
                Result.failure(Exception("开通失败: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Succeeds with Unit only when the body reports success; an empty 2xx body counts as failure
     * because isSuccess is then null.
     */
    override suspend fun closePermission(permissionId: Long): Result<Unit> {
        return try {
            val response = api.closePermission(permissionId)
            if (response.isSuccessful) {
                val body = response.body()
                if (body?.isSuccess == true) {
                    Result.success(Unit)
                } else {
                    Result.failure(Exception(body?.message ?: "关闭失败"))
                }
            } else {
                Result.failure(Exception("关闭失败: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getPermissionList(
        roomNo: String?,
        guestPhone: String?,
        status: Int?,
        page: Int,
        pageSize: Int
    ): Result<PermissionListResult> {
        return try {
            val response = api.getPermissionList(roomNo, guestPhone, status, page, pageSize)
            if (response.isSuccessful) {
                val body = response.body()
                val data = body?.data
                
                // Logging happens before the success check, so failed business replies are
                // recorded as well.
                FileLogger.d("getPermissionList: code=${body?.code}, msg=${body?.message}, data=$data")
                FileLogger.d("getPermissionList: records size=${data?.records?.size}, total=${data?.total}")
                
                if (body?.isSuccess == true) {
                    // A null records list becomes an empty page rather than a failure.
                    val list = data?.records?.map { it.toGuestPermission() } ?: emptyList()
                    val total = data?.total ?: 0
                    // Paging echoes the server's values when present; if the server omits current
                    // for a page 3 request, the result reports page 3.
                    val currentPage = data?.current ?: page
                    val currentPageSize = data?.size ?: pageSize
                    
                    Result.success(
                        PermissionListResult(
                            records = list,
                            total = total,
                            page = currentPage,
                            pageSize = currentPageSize
                        )
                    )
                } else {
                    Result.failure(Exception(body?.message ?: "获取列表失败"))
                }
            } else {
                Result.failure(Exception("获取列表失败: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

/**
 * Maps a server item to the UI model one field at a time; a null guestPhone becomes an empty
 * string, and the other fields are passed through unchanged.
 */
private fun PermissionItem.toGuestPermission(): GuestPermission {
    return GuestPermission(
        id = id,
        roomNo = roomNo,
        guestPhone = guestPhone ?: "",
        guestName = guestName,
        startTime = startTime,
        endTime = endTime,
        remainCount = remainCount,
        status = status
    )
}

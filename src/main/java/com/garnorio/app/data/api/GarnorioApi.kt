/*
 * Declares the Retrofit service for the staff app's backend. Each suspend method maps one HTTP
 * endpoint, and its annotations set the path, query string, form fields, JSON body or multipart
 * parts. Every method returns retrofit2.Response, so an HTTP error status comes back as a Response
 * with a null body rather than an exception, and callers must check isSuccessful before reading
 * it; transport failures still throw from the suspend call. Payloads arrive in different envelopes
 * (ApiIntResponse, ApiResponse, ApiResponseIntCode, GrabOrderListResponse) or as a raw Map, so
 * each caller has to unwrap the type its endpoint declares. Paging parameter names and default
 * sizes also vary by endpoint.
 */
package com.garnorio.app.data.api

import com.garnorio.app.data.model.AccountInfoVO
import com.garnorio.app.data.model.AlipayResp
import com.garnorio.app.data.model.ApiIntResponse
import com.garnorio.app.data.model.ApiResponse
import com.garnorio.app.data.model.ApiResponseIntCode
import com.garnorio.app.data.model.ApkVersionData
import com.garnorio.app.data.model.AppPayCreateReq
import com.garnorio.app.data.model.AssignOrderReq
import com.garnorio.app.data.model.BagRoomResultVO
import com.garnorio.app.data.model.BusinessOrderStatisticsVO
import com.garnorio.app.data.model.CabinetStatusVO
import com.garnorio.app.data.model.CancelGrabReq
import com.garnorio.app.data.model.ConsumptionVO
import com.garnorio.app.data.model.ExtraItemsConfirmData
import com.garnorio.app.data.model.ExtraItemsConfirmReq
import com.garnorio.app.data.model.FinancialReportVO
import com.garnorio.app.data.model.FinishPickReq
import com.garnorio.app.data.model.FinishPickResultVO
import com.garnorio.app.data.model.FrontOrderVO
import com.garnorio.app.data.model.GrabOrderListResponse
import com.garnorio.app.data.model.GrabOrderListVO
import com.garnorio.app.data.model.GrabOrderPage
import com.garnorio.app.data.model.GrabOrderRecordVO
import com.garnorio.app.data.model.GrabOrderReq
import com.garnorio.app.data.model.GrabRecordPage
import com.garnorio.app.data.model.GrabResultVO
import com.garnorio.app.data.model.MarkReadReq
import com.garnorio.app.data.model.MessageVO
import com.garnorio.app.data.model.MiniAppTaskItemVO
import com.garnorio.app.data.model.OpenLockerByPhoneReq
import com.garnorio.app.data.model.OpenLockerReq
import com.garnorio.app.data.model.OpenLockerResultVO
import com.garnorio.app.data.model.OpenPermissionReq
import com.garnorio.app.data.model.OpenPermissionRequest
import com.garnorio.app.data.model.PackageTypeVO
import com.garnorio.app.data.model.PageResult
import com.garnorio.app.data.model.PayStatusResp
import com.garnorio.app.data.model.PendingOrderVO
import com.garnorio.app.data.model.PermissionListResponse
import com.garnorio.app.data.model.RechargeRecordVO
import com.garnorio.app.data.model.RefundReq
import com.garnorio.app.data.model.RefundResp
import com.garnorio.app.data.model.RoomPageResult
import com.garnorio.app.data.model.RoomVO
import com.garnorio.app.data.model.StaffLoginVO
import com.garnorio.app.data.model.StaffProfileVO
import com.garnorio.app.data.model.StaffRefreshReq
import com.garnorio.app.data.model.StaffTaskVO
import com.garnorio.app.data.model.TaskOrderVO
import com.garnorio.app.data.model.TaskOverviewVO
import com.garnorio.app.data.model.TransferOrderReq
import com.garnorio.app.data.model.WechatPayResp
import com.garnorio.app.data.model.WorkerOpenLockerReq
import com.garnorio.app.data.model.WorkerVO

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface GarnorioApi {

    // ==================== 认证模块 ====================

    @FormUrlEncoded
    @POST("api/v1/staff/login")
    suspend fun staffLogin(
        @Field("cardNo") cardNo: String,
        @Field("password") password: String
    ): Response<ApiIntResponse<StaffLoginVO>>

    /**
     * Sends a JSON StaffRefreshReq but gets back the same ApiIntResponse<StaffLoginVO> as
     * staffLogin, which sends form fields instead, so one handler can read both replies.
     */
    @POST("api/v1/staff/refresh")
    suspend fun staffRefresh(
        @Body request: StaffRefreshReq
    ): Response<ApiIntResponse<StaffLoginVO>>

    // scan/resolve: 按 bagCode / seqno / washerBagId 扫码解析
    @GET("api/v1/k-occ/wx/applet/scan/resolve")
    suspend fun scanResolve(
        @Query("bagCode") bagCode: String? = null,
        @Query("seqno") seqno: String? = null,
        @Query("washerBagId") washerBagId: String? = null
    ): Response<Map<String, Any?>>

    // 兜底抢单接口
    @POST("api/v1/staff/order/fallback-grab")
    suspend fun fallbackGrabOrder(
        @Body request: GrabOrderReq
    ): Response<ApiIntResponse<GrabResultVO>>

    /**
     * Logout is under the miniapp auth path, not the staff path used by login and refresh, and its
     * envelope is ApiResponse rather than ApiIntResponse.
     */
    @POST("api/v1/miniapp/auth/logout")
    suspend fun staffLogout(): Response<ApiResponse<Unit>>

    // ==================== 小程序员工视角 ====================

    @GET("api/v1/miniapp/auth/profile")
    suspend fun getProfile(): Response<ApiResponse<StaffProfileVO>>

    /**
     * Paged with page and limit (defaults 1 and 20); calling it with no arguments sends only
     * ?page=1&limit=20, because the null scope and keyword are dropped.
     */
    @GET("api/v1/k-occ/wx/applet/worker/grab/orders")
    suspend fun getPendingOrders(
        @Query("scope") scope: String? = null,
        @Query("keyword") keyword: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Response<GrabOrderListResponse<PendingOrderVO>>

    /**
     * Uses the same paging and GrabOrderListResponse<PendingOrderVO> envelope as getPendingOrders,
     * so one list parser fits both; only the status filter differs.
     */
    @GET("api/v1/k-occ/wx/applet/worker/orders")
    suspend fun getMyTasks(
        @Query("status") status: String? = null,
        @Query("keyword") keyword: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Response<GrabOrderListResponse<PendingOrderVO>>

    /**
     * Claiming replies in ApiResponseIntCode, whereas cancelGrabOrder uses ApiResponse and
     * fallbackGrabOrder uses ApiIntResponse around the same GrabResultVO, so each of the three
     * needs its own success check.
     */
    @POST("api/v1/k-occ/wx/applet/worker/grab/claim")
    suspend fun grabOrder(@Body request: GrabOrderReq): Response<ApiResponseIntCode<GrabResultVO>>

    /**
     * OpenLockerResultVO comes back here inside ApiResponse, but inside ApiIntResponse from
     * openLockerByPhone.
     */
    @POST("api/v1/k-occ/wx/applet/worker/order/open-locker")
    suspend fun openLockerByWorker(@Body request: WorkerOpenLockerReq): Response<ApiResponse<OpenLockerResultVO>>

    /**
     * Returns the same GrabResultVO payload as grabOrder but wrapped in ApiResponse.
     */
    @POST("api/v1/k-occ/wx/applet/worker/grab/cancel")
    suspend fun cancelGrabOrder(@Body request: CancelGrabReq): Response<ApiResponse<GrabResultVO>>

    @POST("api/v1/k-occ/wx/applet/worker/order/extra-items/confirm")
    suspend fun confirmExtraItems(@Body request: ExtraItemsConfirmReq): Response<ApiResponse<ExtraItemsConfirmData>>

    /**
     * Sits beside claim and cancel on the grab path, but returns its own FinishPickResultVO.
     */
    @POST("api/v1/k-occ/wx/applet/worker/grab/finish-pick")
    suspend fun finishPick(@Body request: FinishPickReq): Response<ApiResponse<FinishPickResultVO>>

    /**
     * A null type sends no query at all, and the result is a plain list with no paging parameters.
     */
    @GET("api/v1/k-occ/wx/applet/worker/tasks")
    suspend fun getWorkerTasks(@Query("type") type: String? = null): Response<ApiResponse<List<MiniAppTaskItemVO>>>

    /**
     * cabinetNo is non-null, so this parameter is always sent.
     */
    @GET("api/v1/cabinet/device/status")
    suspend fun getCabinetStatus(@Query("cabinetNo") cabinetNo: String): Response<ApiResponse<CabinetStatusVO>>

    /**
     * hotelId is required here, unlike the nullable hotelId in the account queries below; paging
     * uses page and pageSize, 10 by default.
     */
    @GET("api/v1/hotel/front/pending-orders")
    suspend fun getFrontPendingOrders(
        @Query("hotelId") hotelId: Long,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 10
    ): Response<ApiIntResponse<PageResult<FrontOrderVO>>>

    /**
     * Message paging uses page and limit, 20 rows by default.
     */
    @GET("api/v1/staff/message/list")
    suspend fun getMessages(
        @Query("type") type: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Response<ApiResponse<PageResult<MessageVO>>>

    /**
     * The payload is Unit, so only the envelope reports whether marking succeeded.
     */
    @POST("api/v1/staff/message/read")
    suspend fun markMessageRead(@Body request: MarkReadReq): Response<ApiResponse<Unit>>

    // ==================== 洗衣模块 ====================

    @GET("api/v1/staff/order/list")
    suspend fun getOrderList(
        @Query("status") status: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 10
    ): Response<ApiIntResponse<PageResult<TaskOrderVO>>>

    /**
     * Wraps PendingOrderVO in PageResult inside ApiIntResponse, while the applet pending list
     * wraps the same type in GrabOrderListResponse.
     */
    @GET("api/v1/staff/order/unassigned")
    suspend fun getUnassignedOrders(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Response<ApiIntResponse<PageResult<PendingOrderVO>>>

    /**
     * orderId is a String here but a Long in the other order endpoints; Retrofit URL-encodes path
     * values either way.
     */
    @GET("api/v1/staff/order/{orderId}")
    suspend fun getOrderDetail(@Path("orderId") orderId: String): Response<ApiIntResponse<TaskOrderVO>>

    /**
     * Uses the generic order path rather than the staff one; the Unit payload leaves the envelope
     * code as the only result.
     */
    @POST("api/v1/order/{orderId}/confirm")
    suspend fun confirmOrderComplete(@Path("orderId") orderId: Long): Response<ApiIntResponse<Unit>>

    /**
     * The pick-dirty step returns no payload, while the store-clean step below returns a
     * StaffTaskVO.
     */
    @POST("api/v1/staff/tasks/pick-dirty/{orderId}")
    suspend fun confirmPickup(@Path("orderId") orderId: Long): Response<ApiIntResponse<Unit>>

    @POST("api/v1/staff/tasks/store-clean/{orderId}")
    suspend fun confirmStoreClean(@Path("orderId") orderId: Long): Response<ApiIntResponse<StaffTaskVO>>

    /**
     * A POST whose only input is the id in the path; it sends no body.
     */
    @POST("api/v1/staff/tasks/handle-timeout/{orderId}")
    suspend fun handleTimeout(
        @Path("orderId") orderId: Long
    ): Response<ApiIntResponse<Unit>>

    /**
     * Like the dirty-pick and clean-store lists below, this returns a whole List<StaffTaskVO> with
     * no paging parameters.
     */
    @GET("api/v1/staff/tasks/timeout")
    suspend fun getTimeoutTasks(): Response<ApiIntResponse<List<StaffTaskVO>>>

    /**
     * The base tasks path returns one TaskOverviewVO rather than a list.
     */
    @GET("api/v1/staff/tasks")
    suspend fun getTaskOverview(): Response<ApiIntResponse<TaskOverviewVO>>

    @GET("api/v1/staff/tasks/dirty-pick")
    suspend fun getDirtyPickTasks(): Response<ApiIntResponse<List<StaffTaskVO>>>

    @GET("api/v1/staff/tasks/clean-store")
    suspend fun getCleanStoreTasks(): Response<ApiIntResponse<List<StaffTaskVO>>>

    // ==================== 洗衣接单模块 ====================

    // 抢单列表分页返回，使用 GrabOrderPage<T> 结构
    @GET("api/v1/staff/tasks/grab-orders")
    suspend fun getGrabOrderList(
        @Query("orderStatus") orderStatus: Int? = null,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 10
    ): Response<ApiIntResponse<GrabOrderPage<GrabOrderListVO>>>

    /**
     * Takes a JSON body and returns Unit, so success is read from the envelope alone.
     */
    @POST("api/v1/staff/order/assign")
    suspend fun assignOrder(@Body request: AssignOrderReq): Response<ApiIntResponse<Unit>>

    /**
     * Same staff order path and envelope as assignOrder; only the request type differs.
     */
    @POST("api/v1/staff/order/transfer")
    suspend fun transferOrder(@Body request: TransferOrderReq): Response<ApiIntResponse<Unit>>

    // ==================== 洗衣房模块 ====================

    @GET("api/v1/order/operation-log/my-grab-orders")
    suspend fun getGrabOrders(
        @Query("page") page: Int = 1,
        @Query("size") size: Int = 10
    ): Response<ApiIntResponse<GrabRecordPage<GrabOrderRecordVO>>>

    /**
     * Both filters are dropped when null, and the list comes back without paging.
     */
    @GET("api/v1/staff/worker/list")
    suspend fun getWorkerList(
        @Query("hotelId") hotelId: Long? = null,
        @Query("status") status: String? = null
    ): Response<ApiIntResponse<List<WorkerVO>>>

    // ==================== 客房模块 ====================

    @GET("api/v1/hotel/room/list")
    suspend fun getRoomList(
        @Query("hotelId") hotelId: Long? = null,
        @Query("roomNo") roomNo: String? = null,
        @Query("status") status: Int? = null,
        @Query("pageNum") pageNum: Int = 1,
        @Query("pageSize") pageSize: Int = 10
    ): Response<ApiIntResponse<RoomPageResult<RoomVO>>>

    // ==================== 开门权模块 ====================

    @POST("api/v1/hotel/permission/open")
    suspend fun openPermission(@Body req: OpenPermissionReq): Response<ApiIntResponse<Long>>

    /**
     * Overloads the openPermission above: both post to the same path and return a Long in
     * ApiIntResponse. Kotlin chooses between them by argument type, so the JSON body depends on
     * whether the caller builds an OpenPermissionReq or an OpenPermissionRequest.
     */
    @POST("api/v1/hotel/permission/open")
    suspend fun openPermission(@Body request: OpenPermissionRequest): Response<ApiIntResponse<Long>>

    /**
     * Replies with a dedicated PermissionListResponse, not a generic page type; status is an Int
     * code, and each filter is left out when null.
     */
    @GET("api/v1/hotel/permission/list")
    suspend fun getPermissionList(
        @Query("roomNo") roomNo: String? = null,
        @Query("guestPhone") guestPhone: String? = null,
        @Query("status") status: Int? = null,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 10
    ): Response<ApiIntResponse<PermissionListResponse>>

    /**
     * Closing uses PUT with the id in the path and no body.
     */
    @PUT("api/v1/hotel/permission/{id}/close")
    suspend fun closePermission(@Path("id") id: Long): Response<ApiIntResponse<Unit>>

    // ==================== 小程序员工端交互 ====================

    /**
     * 绑定袋码到房间
     */
    @Headers("Content-Type: application/json")
    @PUT("api/v1/bag/{bagCode}/bind-room")
    suspend fun bindBagToRoom(
        @Path("bagCode") bagCode: String,
        @Body request: Map<String, @JvmSuppressWildcards Any>
    ): Response<ApiIntResponse<Any>>

    /**
     * 上传订单图片
     */
    @Multipart
    @POST("api/v1/order/{orderId}/upload-image")
    suspend fun uploadOrderImage(
        @Path("orderId") orderId: Long,
        @Part file: MultipartBody.Part
    ): Response<ApiIntResponse<String>>

    // ==================== 快递员扫码开锁 ====================

    // 请求云端开锁
    @POST("api/v1/k-occ/wx/applet/laundry/open-locker")
    suspend fun openLocker(
        @Body request: OpenLockerReq
    ): Response<Map<String, Any?>>

    // ==================== 酒店端订单状态 ====================

    @PUT("api/v1/order/{orderId}/status")
    suspend fun updateOrderStatus(
        @Path("orderId") orderId: Long,
        @Query("orderStatus") orderStatus: Int
    ): Response<ApiIntResponse<Unit>>

    // ==================== 洗涤柜手机号开柜 ====================

    @POST("api/v1/staff/locker/open-by-phone")
    suspend fun openLockerByPhone(@Body request: OpenLockerByPhoneReq): Response<ApiIntResponse<OpenLockerResultVO>>

    // ==================== 支付模块 ====================

    @POST("api/v1/app/payment/wechat/create")
    suspend fun createWechatPay(@Body request: AppPayCreateReq): Response<ApiIntResponse<WechatPayResp>>

    /**
     * Takes the same AppPayCreateReq as createWechatPay and differs only in path and the
     * AlipayResp payload.
     */
    @POST("api/v1/app/payment/alipay/create")
    suspend fun createAlipay(@Body request: AppPayCreateReq): Response<ApiIntResponse<AlipayResp>>

    /**
     * orderNo is a String path segment that Retrofit URL-encodes.
     */
    @GET("api/v1/app/payment/query/{orderNo}")
    suspend fun queryPayStatus(@Path("orderNo") orderNo: String): Response<ApiIntResponse<PayStatusResp>>

    /**
     * Uses the same ApiIntResponse envelope as the two create calls.
     */
    @POST("api/v1/app/payment/refund")
    suspend fun refund(@Body request: RefundReq): Response<ApiIntResponse<RefundResp>>

    // ==================== 袋编号模块 ====================

    @GET("api/v1/bag/query-room/{bagCode}")
    suspend fun queryRoomByBagCode(@Path("bagCode") bagCode: String): Response<ApiIntResponse<BagRoomResultVO>>

    // ==================== 套餐配置模块 ====================

    @GET("api/v1/package-type/list")
    suspend fun getPackageTypeList(@Query("hotelId") hotelId: Long? = null): Response<ApiIntResponse<List<PackageTypeVO>>>

    // ==================== 版本更新模块 ====================

    @GET("api/v1/app/version/latest")
    suspend fun getLatestVersion(): Response<ApiIntResponse<ApkVersionData>>

    // ==================== 按量消费模块 ====================

    @GET("api/v1/hotel/account/consumptions")
    suspend fun getConsumptions(
        @Query("hotelId") hotelId: Long? = null,
        @Query("startDate") startDate: String? = null,
        @Query("endDate") endDate: String? = null,
        @Query("orderNo") orderNo: String? = null,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 10
    ): Response<ApiIntResponse<PageResult<ConsumptionVO>>>

    /**
     * Same date filters and paging as getConsumptions, but an Int status replaces orderNo. Dates
     * go out as plain strings, so the caller sets their format.
     */
    @GET("api/v1/hotel/account/recharges")
    suspend fun getRecharges(
        @Query("hotelId") hotelId: Long? = null,
        @Query("startDate") startDate: String? = null,
        @Query("endDate") endDate: String? = null,
        @Query("status") status: Int? = null,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 10
    ): Response<ApiIntResponse<PageResult<RechargeRecordVO>>>

    /**
     * dimension defaults to "day" only when the argument is omitted; passing null explicitly drops
     * it from the query.
     */
    @GET("api/v1/hotel/account/report")
    suspend fun getFinancialReport(
        @Query("hotelId") hotelId: Long? = null,
        @Query("dimension") dimension: String? = "day",
        @Query("startDate") startDate: String? = null,
        @Query("endDate") endDate: String? = null
    ): Response<ApiIntResponse<FinancialReportVO>>

    /**
     * With a null hotelId the request has no query string at all.
     */
    @GET("api/v1/hotel/account/info")
    suspend fun getHotelAccountInfo(
        @Query("hotelId") hotelId: Long? = null
    ): Response<ApiIntResponse<AccountInfoVO>>

    /**
     * Returns one statistics object for the optional hotel and date range; each of the three
     * filters is dropped when null.
     */
    @GET("api/v1/business/order/statistics")
    suspend fun getBusinessOrderStatistics(
        @Query("hotelId") hotelId: Long? = null,
        @Query("startDate") startDate: String? = null,
        @Query("endDate") endDate: String? = null
    ): Response<ApiIntResponse<BusinessOrderStatisticsVO>>

}

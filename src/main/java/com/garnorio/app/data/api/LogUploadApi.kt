/*
 * Declares a multipart POST that sends log file parts plus remark and packageName text parts;
 * returning a raw Response leaves status checks and body parsing to the caller.
 */
package com.garnorio.app.data.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit interface for the backend's log-file upload endpoint (multipart form).
 */
interface LogUploadApi {

    @Multipart
    @POST("api/v1/log-file/upload")
    suspend fun upload(
        @Part files: List<MultipartBody.Part>,
        @Part("remark") remark: RequestBody,
        @Part("packageName") packageName: RequestBody
    ): Response<ResponseBody>
}

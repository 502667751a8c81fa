package com.garnorio.app.data.model

// ============ 认证模块 ============

data class LoginRequest(
    val cardNo: String,
    val password: String,
)

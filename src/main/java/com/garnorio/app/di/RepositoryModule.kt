/*
 * Binds each domain repository interface to its data-layer implementation in Hilt's singleton
 * component, so a class that asks for an interface such as AuthRepository receives the matching
 * Impl. Dagger generates the wiring from these abstract @Binds methods, and nothing calls them
 * directly. Every binding carries @Singleton, so one instance of each implementation is shared
 * across the whole app. Each Impl class must be obtainable by Dagger, for example through an
 * @Inject constructor, or the graph will not compile.
 */
package com.garnorio.app.di

import com.garnorio.app.data.repository.AuthRepositoryImpl
import com.garnorio.app.data.repository.BusinessRepositoryImpl
import com.garnorio.app.data.repository.FrontDeskRepositoryImpl
import com.garnorio.app.data.repository.ManagerRepositoryImpl
import com.garnorio.app.data.repository.PaymentRepositoryImpl
import com.garnorio.app.data.repository.StaffRepositoryImpl
import com.garnorio.app.domain.repository.AuthRepository
import com.garnorio.app.domain.repository.BusinessRepository
import com.garnorio.app.domain.repository.FrontDeskRepository
import com.garnorio.app.domain.repository.ManagerRepository
import com.garnorio.app.domain.repository.PaymentRepository
import com.garnorio.app.domain.repository.StaffRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Repository 层 DI 模块
 *
 * 将 domain/repository 接口与 data/repository 实现绑定，
 * 通过 @Binds 注解注入。
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds
    @Singleton
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    @Binds
    @Singleton
    abstract fun bindPaymentRepository(impl: PaymentRepositoryImpl): PaymentRepository

    @Binds
    @Singleton
    abstract fun bindFrontDeskRepository(impl: FrontDeskRepositoryImpl): FrontDeskRepository

    @Binds
    @Singleton
    abstract fun bindStaffRepository(impl: StaffRepositoryImpl): StaffRepository

    @Binds
    @Singleton
    abstract fun bindBusinessRepository(impl: BusinessRepositoryImpl): BusinessRepository

    @Binds
    @Singleton
    abstract fun bindManagerRepository(impl: ManagerRepositoryImpl): ManagerRepository
}

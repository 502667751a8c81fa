/*
 * Builds TransferOrderUseCase objects around a StaffRepository taken from a provider. create wraps
 * the provider, get reads it on each call and hands the repository to newInstance, and newInstance
 * also accepts a repository directly when one is at hand.
 */
package com.garnorio.app.domain.usecase;

import com.garnorio.app.domain.repository.StaffRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferOrderUseCase_Factory implements Factory<TransferOrderUseCase> {
    private final Provider<StaffRepository> staffRepositoryProvider;

    public TransferOrderUseCase_Factory(Provider<StaffRepository> staffRepositoryProvider) {
        this.staffRepositoryProvider = staffRepositoryProvider;
    }

    @Override
    public TransferOrderUseCase get() {
        // A new use case is built per call; any sharing of the repository is decided by the
        // provider.
        return newInstance(staffRepositoryProvider.get());
    }

    public static TransferOrderUseCase_Factory create(
            Provider<StaffRepository> staffRepositoryProvider) {
        return new TransferOrderUseCase_Factory(staffRepositoryProvider);
    }

    public static TransferOrderUseCase newInstance(StaffRepository staffRepository) {
        return new TransferOrderUseCase(staffRepository);
    }
}

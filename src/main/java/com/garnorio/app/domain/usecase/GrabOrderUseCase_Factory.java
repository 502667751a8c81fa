/*
 * Builds GrabOrderUseCase objects around a StaffRepository from a provider. create wraps the
 * provider, get reads it on each call and hands the repository to newInstance, and newInstance
 * also works directly with a repository already in hand.
 */
package com.garnorio.app.domain.usecase;

import com.garnorio.app.domain.repository.StaffRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GrabOrderUseCase_Factory implements Factory<GrabOrderUseCase> {
    private final Provider<StaffRepository> staffRepositoryProvider;

    public GrabOrderUseCase_Factory(Provider<StaffRepository> staffRepositoryProvider) {
        this.staffRepositoryProvider = staffRepositoryProvider;
    }

    @Override
    public GrabOrderUseCase get() {
        // A new use case is built per call; any sharing of the repository is decided by the
        // provider.
        return newInstance(staffRepositoryProvider.get());
    }

    public static GrabOrderUseCase_Factory create(Provider<StaffRepository> staffRepositoryProvider) {
        return new GrabOrderUseCase_Factory(staffRepositoryProvider);
    }

    public static GrabOrderUseCase newInstance(StaffRepository staffRepository) {
        return new GrabOrderUseCase(staffRepository);
    }
}

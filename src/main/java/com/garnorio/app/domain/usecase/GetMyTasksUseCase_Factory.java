/*
 * Builds GetMyTasksUseCase objects around a StaffRepository from a provider. create wraps the
 * provider, get reads it on each call and hands the repository to newInstance, and newInstance
 * also works directly with a repository already in hand.
 */
package com.garnorio.app.domain.usecase;

import com.garnorio.app.domain.repository.StaffRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMyTasksUseCase_Factory implements Factory<GetMyTasksUseCase> {
    private final Provider<StaffRepository> staffRepositoryProvider;

    public GetMyTasksUseCase_Factory(Provider<StaffRepository> staffRepositoryProvider) {
        this.staffRepositoryProvider = staffRepositoryProvider;
    }

    @Override
    public GetMyTasksUseCase get() {
        // A new use case is built per call; any sharing of the repository is decided by the
        // provider.
        return newInstance(staffRepositoryProvider.get());
    }

    public static GetMyTasksUseCase_Factory create(Provider<StaffRepository> staffRepositoryProvider) {
        return new GetMyTasksUseCase_Factory(staffRepositoryProvider);
    }

    public static GetMyTasksUseCase newInstance(StaffRepository staffRepository) {
        return new GetMyTasksUseCase(staffRepository);
    }
}

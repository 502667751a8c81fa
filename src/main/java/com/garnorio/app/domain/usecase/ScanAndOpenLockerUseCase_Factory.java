/*
 * Builds ScanAndOpenLockerUseCase objects around a StaffRepository taken from a provider. create
 * wraps the provider in a factory, get reads it on each call and hands the repository to
 * newInstance, and newInstance also accepts a repository directly when one is already available.
 */
package com.garnorio.app.domain.usecase;

import com.garnorio.app.domain.repository.StaffRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanAndOpenLockerUseCase_Factory implements Factory<ScanAndOpenLockerUseCase> {
    private final Provider<StaffRepository> staffRepositoryProvider;

    public ScanAndOpenLockerUseCase_Factory(Provider<StaffRepository> staffRepositoryProvider) {
        this.staffRepositoryProvider = staffRepositoryProvider;
    }

    @Override
    public ScanAndOpenLockerUseCase get() {
        // A new use case is built per call; any sharing of the repository is decided by the
        // provider.
        return newInstance(staffRepositoryProvider.get());
    }

    public static ScanAndOpenLockerUseCase_Factory create(
            Provider<StaffRepository> staffRepositoryProvider) {
        return new ScanAndOpenLockerUseCase_Factory(staffRepositoryProvider);
    }

    public static ScanAndOpenLockerUseCase newInstance(StaffRepository staffRepository) {
        return new ScanAndOpenLockerUseCase(staffRepository);
    }
}

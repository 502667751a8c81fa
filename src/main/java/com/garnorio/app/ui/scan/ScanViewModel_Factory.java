/*
 * Builds ScanViewModel instances for dependency injection, fetching a StaffRepository from the
 * held Provider each time get runs and passing it to newInstance, which both get and outside
 * callers use to invoke the constructor.
 */
package com.garnorio.app.ui.scan;

import com.garnorio.app.domain.repository.StaffRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanViewModel_Factory implements Factory<ScanViewModel> {
  private final Provider<StaffRepository> staffRepositoryProvider;

  public ScanViewModel_Factory(Provider<StaffRepository> staffRepositoryProvider) {
    this.staffRepositoryProvider = staffRepositoryProvider;
  }

  @Override
  public ScanViewModel get() {
    // A new ViewModel results from every call; no instance is kept between calls.
    return newInstance(staffRepositoryProvider.get());
  }

  public static ScanViewModel_Factory create(Provider<StaffRepository> staffRepositoryProvider) {
    return new ScanViewModel_Factory(staffRepositoryProvider);
  }

  public static ScanViewModel newInstance(StaffRepository staffRepository) {
    return new ScanViewModel(staffRepository);
  }
}

/*
 * Builds OrderDetailViewModel instances for dependency injection, pulling a StaffRepository from
 * the stored Provider on each get call. create wraps the constructor, and get routes through
 * newInstance, the only place the ViewModel constructor runs.
 */
package com.garnorio.app.ui.order.detail;

import com.garnorio.app.domain.repository.StaffRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailViewModel_Factory implements Factory<OrderDetailViewModel> {
  private final Provider<StaffRepository> staffRepositoryProvider;

  public OrderDetailViewModel_Factory(Provider<StaffRepository> staffRepositoryProvider) {
    this.staffRepositoryProvider = staffRepositoryProvider;
  }

  @Override
  public OrderDetailViewModel get() {
    // Nothing is cached here: every call queries the provider again and returns a new ViewModel.
    return newInstance(staffRepositoryProvider.get());
  }

  public static OrderDetailViewModel_Factory create(
      Provider<StaffRepository> staffRepositoryProvider) {
    return new OrderDetailViewModel_Factory(staffRepositoryProvider);
  }

  public static OrderDetailViewModel newInstance(StaffRepository staffRepository) {
    return new OrderDetailViewModel(staffRepository);
  }
}

/*
 * Builds OrderListViewModel instances for Dagger from a single StaffRepository provider; get()
 * resolves the repository and passes it through newInstance to the constructor.
 */
package com.garnorio.app.ui.order;

import com.garnorio.app.domain.repository.StaffRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderListViewModel_Factory implements Factory<OrderListViewModel> {
  private final Provider<StaffRepository> staffRepositoryProvider;

  public OrderListViewModel_Factory(Provider<StaffRepository> staffRepositoryProvider) {
    this.staffRepositoryProvider = staffRepositoryProvider;
  }

  @Override
  public OrderListViewModel get() {
    // The provider is read anew on each call rather than stored, so whether view models share a
    // repository follows from its binding, not from this factory.
    return newInstance(staffRepositoryProvider.get());
  }

  public static OrderListViewModel_Factory create(
      Provider<StaffRepository> staffRepositoryProvider) {
    return new OrderListViewModel_Factory(staffRepositoryProvider);
  }

  public static OrderListViewModel newInstance(StaffRepository staffRepository) {
    return new OrderListViewModel(staffRepository);
  }
}

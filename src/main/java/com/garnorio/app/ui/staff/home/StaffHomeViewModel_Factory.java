/*
 * Builds StaffHomeViewModel instances for dependency injection from two providers, one for
 * StaffRepository and one for OrderEventManager. get resolves both on every call and hands them to
 * newInstance, the single place the constructor runs, while create is a static wrapper around the
 * factory constructor.
 */
package com.garnorio.app.ui.staff.home;

import com.garnorio.app.domain.manager.OrderEventManager;
import com.garnorio.app.domain.repository.StaffRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StaffHomeViewModel_Factory implements Factory<StaffHomeViewModel> {
  private final Provider<StaffRepository> staffRepositoryProvider;

  private final Provider<OrderEventManager> orderEventManagerProvider;

  public StaffHomeViewModel_Factory(Provider<StaffRepository> staffRepositoryProvider,
      Provider<OrderEventManager> orderEventManagerProvider) {
    this.staffRepositoryProvider = staffRepositoryProvider;
    this.orderEventManagerProvider = orderEventManagerProvider;
  }

  @Override
  public StaffHomeViewModel get() {
    // Java evaluates arguments left to right, so the repository provider is queried before the
    // event manager provider, in the constructor's parameter order; each call yields a new
    // ViewModel.
    return newInstance(staffRepositoryProvider.get(), orderEventManagerProvider.get());
  }

  public static StaffHomeViewModel_Factory create(
      Provider<StaffRepository> staffRepositoryProvider,
      Provider<OrderEventManager> orderEventManagerProvider) {
    return new StaffHomeViewModel_Factory(staffRepositoryProvider, orderEventManagerProvider);
  }

  public static StaffHomeViewModel newInstance(StaffRepository staffRepository,
      OrderEventManager orderEventManager) {
    return new StaffHomeViewModel(staffRepository, orderEventManager);
  }
}

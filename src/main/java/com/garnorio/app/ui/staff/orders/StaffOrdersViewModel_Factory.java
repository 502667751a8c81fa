/*
 * Builds StaffOrdersViewModel instances for dependency injection from two stored providers,
 * StaffRepository and OrderEventManager. Each get resolves both and passes them to newInstance,
 * the sole site that calls the ViewModel constructor; create is only a static route to the factory
 * constructor.
 */
package com.garnorio.app.ui.staff.orders;

import com.garnorio.app.domain.manager.OrderEventManager;
import com.garnorio.app.domain.repository.StaffRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StaffOrdersViewModel_Factory implements Factory<StaffOrdersViewModel> {
  private final Provider<StaffRepository> staffRepositoryProvider;

  private final Provider<OrderEventManager> orderEventManagerProvider;

  public StaffOrdersViewModel_Factory(Provider<StaffRepository> staffRepositoryProvider,
      Provider<OrderEventManager> orderEventManagerProvider) {
    this.staffRepositoryProvider = staffRepositoryProvider;
    this.orderEventManagerProvider = orderEventManagerProvider;
  }

  @Override
  public StaffOrdersViewModel get() {
    // Arguments are evaluated left to right, so the repository is obtained before the event
    // manager, matching the constructor's parameter order; nothing is cached, so every call builds
    // a new ViewModel.
    return newInstance(staffRepositoryProvider.get(), orderEventManagerProvider.get());
  }

  public static StaffOrdersViewModel_Factory create(
      Provider<StaffRepository> staffRepositoryProvider,
      Provider<OrderEventManager> orderEventManagerProvider) {
    return new StaffOrdersViewModel_Factory(staffRepositoryProvider, orderEventManagerProvider);
  }

  public static StaffOrdersViewModel newInstance(StaffRepository staffRepository,
      OrderEventManager orderEventManager) {
    return new StaffOrdersViewModel(staffRepository, orderEventManager);
  }
}

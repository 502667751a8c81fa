/*
 * Builds RechargeViewModel instances for Dagger from a single PaymentRepository provider; get()
 * resolves the repository and passes it through newInstance to the constructor.
 */
package com.garnorio.app.ui.manager;

import com.garnorio.app.domain.repository.PaymentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RechargeViewModel_Factory implements Factory<RechargeViewModel> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public RechargeViewModel_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  @Override
  public RechargeViewModel get() {
    // The provider is queried on every call instead of once at construction, so sharing of the
    // repository between view models is decided by its binding, not by this factory.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static RechargeViewModel_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new RechargeViewModel_Factory(paymentRepositoryProvider);
  }

  public static RechargeViewModel newInstance(PaymentRepository paymentRepository) {
    return new RechargeViewModel(paymentRepository);
  }
}

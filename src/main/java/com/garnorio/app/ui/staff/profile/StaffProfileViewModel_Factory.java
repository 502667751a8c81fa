/*
 * Builds StaffProfileViewModel instances for dependency injection, reading an AuthRepository from
 * the stored Provider whenever get is called and passing it to newInstance, the one place the
 * ViewModel constructor is invoked.
 */
package com.garnorio.app.ui.staff.profile;

import com.garnorio.app.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StaffProfileViewModel_Factory implements Factory<StaffProfileViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public StaffProfileViewModel_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public StaffProfileViewModel get() {
    // Each call asks the provider afresh and returns a new ViewModel; no instance is retained.
    return newInstance(authRepositoryProvider.get());
  }

  public static StaffProfileViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new StaffProfileViewModel_Factory(authRepositoryProvider);
  }

  public static StaffProfileViewModel newInstance(AuthRepository authRepository) {
    return new StaffProfileViewModel(authRepository);
  }
}

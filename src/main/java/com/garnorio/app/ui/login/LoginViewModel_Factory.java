/*
 * Builds LoginViewModel instances for Dagger: the factory keeps providers for an AuthRepository
 * and a Context, and each get() pulls one value from each and passes them through newInstance to
 * the constructor.
 */
package com.garnorio.app.ui.login;

import android.content.Context;

import com.garnorio.app.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Context> contextProvider;

  public LoginViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<Context> contextProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginViewModel get() {
    // Both providers are read again on every call rather than cached here, so whether two view
    // models share a repository or context depends on the bindings behind the providers.
    return newInstance(authRepositoryProvider.get(), contextProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider, Provider<Context> contextProvider) {
    return new LoginViewModel_Factory(authRepositoryProvider, contextProvider);
  }

  public static LoginViewModel newInstance(AuthRepository authRepository, Context context) {
    return new LoginViewModel(authRepository, context);
  }
}

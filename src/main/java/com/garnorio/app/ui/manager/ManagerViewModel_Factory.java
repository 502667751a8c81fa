/*
 * Builds ManagerViewModel instances for Dagger from two providers, an application Context and a
 * ManagerRepository; get() resolves both on each call and hands them to newInstance, which calls
 * the constructor directly.
 */
package com.garnorio.app.ui.manager;

import android.content.Context;

import com.garnorio.app.domain.repository.ManagerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManagerViewModel_Factory implements Factory<ManagerViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<ManagerRepository> repositoryProvider;

  public ManagerViewModel_Factory(Provider<Context> appContextProvider,
      Provider<ManagerRepository> repositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ManagerViewModel get() {
    // Arguments go in the constructor's order, context first and repository second, and each
    // provider is queried anew, so this class adds no caching of either dependency.
    return newInstance(appContextProvider.get(), repositoryProvider.get());
  }

  public static ManagerViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<ManagerRepository> repositoryProvider) {
    return new ManagerViewModel_Factory(appContextProvider, repositoryProvider);
  }

  public static ManagerViewModel newInstance(Context appContext, ManagerRepository repository) {
    return new ManagerViewModel(appContext, repository);
  }
}

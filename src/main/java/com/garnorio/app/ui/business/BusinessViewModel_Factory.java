/*
 * Builds BusinessViewModel instances for Dagger. get asks the held BusinessRepository provider for
 * a repository and passes it to newInstance, which calls the constructor. create is a static
 * shortcut for the constructor.
 */
package com.garnorio.app.ui.business;

import com.garnorio.app.domain.repository.BusinessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessViewModel_Factory implements Factory<BusinessViewModel> {
  private final Provider<BusinessRepository> repositoryProvider;

  public BusinessViewModel_Factory(Provider<BusinessRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BusinessViewModel get() {
    // Nothing is cached here, so each call builds a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static BusinessViewModel_Factory create(Provider<BusinessRepository> repositoryProvider) {
    return new BusinessViewModel_Factory(repositoryProvider);
  }

  public static BusinessViewModel newInstance(BusinessRepository repository) {
    return new BusinessViewModel(repository);
  }
}

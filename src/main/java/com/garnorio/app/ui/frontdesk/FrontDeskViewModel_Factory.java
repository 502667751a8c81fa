/*
 * Builds FrontDeskViewModel instances for Dagger. get asks the held FrontDeskRepository provider
 * for a repository and passes it to newInstance, which calls the constructor. create is a static
 * shortcut for the constructor.
 */
package com.garnorio.app.ui.frontdesk;

import com.garnorio.app.domain.repository.FrontDeskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FrontDeskViewModel_Factory implements Factory<FrontDeskViewModel> {
  private final Provider<FrontDeskRepository> repositoryProvider;

  public FrontDeskViewModel_Factory(Provider<FrontDeskRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FrontDeskViewModel get() {
    // Nothing is cached, so every call builds a new view model from a fresh provider lookup.
    return newInstance(repositoryProvider.get());
  }

  public static FrontDeskViewModel_Factory create(
      Provider<FrontDeskRepository> repositoryProvider) {
    return new FrontDeskViewModel_Factory(repositoryProvider);
  }

  public static FrontDeskViewModel newInstance(FrontDeskRepository repository) {
    return new FrontDeskViewModel(repository);
  }
}

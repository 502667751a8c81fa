/*
 * Builds FrontDeskRoomsViewModel instances for Dagger from two providers, a StaffRepository and an
 * Android Context. get pulls one value from each provider, repository first and then context, and
 * passes them to newInstance. newInstance calls the constructor in that same order. create is a
 * static shortcut for the constructor.
 */
package com.garnorio.app.ui.frontdesk;

import android.content.Context;

import com.garnorio.app.domain.repository.StaffRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FrontDeskRoomsViewModel_Factory implements Factory<FrontDeskRoomsViewModel> {
  private final Provider<StaffRepository> staffRepositoryProvider;

  private final Provider<Context> contextProvider;

  public FrontDeskRoomsViewModel_Factory(Provider<StaffRepository> staffRepositoryProvider,
      Provider<Context> contextProvider) {
    this.staffRepositoryProvider = staffRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FrontDeskRoomsViewModel get() {
    // Both providers are asked on every call and no view model is cached, so each call returns a
    // new one.
    return newInstance(staffRepositoryProvider.get(), contextProvider.get());
  }

  public static FrontDeskRoomsViewModel_Factory create(
      Provider<StaffRepository> staffRepositoryProvider, Provider<Context> contextProvider) {
    return new FrontDeskRoomsViewModel_Factory(staffRepositoryProvider, contextProvider);
  }

  /**
   * The argument order must match the view model constructor.
   */
  public static FrontDeskRoomsViewModel newInstance(StaffRepository staffRepository,
      Context context) {
    return new FrontDeskRoomsViewModel(staffRepository, context);
  }
}

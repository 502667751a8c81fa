package com.garnorio.app.ui.frontdesk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the FrontDeskRoomsViewModel key string to Dagger as a Factory. get and provide both
 * delegate to KeyModule.provide, and checkNotNullFromProvides rejects a null result. The factory
 * has no fields, so create always returns one shared instance.
 */
public final class FrontDeskRoomsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FrontDeskRoomsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FrontDeskRoomsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Java initializes this holder on first access, so INSTANCE is created lazily and only once.
   */
  private static final class InstanceHolder {
    private static final FrontDeskRoomsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FrontDeskRoomsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

package com.garnorio.app.ui.frontdesk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the FrontDeskViewModel key string to Dagger as a Factory. get and provide both call
 * KeyModule.provide, and checkNotNullFromProvides rejects a null result. The factory holds no
 * state, so create always returns one shared instance.
 */
public final class FrontDeskViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FrontDeskViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FrontDeskViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Java initializes this holder on first access, so INSTANCE is built lazily, once.
   */
  private static final class InstanceHolder {
    private static final FrontDeskViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FrontDeskViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

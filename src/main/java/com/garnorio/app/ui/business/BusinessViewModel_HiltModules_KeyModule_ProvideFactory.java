package com.garnorio.app.ui.business;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the BusinessViewModel key string to Dagger as a Factory. get and provide both call
 * KeyModule.provide, and checkNotNullFromProvides rejects a null result. The factory keeps no
 * state, so create always returns one shared instance.
 */
public final class BusinessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BusinessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BusinessViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Java initializes this holder class on first access, so INSTANCE is built lazily, once.
   */
  private static final class InstanceHolder {
    private static final BusinessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BusinessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies the RechargeViewModel key string as a Factory<String>: get() delegates to provide(),
 * which wraps KeyModule.provide() in a null check.
 */
package com.garnorio.app.ui.manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RechargeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RechargeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws instead of passing a null key along.
    return Preconditions.checkNotNullFromProvides(RechargeViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder builds the single shared instance lazily when create() first touches it, relying on
   * JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final RechargeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RechargeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies the ManagerViewModel key string as a Factory<String>: get() delegates to provide(),
 * which wraps KeyModule.provide() in a null check.
 */
package com.garnorio.app.ui.manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ManagerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method ever returns null.
    return Preconditions.checkNotNullFromProvides(ManagerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder creates the shared instance lazily on first create(), relying on JVM class
   * initialization.
   */
  private static final class InstanceHolder {
    private static final ManagerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManagerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Exposes the StaffHomeViewModel key string to Dagger as a Factory of String; get and provide both
 * go to KeyModule.provide, and checkNotNullFromProvides throws if that returns null.
 */
package com.garnorio.app.ui.staff.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StaffHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StaffHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Stateless, so a single instance is shared; the holder class creates it lazily on first
    // create call.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StaffHomeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final StaffHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StaffHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

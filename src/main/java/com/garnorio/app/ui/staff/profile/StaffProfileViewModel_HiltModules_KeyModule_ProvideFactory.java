/*
 * Gives Dagger the StaffProfileViewModel key string as a Factory of String; get defers to provide,
 * which calls KeyModule.provide and throws through checkNotNullFromProvides if the result is null.
 */
package com.garnorio.app.ui.staff.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StaffProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StaffProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory keeps no state, so a single shared instance is returned, created lazily when
    // InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StaffProfileViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final StaffProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StaffProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

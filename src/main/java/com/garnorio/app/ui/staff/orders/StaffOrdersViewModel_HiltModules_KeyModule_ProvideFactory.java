/*
 * Provides the StaffOrdersViewModel key string to Dagger as a Factory of String, reading it from
 * KeyModule.provide and rejecting a null result through checkNotNullFromProvides.
 */
package com.garnorio.app.ui.staff.orders;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StaffOrdersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StaffOrdersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // With no fields to differ, one instance is shared; InstanceHolder builds it the first time
    // create reaches it.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StaffOrdersViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final StaffOrdersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StaffOrdersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

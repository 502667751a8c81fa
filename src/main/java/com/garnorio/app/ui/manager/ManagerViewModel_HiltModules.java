/*
 * Registers ManagerViewModel in two Dagger multibindings: BindsModule maps its class name to the
 * ViewModel, and KeyModule adds that same name to a string set.
 */
package com.garnorio.app.ui.manager;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ManagerViewModel_HiltModules {
  private ManagerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garnorio.app.ui.manager.ManagerViewModel")
    public abstract ViewModel binds(ManagerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Keep this equal to the @StringKey on binds above, or the set and map entries stop
      // matching.
      return "com.garnorio.app.ui.manager.ManagerViewModel";
    }
  }
}

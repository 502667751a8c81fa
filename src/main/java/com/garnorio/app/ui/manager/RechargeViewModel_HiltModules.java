/*
 * Registers RechargeViewModel in two Dagger multibindings: BindsModule maps its class name to the
 * ViewModel, and KeyModule adds that same name to a string set.
 */
package com.garnorio.app.ui.manager;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RechargeViewModel_HiltModules {
  private RechargeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garnorio.app.ui.manager.RechargeViewModel")
    public abstract ViewModel binds(RechargeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This string must equal the @StringKey on binds exactly, or the set and map entries no
      // longer line up.
      return "com.garnorio.app.ui.manager.RechargeViewModel";
    }
  }
}

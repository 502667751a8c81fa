/*
 * Registers StaffProfileViewModel with Dagger under its fully qualified name: BindsModule places
 * the instance in a String-keyed ViewModel map, and KeyModule adds that same name to a String set.
 */
package com.garnorio.app.ui.staff.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StaffProfileViewModel_HiltModules {
  private StaffProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garnorio.app.ui.staff.profile.StaffProfileViewModel")
    public abstract ViewModel binds(StaffProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Has to match the StringKey on binds so both contributions identify the same ViewModel.
      return "com.garnorio.app.ui.staff.profile.StaffProfileViewModel";
    }
  }
}

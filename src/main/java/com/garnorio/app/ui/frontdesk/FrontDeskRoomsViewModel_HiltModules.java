/*
 * Registers FrontDeskRoomsViewModel with Dagger under its fully qualified class name. KeyModule
 * contributes that name to a set of strings. BindsModule puts the view model into a map of
 * ViewModel under the same string key, so both literals must stay identical.
 */
package com.garnorio.app.ui.frontdesk;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The private constructor blocks instantiation; the class only groups the two modules.
 */
public final class FrontDeskRoomsViewModel_HiltModules {
  private FrontDeskRoomsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garnorio.app.ui.frontdesk.FrontDeskRoomsViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garnorio.app.ui.frontdesk.FrontDeskRoomsViewModel")
    public abstract ViewModel binds(FrontDeskRoomsViewModel viewModel);
  }
}

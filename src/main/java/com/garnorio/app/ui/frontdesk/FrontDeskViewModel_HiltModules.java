/*
 * Registers FrontDeskViewModel with Dagger under its fully qualified class name. KeyModule adds
 * that name to a set of strings. BindsModule binds the view model into a map of ViewModel keyed by
 * the same string, so the two literals must match.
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
public final class FrontDeskViewModel_HiltModules {
  private FrontDeskViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garnorio.app.ui.frontdesk.FrontDeskViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garnorio.app.ui.frontdesk.FrontDeskViewModel")
    public abstract ViewModel binds(FrontDeskViewModel viewModel);
  }
}

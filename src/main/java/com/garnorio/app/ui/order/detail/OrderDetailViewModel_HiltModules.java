/*
 * Registers OrderDetailViewModel with Dagger under its fully qualified name in two places:
 * BindsModule puts the instance into a String-keyed map of ViewModel, and KeyModule adds the same
 * name to a set of Strings.
 */
package com.garnorio.app.ui.order.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class OrderDetailViewModel_HiltModules {
  private OrderDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garnorio.app.ui.order.detail.OrderDetailViewModel")
    public abstract ViewModel binds(OrderDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the StringKey on binds so the set entry and the map entry name the
      // same ViewModel.
      return "com.garnorio.app.ui.order.detail.OrderDetailViewModel";
    }
  }
}

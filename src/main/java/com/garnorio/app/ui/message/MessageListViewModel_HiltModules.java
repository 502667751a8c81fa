/*
 * Registers MessageListViewModel in two Dagger multibindings: BindsModule maps its class name to
 * the ViewModel, and KeyModule adds that same name to a string set.
 */
package com.garnorio.app.ui.message;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MessageListViewModel_HiltModules {
  private MessageListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garnorio.app.ui.message.MessageListViewModel")
    public abstract ViewModel binds(MessageListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This string must stay identical to the @StringKey on binds, or the set and map entries
      // stop matching.
      return "com.garnorio.app.ui.message.MessageListViewModel";
    }
  }
}

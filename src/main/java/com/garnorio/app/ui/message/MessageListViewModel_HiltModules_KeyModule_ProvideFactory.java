/*
 * Supplies the MessageListViewModel key string as a Factory<String>: get() delegates to provide(),
 * which wraps KeyModule.provide() in a null check.
 */
package com.garnorio.app.ui.message;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MessageListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws rather than letting a null key through.
    return Preconditions.checkNotNullFromProvides(MessageListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder creates the single shared instance lazily on the first create(), relying on JVM
   * class initialization.
   */
  private static final class InstanceHolder {
    private static final MessageListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessageListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

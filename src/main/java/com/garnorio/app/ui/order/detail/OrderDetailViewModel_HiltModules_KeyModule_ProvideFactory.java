/*
 * Hands Dagger the OrderDetailViewModel key string as a Factory of String, taking it from
 * KeyModule.provide and passing it through checkNotNullFromProvides, which throws rather than
 * return null.
 */
package com.garnorio.app.ui.order.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so one shared instance serves all callers; it is built when
    // InstanceHolder is first touched by create.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(OrderDetailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Fills the orderEventManager field of an MqttForegroundService after the service object already
 * exists, since Android creates services itself and no constructor injection is possible.
 * injectMembers reads the provider on each call and passes the value to the static
 * injectOrderEventManager, which writes the field.
 */
package com.garnorio.app.service;

import com.garnorio.app.domain.manager.OrderEventManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MqttForegroundService_MembersInjector implements MembersInjector<MqttForegroundService> {
  private final Provider<OrderEventManager> orderEventManagerProvider;

  public MqttForegroundService_MembersInjector(
      Provider<OrderEventManager> orderEventManagerProvider) {
    this.orderEventManagerProvider = orderEventManagerProvider;
  }

  public static MembersInjector<MqttForegroundService> create(
      Provider<OrderEventManager> orderEventManagerProvider) {
    return new MqttForegroundService_MembersInjector(orderEventManagerProvider);
  }

  @Override
  public void injectMembers(MqttForegroundService instance) {
    injectOrderEventManager(instance, orderEventManagerProvider.get());
  }

  public static void injectOrderEventManager(MqttForegroundService instance,
      OrderEventManager orderEventManager) {
    // Plain field assignment requires the field to be non-private; a second injection replaces the
    // earlier manager.
    instance.orderEventManager = orderEventManager;
  }
}

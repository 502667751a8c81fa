/*
 * Declares the one method through which an MqttForegroundService instance receives its injected
 * fields.
 */
package com.garnorio.app.service;

public interface MqttForegroundService_GeneratedInjector {
  void injectMqttForegroundService(MqttForegroundService mqttForegroundService);
}

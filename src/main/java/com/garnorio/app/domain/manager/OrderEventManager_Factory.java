/*
 * Makes OrderEventManager objects, which take no dependencies; create always returns one shared
 * factory, while get builds a new manager per call.
 */
package com.garnorio.app.domain.manager;

import dagger.internal.Factory;

public final class OrderEventManager_Factory implements Factory<OrderEventManager> {
    @Override
    public OrderEventManager get() {
        return newInstance();
    }

    public static OrderEventManager_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static OrderEventManager newInstance() {
        return new OrderEventManager();
    }

    private static final class InstanceHolder {
        /**
         * Created when create first reads INSTANCE, through JVM class initialization.
         */
        private static final OrderEventManager_Factory INSTANCE = new OrderEventManager_Factory();
    }
}

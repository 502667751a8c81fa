/*
 * Creates MessageListViewModel instances through a stateless, shared factory; the view model takes
 * no dependencies, so get() simply constructs a new one.
 */
package com.garnorio.app.ui.message;

import dagger.internal.Factory;

public final class MessageListViewModel_Factory implements Factory<MessageListViewModel> {
  @Override
  public MessageListViewModel get() {
    return newInstance();
  }

  public static MessageListViewModel_Factory create() {
    // Every caller receives the same factory object, but each get() still returns a distinct view
    // model.
    return InstanceHolder.INSTANCE;
  }

  public static MessageListViewModel newInstance() {
    return new MessageListViewModel();
  }

  private static final class InstanceHolder {
    private static final MessageListViewModel_Factory INSTANCE = new MessageListViewModel_Factory();
  }
}

package com.bravalin.o.json;

import dagger.internal.Factory;

/**
 * Dagger factory held as a single enum constant; each get builds a fresh mapper, whose constructor
 * needs no dependencies.
 */
public enum NoticeJsonMapper_Factory implements Factory<NoticeJsonMapper> {
  INSTANCE;

  @Override public NoticeJsonMapper get() {
    return new NoticeJsonMapper();
  }

  public static Factory<NoticeJsonMapper> create() {
    return INSTANCE;
  }
}

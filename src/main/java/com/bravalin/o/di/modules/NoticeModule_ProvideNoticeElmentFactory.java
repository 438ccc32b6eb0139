/*
 * Factory for the NoticeElement binding. Each get() calls provideNoticeElment() on the stored
 * NoticeModule and throws NullPointerException if it returns null; the factory adds no caching.
 */
package com.bravalin.o.di.modules;

import com.bravalin.o.download.NoticeElement;

import dagger.internal.Factory;

/**
 * Calls NoticeModule.provideNoticeElment() on every get().
 */
public final class NoticeModule_ProvideNoticeElmentFactory implements Factory<NoticeElement> {
  private final NoticeModule module;

  public NoticeModule_ProvideNoticeElmentFactory(NoticeModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NoticeElement get() {
    NoticeElement provided = module.provideNoticeElment();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Creates a factory tied to the given module instance.
   */
  public static Factory<NoticeElement> create(NoticeModule module) {
    return new NoticeModule_ProvideNoticeElmentFactory(module);
  }
}

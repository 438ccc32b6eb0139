/*
 * Factory for the NoticeDetailsElement binding that hands each get() to
 * NoticeModule.provideNoticeDetailsElement() and refuses a null result with a
 * NullPointerException. Nothing is stored here, so whether the same element comes back each time
 * depends on the module's method.
 */
package com.bravalin.o.di.modules;

import com.bravalin.o.download.NoticeDetailsElement;

import dagger.internal.Factory;

/**
 * Calls NoticeModule.provideNoticeDetailsElement() on every get().
 */
public final class NoticeModule_ProvideNoticeDetailsElementFactory implements Factory<NoticeDetailsElement> {
  private final NoticeModule module;

  public NoticeModule_ProvideNoticeDetailsElementFactory(NoticeModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public NoticeDetailsElement get() {
    NoticeDetailsElement provided = module.provideNoticeDetailsElement();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NoticeDetailsElement> create(NoticeModule module) {
    return new NoticeModule_ProvideNoticeDetailsElementFactory(module);
  }
}

/*
 * Factory for the PostExecutionThread binding. Each get() asks the module, which constructs a new
 * UIThread, and a null answer is turned into a NullPointerException. The factory holds only the
 * module and caches nothing.
 */
package com.bravalin.o.di.modules;

import com.bravalin.o.excutor.PostExecutionThread;

import dagger.internal.Factory;

/**
 * Calls ApplicationModule.providePostExecutionThread() on every get().
 */
public final class ApplicationModule_ProvidePostExecutionThreadFactory implements Factory<PostExecutionThread> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePostExecutionThreadFactory(ApplicationModule module) {
    // Assertions are normally off at run time, so this does not stop a null module; get() would
    // then fail on the module call.
    assert module != null;
    this.module = module;
  }

  @Override
  public PostExecutionThread get() {
    PostExecutionThread provided = module.providePostExecutionThread();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PostExecutionThread> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePostExecutionThreadFactory(module);
  }
}

/*
 * Factory for the Gson binding. Every get() calls provideGson(), which builds a new Gson, so this
 * factory alone never returns the same instance twice.
 */
package com.bravalin.o.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * Calls ApplicationModule.provideGson() on every get().
 */
public final class ApplicationModule_ProvideGsonFactory implements Factory<Gson> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideGsonFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    // Follows Dagger's rule that a @Provides method without @Nullable may not return null.
    Gson provided = module.provideGson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(ApplicationModule module) {
    return new ApplicationModule_ProvideGsonFactory(module);
  }
}

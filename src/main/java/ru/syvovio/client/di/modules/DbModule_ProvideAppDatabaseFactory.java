/*
 * Feeds DbModule.provideAppDatabase() a Context and a set of Room Migration objects, each drawn
 * from its provider at get() time. The static provideAppDatabase() lets a caller make the same
 * module call with values already in hand.
 */
package ru.syvovio.client.di.modules;

import android.content.Context;

import androidx.room.migration.Migration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

import ru.syvovio.client.data.storage.db.AppDatabase;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class DbModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final DbModule module;

  private final Provider<Context> contextProvider;

  /**
   * The whole migration set is resolved at every get(), so a database built here sees whatever
   * migrations the provider yields at that moment.
   */
  private final Provider<Set<Migration>> migrationsProvider;

  private DbModule_ProvideAppDatabaseFactory(DbModule module, Provider<Context> contextProvider, Provider<Set<Migration>> migrationsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.migrationsProvider = migrationsProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(module, contextProvider.get(), migrationsProvider.get());
  }

  public static DbModule_ProvideAppDatabaseFactory create(DbModule module, Provider<Context> contextProvider, Provider<Set<Migration>> migrationsProvider) {
    return new DbModule_ProvideAppDatabaseFactory(module, contextProvider, migrationsProvider);
  }

  public static AppDatabase provideAppDatabase(DbModule instance, Context context, Set<Migration> migrations) {
    // A null database from the module fails here with a NullPointerException instead of reaching
    // the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(context, migrations));
  }
}

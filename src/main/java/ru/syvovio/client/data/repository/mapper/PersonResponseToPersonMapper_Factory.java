/*
 * Creates PersonResponseToPersonMapper objects: the lazily built shared factory's get() and the
 * static newInstance() both run the no-argument constructor.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for PersonResponseToPersonMapper, which has no dependencies, so one shared
 * factory instance serves every request.
 */
public final class PersonResponseToPersonMapper_Factory implements Factory<PersonResponseToPersonMapper> {
  @Override
  public PersonResponseToPersonMapper get() {
    // Builds a new mapper on every call; the factory caches nothing.
    return newInstance();
  }

  public static PersonResponseToPersonMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PersonResponseToPersonMapper newInstance() {
    return new PersonResponseToPersonMapper();
  }

  private static final class InstanceHolder {
    static final PersonResponseToPersonMapper_Factory INSTANCE = new PersonResponseToPersonMapper_Factory();
  }
}

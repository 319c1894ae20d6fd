/*
 * Creates NtvChannelMapper objects through its no-argument constructor; create() returns one
 * lazily built shared factory.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for NtvChannelMapper, which has no dependencies, so one shared factory instance
 * serves every request.
 */
public final class NtvChannelMapper_Factory implements Factory<NtvChannelMapper> {
  @Override
  public NtvChannelMapper get() {
    return newInstance();
  }

  public static NtvChannelMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Runs the constructor directly on each call; get() takes this same path.
   */
  public static NtvChannelMapper newInstance() {
    return new NtvChannelMapper();
  }

  private static final class InstanceHolder {
    static final NtvChannelMapper_Factory INSTANCE = new NtvChannelMapper_Factory();
  }
}

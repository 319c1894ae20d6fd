/*
 * Dagger factory for VkPostResponseToVkPostMapper, which takes no dependencies: create returns one
 * shared factory, and each get builds a new mapper.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

public final class VkPostResponseToVkPostMapper_Factory implements Factory<VkPostResponseToVkPostMapper> {
  @Override
  public VkPostResponseToVkPostMapper get() {
    return newInstance();
  }

  public static VkPostResponseToVkPostMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VkPostResponseToVkPostMapper newInstance() {
    return new VkPostResponseToVkPostMapper();
  }

  /**
   * The JVM initialises this holder on first use of INSTANCE, so the factory is made once.
   */
  private static final class InstanceHolder {
    static final VkPostResponseToVkPostMapper_Factory INSTANCE = new VkPostResponseToVkPostMapper_Factory();
  }
}

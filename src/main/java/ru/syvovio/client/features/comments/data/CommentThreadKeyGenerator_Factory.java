/*
 * Supplies CommentThreadKeyGenerator objects for Dagger. The generator needs no dependencies, so
 * create returns one shared factory from a lazily loaded holder class, while each get still
 * constructs a new generator.
 */
package ru.syvovio.client.features.comments.data;

public final class CommentThreadKeyGenerator_Factory implements dagger.internal.Factory<CommentThreadKeyGenerator> {
  @Override
  public CommentThreadKeyGenerator get() {
    return newInstance();
  }

  public static CommentThreadKeyGenerator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommentThreadKeyGenerator newInstance() {
    return new CommentThreadKeyGenerator();
  }

  private static final class InstanceHolder {
    static final CommentThreadKeyGenerator_Factory INSTANCE = new CommentThreadKeyGenerator_Factory();
  }
}

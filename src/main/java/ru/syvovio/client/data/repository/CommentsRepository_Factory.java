/*
 * Wires CommentsRepository from the API service, the auth repository and four mappers: one each
 * for parent-comment responses, nested-comment responses and posted-comment responses, and one
 * that turns users into comment authors. create stores six providers in private final fields, and
 * get() resolves all six and hands them to newInstance. No dependency is resolved until get() is
 * called, and each call builds a new repository.
 */
package ru.syvovio.client.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.network.NtvApiService;
import ru.syvovio.client.data.repository.mapper.NestedCommentsResponseToNestedCommentsMapper;
import ru.syvovio.client.data.repository.mapper.ParentCommentsResponseToCommentThreadMapper;
import ru.syvovio.client.data.repository.mapper.PostCommentResponseToPostedCommentMapper;
import ru.syvovio.client.data.repository.mapper.UserToCommentAuthorMapper;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class CommentsRepository_Factory implements Factory<CommentsRepository> {
  /**
   * The API service and auth repository providers come first, matching the constructor's first two
   * parameters.
   */
  private final Provider<NtvApiService> ntvApiServiceProvider;

  /**
   * Resolved on each get(); whether it returns a shared or a fresh object is decided by the
   * binding behind the provider.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * The four mapper providers follow in the order parent threads, nested comments, posted comment,
   * comment author, and that order is kept in create, get() and newInstance alike.
   */
  private final Provider<ParentCommentsResponseToCommentThreadMapper> parentCommentsResponseToCommentThreadMapperProvider;

  private final Provider<NestedCommentsResponseToNestedCommentsMapper> nestedCommentsResponseToNestedCommentsMapperProvider;

  private final Provider<PostCommentResponseToPostedCommentMapper> postCommentResponseToPostedCommentMapperProvider;

  private final Provider<UserToCommentAuthorMapper> userToCommentAuthorMapperProvider;

  /**
   * Private, so every factory instance goes through create with all six providers.
   */
  private CommentsRepository_Factory(Provider<NtvApiService> ntvApiServiceProvider, Provider<AuthRepository> authRepositoryProvider, Provider<ParentCommentsResponseToCommentThreadMapper> parentCommentsResponseToCommentThreadMapperProvider, Provider<NestedCommentsResponseToNestedCommentsMapper> nestedCommentsResponseToNestedCommentsMapperProvider, Provider<PostCommentResponseToPostedCommentMapper> postCommentResponseToPostedCommentMapperProvider, Provider<UserToCommentAuthorMapper> userToCommentAuthorMapperProvider) {
    this.ntvApiServiceProvider = ntvApiServiceProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.parentCommentsResponseToCommentThreadMapperProvider = parentCommentsResponseToCommentThreadMapperProvider;
    this.nestedCommentsResponseToNestedCommentsMapperProvider = nestedCommentsResponseToNestedCommentsMapperProvider;
    this.postCommentResponseToPostedCommentMapperProvider = postCommentResponseToPostedCommentMapperProvider;
    this.userToCommentAuthorMapperProvider = userToCommentAuthorMapperProvider;
  }

  @Override
  public CommentsRepository get() {
    // Six provider lookups in a fixed order; an exception from any of them stops construction and
    // reaches the caller.
    return newInstance(ntvApiServiceProvider.get(), authRepositoryProvider.get(), parentCommentsResponseToCommentThreadMapperProvider.get(), nestedCommentsResponseToNestedCommentsMapperProvider.get(), postCommentResponseToPostedCommentMapperProvider.get(), userToCommentAuthorMapperProvider.get());
  }

  /**
   * Each call returns a separate factory over the given providers; none is shared.
   */
  public static CommentsRepository_Factory create(Provider<NtvApiService> ntvApiServiceProvider, Provider<AuthRepository> authRepositoryProvider, Provider<ParentCommentsResponseToCommentThreadMapper> parentCommentsResponseToCommentThreadMapperProvider, Provider<NestedCommentsResponseToNestedCommentsMapper> nestedCommentsResponseToNestedCommentsMapperProvider, Provider<PostCommentResponseToPostedCommentMapper> postCommentResponseToPostedCommentMapperProvider, Provider<UserToCommentAuthorMapper> userToCommentAuthorMapperProvider) {
    return new CommentsRepository_Factory(ntvApiServiceProvider, authRepositoryProvider, parentCommentsResponseToCommentThreadMapperProvider, nestedCommentsResponseToNestedCommentsMapperProvider, postCommentResponseToPostedCommentMapperProvider, userToCommentAuthorMapperProvider);
  }

  /**
   * The direct construction path, whose parameters mirror the CommentsRepository constructor one
   * for one; adding a mapper there means adding a field, a create parameter and an argument here.
   */
  public static CommentsRepository newInstance(NtvApiService ntvApiService, AuthRepository authRepository, ParentCommentsResponseToCommentThreadMapper parentCommentsResponseToCommentThreadMapper, NestedCommentsResponseToNestedCommentsMapper nestedCommentsResponseToNestedCommentsMapper, PostCommentResponseToPostedCommentMapper postCommentResponseToPostedCommentMapper, UserToCommentAuthorMapper userToCommentAuthorMapper) {
    return new CommentsRepository(ntvApiService, authRepository, parentCommentsResponseToCommentThreadMapper, nestedCommentsResponseToNestedCommentsMapper, postCommentResponseToPostedCommentMapper, userToCommentAuthorMapper);
  }
}

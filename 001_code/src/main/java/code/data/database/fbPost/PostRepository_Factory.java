/*
 * Dagger factory that builds a new PostRepository on each get call, taking the PostDao from the
 * provider at that moment rather than when the factory is created.
 */
package code.data.database.fbPost;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostRepository_Factory implements Factory<PostRepository> {
  private final Provider<PostDao> postDaoProvider;

  public PostRepository_Factory(Provider<PostDao> postDaoProvider) {
    this.postDaoProvider = postDaoProvider;
  }

  @Override
  public PostRepository get() {
    return new PostRepository(postDaoProvider.get());
  }

  public static PostRepository_Factory create(Provider<PostDao> postDaoProvider) {
    return new PostRepository_Factory(postDaoProvider);
  }
}

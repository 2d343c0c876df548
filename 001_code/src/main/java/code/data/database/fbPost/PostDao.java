/*
 * Declares bulk inserting of posts, plus reading, counting and deleting them by owner id.
 */
package code.data.database.fbPost;

import io.reactivex.Flowable;

import java.util.List;

public interface PostDao {

    Flowable<List<PostWrapper>> getPostsByOwner(long uid);

    void insertAll(List<Post> users);

    long countByOwner(long uid);

    void deleteByOwner(long uid);
}

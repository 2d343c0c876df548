/*
 * Wraps PostDao calls for one owner, and the owner defaults to the Preferences user id, read on
 * each call; counting and inserting are deferred until subscription, while deletePosts runs the
 * DAO call at once.
 */
package code.data.database.fbPost

import code.utils.Preferences

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable

class PostRepository(private val postDao: PostDao) {


    fun getPostWrappers(owner: Long = Preferences.getUserId()): Flowable<List<PostWrapper>> {
        return postDao.getPostsByOwner(owner)
    }

    fun insertPosts(newPosts: List<Post>): Completable {
        return Completable.fromAction { postDao.insertAll(newPosts) }
    }

    fun countAllPosts(owner: Long = Preferences.getUserId()): Observable<Long> =
            Observable.fromCallable { postDao.countByOwner(owner) }

    fun deletePosts(owner: Long = Preferences.getUserId()) = postDao.deleteByOwner(owner)

}

/*
 * Wraps PhotoDao calls for one owner, and the owner defaults to the Preferences user id, which is
 * read again on each call.
 */
package code.data.database.fbPhoto

import code.utils.Preferences

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable

class PhotoRepository(private val photoDao: PhotoDao) {

    /**
     * fromCallable and fromAction defer the DAO work until subscription, while deletePhotos runs
     * at once on the calling thread.
     */
    fun countAllPhotos(owner: Long = Preferences.getUserId()): Observable<Long> {
        return Observable.fromCallable { photoDao.countByOwner(owner) }
    }

    fun getPhotoWrappers(owner: Long = Preferences.getUserId()): Flowable<List<PhotoWrapper>> {
        return photoDao.observePhotosByOwner(owner)
    }

    fun insertPhotos(newPhotos: List<Photo>): Completable {
        return Completable.fromAction { photoDao.insertAll(newPhotos) }
    }

    fun deletePhotos(owner: Long = Preferences.getUserId()) = photoDao.deleteByOwner(owner)

}

package code.data.database.fbVideo

import code.utils.Preferences

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Action

import java.util.concurrent.Callable

class VideoRepository(private val videoDao: VideoDao) {

    /**
     * [Observable] to load number of your saved videos synchronously
     */
    fun countVideos(owner: Long = Preferences.getUserId())
            : Observable<Long> {
        // The count runs only on subscription, on whichever thread subscribes.
        return Observable.fromCallable(Callable {
            videoDao.countByOwner(owner)
        })
    }

    /**
     * Get videos and observe the changes. The [Flowable] will be notified when changes happen
     */
    fun getVideos(owner: Long = Preferences.getUserId())
            : Flowable<List<VideoWrapper>> {
        // The owner default is read from Preferences when this is called, not on each emission.
        return videoDao.observeVideosByOwner(owner)
    }

    /**
     * To insert a list of videos to database
     */
    fun insertVideos(newVideos: List<Video>): Completable {
        // Nothing is inserted until the Completable is subscribed.
        return Completable.fromAction(Action {
            videoDao.insertVideos(newVideos)
        })
    }

    /**
     * To delete all the videos of the given account
     */
    fun deleteVideos(owner: Long = Preferences.getUserId()) {
        // Runs at once on the calling thread.
        videoDao.deleteByOwner(owner)
    }

}

/*
 * Collects the user's profile photos page by page and stores them. doInBackground opens the mobile
 * profile photos page, reads an album link, then asks the parser for numbered pages of that album.
 * Each batch of unseen photos is saved as it arrives. savePhotos writes on the RxJava IO scheduler
 * and only logs the outcome.
 */
package code.jobs.task

import android.annotation.SuppressLint
import code.data.database.fbPhoto.Photo
import code.data.database.fbPhoto.PhotoRepository
import code.network.parser.Parser
import code.utils.Preferences
import code.utils.Tools
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

class GetPhotosTask(
        mainThread: MainThread,
        executor: Executor,
        private val photoRepository: PhotoRepository
) : JsoupTask<String, Boolean>(mainThread, executor) {

    override val tag = "${super.tag} - ${GetPhotosTask::class.java.simpleName}"

    override fun doInBackground(params: String): Boolean {
        var counter = 1
        var photoAlbumUrl = ""
        val photoList = mutableListOf<Photo>()
        try {
            val conn = createConnection("https://mbasic.facebook.com/profile.php?v=photos")
            val connectResponse = conn.addDefaultCookies().execute(false)
            val link = Parser.getDownloadPhotoAlbumLink(connectResponse)
            link?.let { photoAlbumUrl = "https://m.facebook.com$it" }

            // Stops when a page adds nothing new, whether it is empty or all duplicates, so a site
            // that repeats its last page still ends the loop. isIdle is checked around each fetch,
            // so a stopped task returns false without recording a time.
            while (true) {
                if (isIdle()) return false
                val list = Parser.getPhotoList(photoAlbumUrl, counter, params, this)
                if (isIdle()) return false
                val uniqueItems = list?.filter { !photoList.contains(it) } ?: listOf()
                val isEmpty = uniqueItems.isEmpty()
                if (!isEmpty) {
                    photoList.addAll(uniqueItems)
                    savePhotos(uniqueItems)
                    counter++
                }
                if (isEmpty) break
            }
            // The photos time is recorded only after a complete pass. Any thrown error is logged
            // with the failing page number and yields false.
            Preferences.setPhotosTime(System.currentTimeMillis())
            return true
        } catch (e: Throwable) {
            Tools.logCrash("GetPhotosTask", "!!ERROR process($params, $counter)", e)
        }
        return false

    }

    @SuppressLint("CheckResult")
    private fun savePhotos(photos: List<Photo>) {
        photoRepository.insertPhotos(photos)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Tools.log(tag, "SUCCESS!!! savePhotosToBase()")
                }, {
                    Tools.logE(tag, "!!ERROR savePhotosToBase()", it)
                })
    }

}

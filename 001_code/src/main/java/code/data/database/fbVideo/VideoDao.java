/*
 * Declares the video table operations: batch insert, delete and count by owner, and a stream of
 * one owner's videos paired with their users.
 */
package code.data.database.fbVideo;

import io.reactivex.Flowable;

import java.util.List;

public interface VideoDao {
    void insertVideos(List<Video> videos);

    void deleteByOwner(long owner);

    Flowable<List<VideoWrapper>> observeVideosByOwner(long owner);

    long countByOwner(long ownerId);
}

/*
 * Photo storage contract: bulk insert, per-owner delete and count, and a live stream of one
 * owner's photos.
 */
package code.data.database.fbPhoto;

import io.reactivex.Flowable;

import java.util.List;

public interface PhotoDao {
    void insertAll(List<Photo> photos);

    void deleteByOwner(long userId);

    Flowable<List<PhotoWrapper>> observePhotosByOwner(long userId);

    long countByOwner(long userId);
}

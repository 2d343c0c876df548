/*
 * Writes and reads rows of the fb_video table through Room, and pairs each video read back with
 * the user rows whose user_id equals its owner_video. Inserts use a reusable insert adapter and
 * deletes use a shared statement, each run inside a transaction. observeVideosByOwner returns a
 * Flowable whose query runs again whenever the users or fb_video table is invalidated. Each run
 * first reads every video row and collects empty user lists keyed by owner_video, then fills those
 * lists with batched IN queries. countByOwner is a one-shot synchronous count.
 */
package code.data.database.fbVideo;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import code.data.database.user.User;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class VideoDao_Impl implements VideoDao {
  private final RoomDatabase __db;

  /**
   * Binds each Video to one INSERT OR REPLACE statement, so a row that clashes on a primary or
   * unique key overwrites the stored row instead of failing the insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVideo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideo;

  /**
   * Holds the compiled delete-by-owner statement so repeated calls reuse it; each caller must
   * acquire it and release it when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByOwner;

  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `fb_video`(`owner`,`owner_video`,`id`,`date_posted`,`date_posted_text`,`link`,`title_album`,`picture`,`message`,`link_content`,`shares_counter`,`likes_counter`,`comments_counter`,`views_counter`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter positions 1 to 15 follow the column list in createQuery, so adding or reordering
      // a column means changing both places. The six text fields bind SQL NULL when their getter
      // returns null.
      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        stmt.bindLong(1, value.getOwner());
        stmt.bindLong(2, value.getOwnerVideo());
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getDatePosted());
        if (value.getDatePostedText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDatePostedText());
        }
        if (value.getLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLink());
        }
        if (value.getTitleAlbum() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitleAlbum());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPicture());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMessage());
        }
        if (value.getLinkContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLinkContent());
        }
        stmt.bindLong(11, value.getSharesCounter());
        stmt.bindLong(12, value.getLikesCounter());
        stmt.bindLong(13, value.getCommentsCounter());
        stmt.bindLong(14, value.getViewsCounter());
        stmt.bindLong(15, value.getType());
      }
    };
    this.__deletionAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fb_video` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fb_video WHERE owner=?";
        return _query;
      }
    };
  }

  /**
   * The whole list is written in one transaction, so either every video is stored or none is. An
   * empty list opens and commits a transaction that writes nothing.
   */
  @Override
  public void insertVideos(final List<Video> videos) {
    // setTransactionSuccessful is reached only if every insert returned normally. endTransaction
    // runs on both paths, so an exception skips setTransactionSuccessful.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideo.insert(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByOwner(final long owner) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOwner.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, owner);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, on both success and failure, so the next
      // deleteByOwner can reuse the same compiled statement.
      __preparedStmtOfDeleteByOwner.release(_stmt);
    }
  }

  @Override
  public Flowable<List<VideoWrapper>> observeVideosByOwner(final long owner) {
    final String _sql = "SELECT * FROM fb_video WHERE owner =? ORDER BY date_posted DESC";
    // Acquired and bound once per call and then reused by every run of the Callable below; it goes
    // back to the pool only in finalize, when the Callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    // Because both tables are listed, a change to a user row also produces a new emission, not
    // just a change to fb_video.
    return RxRoom.createFlowable(__db, new String[]{"users","fb_video"}, new Callable<List<VideoWrapper>>() {
      @Override
      public List<VideoWrapper> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          final int _cursorIndexOfOwnerVideo = _cursor.getColumnIndexOrThrow("owner_video");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDatePosted = _cursor.getColumnIndexOrThrow("date_posted");
          final int _cursorIndexOfDatePostedText = _cursor.getColumnIndexOrThrow("date_posted_text");
          final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
          final int _cursorIndexOfTitleAlbum = _cursor.getColumnIndexOrThrow("title_album");
          final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfLinkContent = _cursor.getColumnIndexOrThrow("link_content");
          final int _cursorIndexOfSharesCounter = _cursor.getColumnIndexOrThrow("shares_counter");
          final int _cursorIndexOfLikesCounter = _cursor.getColumnIndexOrThrow("likes_counter");
          final int _cursorIndexOfCommentsCounter = _cursor.getColumnIndexOrThrow("comments_counter");
          final int _cursorIndexOfViewsCounter = _cursor.getColumnIndexOrThrow("views_counter");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final List<VideoWrapper> _result = new ArrayList<VideoWrapper>(_cursor.getCount());
          // Keys are owner_video values. Each value is one list shared by every wrapper with that
          // key, and it stays empty until the relationship fetch after the loop.
          final android.support.v4.util.ArrayMap<Long, ArrayList<User>> _mapUsersOwnerVideo = new android.support.v4.util.ArrayMap<Long, ArrayList<User>>();
          while(_cursor.moveToNext()) {

            final Video _item_1;
            // A Video is built unless all 15 of its columns are NULL; in that case the wrapper
            // holds a null video.
            if (! (_cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfOwnerVideo) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDatePosted) && _cursor.isNull(_cursorIndexOfDatePostedText) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfTitleAlbum) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfLinkContent) && _cursor.isNull(_cursorIndexOfSharesCounter) && _cursor.isNull(_cursorIndexOfLikesCounter) && _cursor.isNull(_cursorIndexOfCommentsCounter) && _cursor.isNull(_cursorIndexOfViewsCounter) && _cursor.isNull(_cursorIndexOfType))) {
              _item_1 = new Video();
              _item_1.setOwner(_cursor.getLong(_cursorIndexOfOwner));
              _item_1.setOwnerVideo(_cursor.getLong(_cursorIndexOfOwnerVideo));
              _item_1.setId(_cursor.getLong(_cursorIndexOfId));
              _item_1.setDatePosted(_cursor.getLong(_cursorIndexOfDatePosted));
              _item_1.setDatePostedText(_cursor.getString(_cursorIndexOfDatePostedText));
              _item_1.setLink(_cursor.getString(_cursorIndexOfLink));
              _item_1.setTitleAlbum(_cursor.getString(_cursorIndexOfTitleAlbum));
              _item_1.setPicture(_cursor.getString(_cursorIndexOfPicture));
              _item_1.setMessage(_cursor.getString(_cursorIndexOfMessage));
              _item_1.setLinkContent(_cursor.getString(_cursorIndexOfLinkContent));
              _item_1.setSharesCounter(_cursor.getInt(_cursorIndexOfSharesCounter));
              _item_1.setLikesCounter(_cursor.getInt(_cursorIndexOfLikesCounter));
              _item_1.setCommentsCounter(_cursor.getInt(_cursorIndexOfCommentsCounter));
              _item_1.setViewsCounter(_cursor.getInt(_cursorIndexOfViewsCounter));
              _item_1.setType(_cursor.getInt(_cursorIndexOfType));
            } else {
              _item_1 = null;
            }
            final VideoWrapper _item = new VideoWrapper();
            // Wrappers whose owner_video is NULL get no users list, so getFirstUser returns null
            // for them. Example: three rows with owner_video 7, 7 and 9 create two lists, and the
            // first two wrappers hold the same list object.
            if (!_cursor.isNull(_cursorIndexOfOwnerVideo)) {
              final Long _tmpKey = _cursor.getLong(_cursorIndexOfOwnerVideo);
              ArrayList<User> _tmpUsersOwnerVideo = _mapUsersOwnerVideo.get(_tmpKey);
              if (_tmpUsersOwnerVideo == null) {
                _tmpUsersOwnerVideo = new ArrayList<User>();
                _mapUsersOwnerVideo.put(_tmpKey, _tmpUsersOwnerVideo);
              }
              _item.setUsers(_tmpUsersOwnerVideo);
            }
            _item.setVideo(_item_1);
            _result.add(_item);
          }
          // This must run after the loop. It fills the lists already handed to the wrappers, so
          // the wrappers see their users without being touched again.
          __fetchRelationshipUsersAscomCodeDataDatabaseUserUser(_mapUsersOwnerVideo);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public long countByOwner(final long ownerId) {
    final String _sql = "SELECT COUNT(*) FROM fb_video WHERE owner =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // COUNT(*) without GROUP BY yields exactly one row. The 0 branch is reached only if the
      // cursor has no first row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the statement in finally returns the pooled query even
      // when reading throws.
      _statement.release();
    }
  }

  /**
   * Loads the users whose user_id is a key of _map and appends each one to that key's list. It
   * changes the lists in place and returns nothing.
   */
  private void __fetchRelationshipUsersAscomCodeDataDatabaseUserUser(
      final android.support.v4.util.ArrayMap<Long, ArrayList<User>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    // With no keys, it returns without querying, so an empty "IN ()" statement is never built.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite caps bound parameters per statement (999 by default in older versions), so a larger
    // map is split into chunks of at most 999 keys, each fetched by a recursive call. Example:
    // 2500 keys give chunks of 999, 999 and 502, and the last chunk is sent by the check after the
    // loop. The chunk maps hold the same list objects, so results land in the caller's lists.
    if (_map.size() > 999) {
      // recursive call
      android.support.v4.util.ArrayMap<Long, ArrayList<User>> _tmpInnerMap = new android.support.v4.util.ArrayMap<Long, ArrayList<User>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipUsersAscomCodeDataDatabaseUserUser(_tmpInnerMap);
          _tmpInnerMap = new android.support.v4.util.ArrayMap<Long, ArrayList<User>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the final partial chunk; it is skipped when the size is an exact multiple of 999,
      // because the loop already flushed every chunk.
      if(_tmpIndex > 0) {
        __fetchRelationshipUsersAscomCodeDataDatabaseUserUser(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `user_id`,`user_name`,`user_avatar`,`user_sex`,`user_birthday`,`user_online`,`user_avatar_big`,`user_city`,`user_nicky`,`user_has_post_on_wall`,`user_in_app`,`user_can_post`,`user_can_message`,`user_rating`,`user_time_update` FROM `users` WHERE `user_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key, so the argument count below equals the number of keys.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys from position 1 upward in the key set's iteration order, matching the
    // placeholders one to one.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _itemKeyIndex = _cursor.getColumnIndex("user_id");
      // Without a user_id column no row can be matched to a key, so every list is left as it was.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
      final int _cursorIndexOfUserAvatar = _cursor.getColumnIndexOrThrow("user_avatar");
      final int _cursorIndexOfUserSex = _cursor.getColumnIndexOrThrow("user_sex");
      final int _cursorIndexOfUserBirthday = _cursor.getColumnIndexOrThrow("user_birthday");
      final int _cursorIndexOfUserOnline = _cursor.getColumnIndexOrThrow("user_online");
      final int _cursorIndexOfUserAvatarBig = _cursor.getColumnIndexOrThrow("user_avatar_big");
      final int _cursorIndexOfUserCity = _cursor.getColumnIndexOrThrow("user_city");
      final int _cursorIndexOfUserNicky = _cursor.getColumnIndexOrThrow("user_nicky");
      final int _cursorIndexOfUserHasPostOnWall = _cursor.getColumnIndexOrThrow("user_has_post_on_wall");
      final int _cursorIndexOfUserInApp = _cursor.getColumnIndexOrThrow("user_in_app");
      final int _cursorIndexOfUserCanPost = _cursor.getColumnIndexOrThrow("user_can_post");
      final int _cursorIndexOfUserCanMessage = _cursor.getColumnIndexOrThrow("user_can_message");
      final int _cursorIndexOfUserRating = _cursor.getColumnIndexOrThrow("user_rating");
      final int _cursorIndexOfUserTimeUpdate = _cursor.getColumnIndexOrThrow("user_time_update");
      while(_cursor.moveToNext()) {
        // Rows with a NULL user_id are skipped. A user whose id has no list in the map is also
        // dropped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final Long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<User> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final User _item_1;
            _item_1 = new User();
            _item_1.setUserId(_cursor.getLong(_cursorIndexOfUserId));
            _item_1.setName(_cursor.getString(_cursorIndexOfUserName));
            _item_1.setAvatar(_cursor.getString(_cursorIndexOfUserAvatar));
            _item_1.setSex(_cursor.getInt(_cursorIndexOfUserSex));
            _item_1.setBirthday(_cursor.getString(_cursorIndexOfUserBirthday));
            // The online, post-on-wall, in-app, can-post, can-message and rating values are read
            // as Integer, so a SQL NULL stays null instead of becoming a number.
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfUserOnline)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfUserOnline);
            }
            _item_1.setOnline(_tmp);
            _item_1.setAvatarBig(_cursor.getString(_cursorIndexOfUserAvatarBig));
            _item_1.setCity(_cursor.getString(_cursorIndexOfUserCity));
            _item_1.setNick(_cursor.getString(_cursorIndexOfUserNicky));
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUserHasPostOnWall)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfUserHasPostOnWall);
            }
            _item_1.setHasPostOnWall(_tmp_1);
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUserInApp)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfUserInApp);
            }
            _item_1.setInApp(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUserCanPost)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfUserCanPost);
            }
            _item_1.setCanPost(_tmp_3);
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfUserCanMessage)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfUserCanMessage);
            }
            _item_1.setCanMessage(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfUserRating)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfUserRating);
            }
            _item_1.setRating(_tmp_5);
            _item_1.setTimeUpdate(_cursor.getLong(_cursorIndexOfUserTimeUpdate));
            // Users are appended in cursor order. The query has no ORDER BY, so this code does not
            // fix the order within a list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}

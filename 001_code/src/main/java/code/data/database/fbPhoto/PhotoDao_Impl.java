/*
 * Implements PhotoDao over a Room database for the fb_photo table. The constructor prepares the
 * insert, delete-by-id and shared delete-by-owner statements once, and both write methods run
 * inside a transaction so a failure rolls back. observePhotosByOwner returns a Flowable that
 * re-runs its query whenever the users or fb_photo tables change. Each run reads photo rows newest
 * first, wraps each in a PhotoWrapper, and gathers the owner_photo values into a map of user
 * lists. loadUsers then fills those lists from the users table with one IN query per batch of at
 * most 999 ids, so the wrappers receive their users only after the whole cursor has been read.
 */
package code.data.database.fbPhoto;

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
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class PhotoDao_Impl implements PhotoDao {
  /**
   * Database that every statement is built on and run against; it also opens and closes the
   * transactions.
   */
  private final RoomDatabase __db;

  /**
   * Binds a Photo's fourteen fields into an INSERT OR REPLACE, so a row that clashes with an
   * existing key overwrites it instead of raising a conflict error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPhoto;

  /**
   * Deletes one fb_photo row matched on its id column; only the id of the given Photo is bound.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPhoto;

  /**
   * One DELETE-by-owner statement, acquired and released on each call so it can be reused across
   * calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByOwner;

  public PhotoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoto = new EntityInsertionAdapter<Photo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `fb_photo`(`owner`,`owner_photo`,`id`,`date_posted`,`date_posted_text`,`link`,`title_album`,`picture`,`message`,`link_content`,`shares_counter`,`likes_counter`,`comments_counter`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        // Parameter positions follow the column list in createQuery: 1 owner, 2 owner_photo, 3 id,
        // and so on up to 14 type; reordering either side silently shifts values into the wrong
        // columns.
        stmt.bindLong(1, value.getOwner());
        stmt.bindLong(2, value.getOwnerPhoto());
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getDatePosted());
        // String fields may be null and bindString does not accept null, so a null goes through
        // bindNull and is stored as SQL NULL.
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
        // Counters and type come from primitive getters, so they are bound directly with no null
        // check.
        stmt.bindLong(11, value.getSharesCounter());
        stmt.bindLong(12, value.getLikesCounter());
        stmt.bindLong(13, value.getCommentsCounter());
        stmt.bindLong(14, value.getType());
      }
    };
    this.__deletionAdapterOfPhoto = new EntityDeletionOrUpdateAdapter<Photo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fb_photo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM fb_photo WHERE owner=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Photo> photos) {
    // All photos go in one transaction: if any insert throws, endTransaction runs without
    // setTransactionSuccessful and the whole batch is rolled back. An empty list just opens and
    // commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoto.insert(photos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByOwner(long userId) {
    // The shared statement is taken before the transaction and handed back in finally, after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOwner.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Removes every photo whose owner equals userId; no matching rows is not an error.
      _stmt.bindLong(_argIndex, userId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByOwner.release(_stmt);
    }
  }

  @Override
  public Flowable<List<PhotoWrapper>> observePhotosByOwner(long userId) {
    // Rows come back newest first by date_posted, and the returned list keeps that order.
    final String _sql = "SELECT * FROM fb_photo WHERE owner =? ORDER BY date_posted DESC";
    // The pooled query is bound once here and reused by every re-run of the Flowable; it goes back
    // to the pool only when the Callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // The Flowable re-queries whenever either the users or the fb_photo table is invalidated, so a
    // change to a user row also pushes a fresh list for this owner's photos.
    return RxRoom.createFlowable(__db, new String[]{"users","fb_photo"}, new Callable<List<PhotoWrapper>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PhotoWrapper> call() throws Exception {
        // Runs on each emission; the cursor is closed in finally even when a column lookup or row
        // mapping throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Maps each owner_photo value to the user list that loadUsers fills later; wrappers that
          // share an owner_photo share the same list object.
          final ArrayMap<Long, ArrayList<User>> _collectionUsers = new ArrayMap<Long, ArrayList<User>>();
          // getColumnIndexOrThrow throws if a column is missing, so a schema mismatch fails here
          // instead of producing default values.
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          final int _cursorIndexOfOwnerPhoto = _cursor.getColumnIndexOrThrow("owner_photo");
          final int _cursorIndexOfPhotoId = _cursor.getColumnIndexOrThrow("id");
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
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          // Sized to the row count because every row yields exactly one wrapper.
          final List<PhotoWrapper> _result = new ArrayList<PhotoWrapper>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhotoWrapper _item;
            final Photo _tmpPhoto;
            // A Photo is built unless all fourteen columns are NULL; in that case the wrapper
            // holds a null photo but is still added to the result.
            if (! (_cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfOwnerPhoto) && _cursor.isNull(_cursorIndexOfPhotoId) && _cursor.isNull(_cursorIndexOfDatePosted) && _cursor.isNull(_cursorIndexOfDatePostedText) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfTitleAlbum) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfLinkContent) && _cursor.isNull(_cursorIndexOfSharesCounter) && _cursor.isNull(_cursorIndexOfLikesCounter) && _cursor.isNull(_cursorIndexOfCommentsCounter) && _cursor.isNull(_cursorIndexOfType))) {
              _tmpPhoto = new Photo();
              _tmpPhoto.setOwner(_cursor.getLong(_cursorIndexOfOwner));
              _tmpPhoto.setOwnerPhoto(_cursor.getLong(_cursorIndexOfOwnerPhoto));
              _tmpPhoto.setId(_cursor.getLong(_cursorIndexOfPhotoId));
              _tmpPhoto.setDatePosted(_cursor.getLong(_cursorIndexOfDatePosted));
              _tmpPhoto.setDatePostedText(_cursor.getString(_cursorIndexOfDatePostedText));
              _tmpPhoto.setLink(_cursor.getString(_cursorIndexOfLink));
              _tmpPhoto.setTitleAlbum(_cursor.getString(_cursorIndexOfTitleAlbum));
              _tmpPhoto.setPicture(_cursor.getString(_cursorIndexOfPicture));
              _tmpPhoto.setMessage(_cursor.getString(_cursorIndexOfMessage));
              _tmpPhoto.setLinkContent(_cursor.getString(_cursorIndexOfLinkContent));
              _tmpPhoto.setSharesCounter(_cursor.getInt(_cursorIndexOfSharesCounter));
              _tmpPhoto.setLikesCounter(_cursor.getInt(_cursorIndexOfLikesCounter));
              _tmpPhoto.setCommentsCounter(_cursor.getInt(_cursorIndexOfCommentsCounter));
              _tmpPhoto.setType(_cursor.getInt(_cursorIndexOfType));
            }  else  {
              _tmpPhoto = null;
            }
            _item = new PhotoWrapper();
            // Only a non-null owner_photo links the wrapper to users; otherwise its list stays
            // unset and getFirstUser returns null. Example: two rows with owner_photo 7 both point
            // at the single list stored under key 7, which loadUsers fills once.
            if (!_cursor.isNull(_cursorIndexOfOwnerPhoto)) {
              final Long _tmpKey = _cursor.getLong(_cursorIndexOfOwnerPhoto);
              ArrayList<User> _tmpUsersCollection = _collectionUsers.get(_tmpKey);
              if (_tmpUsersCollection == null) {
                _tmpUsersCollection = new ArrayList<User>();
                _collectionUsers.put(_tmpKey, _tmpUsersCollection);
              }
              _item.setUsers(_tmpUsersCollection);
            }
            _item.setPhoto(_tmpPhoto);
            _result.add(_item);
          }
          // Users load after the cursor loop so every key is known and one query per batch covers
          // them; the lists the wrappers already hold are filled in place.
          PhotoDao_Impl.this.loadUsers(_collectionUsers);
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public long countByOwner(long userId) {
    // Runs synchronously on the calling thread and returns how many photos this owner has.
    final String _sql = "SELECT COUNT(*) FROM fb_photo WHERE owner =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // COUNT(*) yields one row; the 0 branch only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released in finally, so an exception while
      // reading still returns them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fills each list in the map with the users whose user_id equals its key, using an IN query over
   * the keys. A key with no matching user keeps an empty list.
   */
  private void loadUsers(ArrayMap<Long, ArrayList<User>> _map) {
    java.util.Set<Long> __mapKeySet = _map.keySet();
    // With no keys no query is run at all.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are loaded in batches of 999 keys
    if (_map.size() > 999) {
      // Each batch map holds references to the caller's own lists, so filling a batch fills the
      // caller's map. 999 matches SQLite's default limit on bound parameters; for example 2100
      // keys are sent as batches of 999, 999 and 102, and each recursive call takes the small-set
      // path below.
      ArrayMap<Long, ArrayList<User>> _tmpInnerMap = new ArrayMap<Long, ArrayList<User>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is flushed, a fresh map started and the counter reset to 0.
        if (_tmpIndex == 999) {
          loadUsers(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<User>>(999);
          _tmpIndex = 0;
        }
      }
      // Flushes the leftover partial batch; when the key count is an exact multiple of 999 there
      // is none.
      if (_tmpIndex > 0) {
        loadUsers(_tmpInnerMap);
      }
      // Returns so the single query below never runs on the whole oversized key set.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `user_id`,`user_name`,`user_avatar`,`user_sex`,`user_birthday`,`user_online`,`user_avatar_big`,`user_city`,`user_nicky`,`user_has_post_on_wall`,`user_in_app`,`user_can_post`,`user_can_message`,`user_rating`,`user_time_update` FROM `users` WHERE `user_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one comma-separated placeholder per key, matching the arguments bound below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order, starting at position 1.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _itemKeyIndex = _cursor.getColumnIndex("user_id");
      // Without a user_id column no row can be matched to a key, so nothing is filled.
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
        if (!_cursor.isNull(_itemKeyIndex)) {
          final Long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Rows whose id is not a key of this map are skipped.
          ArrayList<User> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final User _item_1;
            final Integer _tmpOnline;
            // Nullable integer columns become null Integers, because getInt alone would not tell
            // NULL apart from a stored number.
            if (_cursor.isNull(_cursorIndexOfUserOnline)) {
              _tmpOnline = null;
            } else {
              _tmpOnline = _cursor.getInt(_cursorIndexOfUserOnline);
            }
            final Integer _tmpHasPostOnWall;
            if (_cursor.isNull(_cursorIndexOfUserHasPostOnWall)) {
              _tmpHasPostOnWall = null;
            } else {
              _tmpHasPostOnWall = _cursor.getInt(_cursorIndexOfUserHasPostOnWall);
            }
            final Integer _tmpInApp;
            if (_cursor.isNull(_cursorIndexOfUserInApp)) {
              _tmpInApp = null;
            } else {
              _tmpInApp = _cursor.getInt(_cursorIndexOfUserInApp);
            }
            final Integer _tmpCanPost;
            if (_cursor.isNull(_cursorIndexOfUserCanPost)) {
              _tmpCanPost = null;
            } else {
              _tmpCanPost = _cursor.getInt(_cursorIndexOfUserCanPost);
            }
            final Integer _tmpCanMessage;
            if (_cursor.isNull(_cursorIndexOfUserCanMessage)) {
              _tmpCanMessage = null;
            } else {
              _tmpCanMessage = _cursor.getInt(_cursorIndexOfUserCanMessage);
            }
            final Integer _tmpRating;
            if (_cursor.isNull(_cursorIndexOfUserRating)) {
              _tmpRating = null;
            } else {
              _tmpRating = _cursor.getInt(_cursorIndexOfUserRating);
            }
            _item_1 = new User();
            _item_1.setUserId(_cursor.getLong(_cursorIndexOfUserId));
            _item_1.setName(_cursor.getString(_cursorIndexOfUserName));
            _item_1.setAvatar(_cursor.getString(_cursorIndexOfUserAvatar));
            // Sex and timeUpdate are read as primitives without a null check.
            _item_1.setSex(_cursor.getInt(_cursorIndexOfUserSex));
            _item_1.setBirthday(_cursor.getString(_cursorIndexOfUserBirthday));
            _item_1.setOnline(_tmpOnline);
            _item_1.setAvatarBig(_cursor.getString(_cursorIndexOfUserAvatarBig));
            _item_1.setCity(_cursor.getString(_cursorIndexOfUserCity));
            _item_1.setNick(_cursor.getString(_cursorIndexOfUserNicky));
            _item_1.setHasPostOnWall(_tmpHasPostOnWall);
            _item_1.setInApp(_tmpInApp);
            _item_1.setCanPost(_tmpCanPost);
            _item_1.setCanMessage(_tmpCanMessage);
            _item_1.setRating(_tmpRating);
            _item_1.setTimeUpdate(_cursor.getLong(_cursorIndexOfUserTimeUpdate));
            // Appending to the shared list makes the user visible through every wrapper that holds
            // it.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed even if mapping a row throws.
      _cursor.close();
    }
  }
}

/*
 * Implements PostDao on a Room database, with posts kept in the fb_post table. The constructor
 * builds the insert, delete-by-id and delete-by-owner statements once, and the methods reuse them.
 * Inserts use INSERT OR REPLACE inside one transaction, and deletes and counts filter on the owner
 * column. Reading takes two passes: getPostsByOwner walks the post rows and groups them by
 * owner_post into a map of empty user lists. The private relationship loader then fills those
 * lists from the users table. The returned Flowable re-runs the whole query whenever the users or
 * fb_post table changes.
 */
package code.data.database.fbPost;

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

public class PostDao_Impl implements PostDao {
  /**
   * Database handle that every query and transaction here goes through; RxRoom also uses it to
   * learn when the watched tables change.
   */
  private final RoomDatabase database;

  /**
   * Writes with INSERT OR REPLACE, so a row that conflicts with a stored row on a unique key
   * replaces it instead of failing the insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPost;

  /**
   * Removes one post matched only by its id column; no method in this class calls it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPost;

  /**
   * Compiled once and handed out with acquire and release, so every acquire must be paired with a
   * release for the statement to be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByOwner;

  public PostDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfPost = new EntityInsertionAdapter<Post>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `fb_post`(`owner`,`owner_post`,`id`,`parent_id`,`date_posted`,`date_posted_text`,`type`,`link`,`picture`,`message`,`link_content`,`likeUrl`,`attachments_counter`,`shares_counter`,`likes_counter`,`comments_counter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Post value) {
        // Bind positions 1 to 16 must follow the column order written in createQuery; adding or
        // reordering a column means changing both places together.
        stmt.bindLong(1, value.getOwner());
        stmt.bindLong(2, value.getOwnerPost());
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getParentId());
        stmt.bindLong(5, value.getDatePosted());
        // Each String column goes through bindNull when its getter returns null, because the
        // platform's bindString rejects a null value; the long and int columns are primitives and
        // need no such check.
        if (value.getDatePostedText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDatePostedText());
        }
        stmt.bindLong(7, value.getType());
        if (value.getLink() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLink());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPicture());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMessage());
        }
        if (value.getLinkContent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLinkContent());
        }
        if (value.getLikeUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLikeUrl());
        }
        stmt.bindLong(13, value.getAttachmentsCounter());
        stmt.bindLong(14, value.getSharesCounter());
        stmt.bindLong(15, value.getLikesCounter());
        stmt.bindLong(16, value.getCommentsCounter());
      }
    };
    this.__deletionAdapterOfPost = new EntityDeletionOrUpdateAdapter<Post>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fb_post` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Post value) {
        // Only the id is bound, so every other field of the passed Post is ignored when deleting.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fb_post WHERE owner=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Post> users) {
    // The whole list is written in one transaction: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row, so either all posts land or none do. An
    // empty list commits nothing. The parameter holds posts despite its name.
    database.beginTransaction();
    try {
      __insertionAdapterOfPost.insert(users);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteByOwner(long uid) {
    // The statement is acquired before the transaction starts and released in the finally block
    // after endTransaction, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOwner.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      __preparedStmtOfDeleteByOwner.release(_stmt);
    }
  }

  @Override
  public Flowable<List<PostWrapper>> getPostsByOwner(long uid) {
    // Rows come back newest first by date_posted, and that order is kept in the emitted list.
    final String _sql = "SELECT * FROM fb_post WHERE owner =? ORDER BY date_posted DESC";
    // The pooled query holds the owner id. It is not released after one run because the Flowable
    // may run the Callable many times, so it is released in the Callable's finalize instead.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // Both tables are watched because each wrapper carries user rows: a change to users re-emits
    // the list just as a change to fb_post does.
    return RxRoom.createFlowable(database, new String[]{"users","fb_post"}, new Callable<List<PostWrapper>>() {
      @Override
      public List<PostWrapper> call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          // The map is keyed by owner_post, with one list per distinct key shared by every wrapper
          // that has that key. For example, posts with owner_post 7, 7 and 9 give {7: A, 9: B},
          // and the first two wrappers both hold list A. The second pass then fills A with the
          // user whose user_id is 7.
          final ArrayMap<Long, ArrayList<User>> _collectionUser = new ArrayMap<Long, ArrayList<User>>();
          final int _cursorIndexOfAccountUid = _cursor.getColumnIndexOrThrow("owner");
          final int _cursorIndexOfOwnerPost = _cursor.getColumnIndexOrThrow("owner_post");
          final int _cursorIndexOfPostId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
          final int _cursorIndexOfDatePosted = _cursor.getColumnIndexOrThrow("date_posted");
          final int _cursorIndexOfDatePostedText = _cursor.getColumnIndexOrThrow("date_posted_text");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
          final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfLinkContent = _cursor.getColumnIndexOrThrow("link_content");
          final int _cursorIndexOfLikeUrl = _cursor.getColumnIndexOrThrow("likeUrl");
          final int _cursorIndexOfAttachmentsCounter = _cursor.getColumnIndexOrThrow("attachments_counter");
          final int _cursorIndexOfSharesCounter = _cursor.getColumnIndexOrThrow("shares_counter");
          final int _cursorIndexOfLikesCounter = _cursor.getColumnIndexOrThrow("likes_counter");
          final int _cursorIndexOfCommentsCounter = _cursor.getColumnIndexOrThrow("comments_counter");
          // The list is presized to the cursor's row count, which is one wrapper per post row.
          final List<PostWrapper> _result = new ArrayList<PostWrapper>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Post _item;
            final boolean _isNull;
            // The post is treated as absent only when all sixteen columns are NULL; the wrapper is
            // still created and added, holding a null post.
            _isNull = _cursor.isNull(_cursorIndexOfAccountUid) && _cursor.isNull(_cursorIndexOfOwnerPost) && _cursor.isNull(_cursorIndexOfPostId) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfDatePosted) && _cursor.isNull(_cursorIndexOfDatePostedText) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfPicture) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfLinkContent) && _cursor.isNull(_cursorIndexOfLikeUrl) && _cursor.isNull(_cursorIndexOfAttachmentsCounter) && _cursor.isNull(_cursorIndexOfSharesCounter) && _cursor.isNull(_cursorIndexOfLikesCounter) && _cursor.isNull(_cursorIndexOfCommentsCounter);
            if (_isNull) {
              _item = null;
            } else {
              _item = new Post();
              final long _tmpOwner;
              _tmpOwner = _cursor.getLong(_cursorIndexOfAccountUid);
              _item.setOwner(_tmpOwner);
              final long _tmpOwnerPost;
              _tmpOwnerPost = _cursor.getLong(_cursorIndexOfOwnerPost);
              _item.setOwnerPost(_tmpOwnerPost);
              final long _tmpPostId;
              _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
              _item.setId(_tmpPostId);
              final long _tmpParentId;
              _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
              _item.setParentId(_tmpParentId);
              final long _tmpDatePosted;
              _tmpDatePosted = _cursor.getLong(_cursorIndexOfDatePosted);
              _item.setDatePosted(_tmpDatePosted);
              final String _tmpDatePostedText;
              _tmpDatePostedText = _cursor.getString(_cursorIndexOfDatePostedText);
              _item.setDatePostedText(_tmpDatePostedText);
              final int _tmpType;
              _tmpType = _cursor.getInt(_cursorIndexOfType);
              _item.setType(_tmpType);
              final String _tmpLink;
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
              _item.setLink(_tmpLink);
              final String _tmpPicture;
              _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
              _item.setPicture(_tmpPicture);
              final String _tmpMessage;
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
              _item.setMessage(_tmpMessage);
              final String _tmpLinkContent;
              _tmpLinkContent = _cursor.getString(_cursorIndexOfLinkContent);
              _item.setLinkContent(_tmpLinkContent);
              final String _tmpLikeUrl;
              _tmpLikeUrl = _cursor.getString(_cursorIndexOfLikeUrl);
              _item.setLikeUrl(_tmpLikeUrl);
              final int _tmpAttachmentsCounter;
              _tmpAttachmentsCounter = _cursor.getInt(_cursorIndexOfAttachmentsCounter);
              _item.setAttachmentsCounter(_tmpAttachmentsCounter);
              final int _tmpSharesCounter;
              _tmpSharesCounter = _cursor.getInt(_cursorIndexOfSharesCounter);
              _item.setSharesCounter(_tmpSharesCounter);
              final int _tmpLikesCounter;
              _tmpLikesCounter = _cursor.getInt(_cursorIndexOfLikesCounter);
              _item.setLikesCounter(_tmpLikesCounter);
              final int _tmpCommentsCounter;
              _tmpCommentsCounter = _cursor.getInt(_cursorIndexOfCommentsCounter);
              _item.setCommentsCounter(_tmpCommentsCounter);
            }
            final PostWrapper _item_1;
            _item_1 = new PostWrapper();
            // Users are attached only when owner_post is not NULL; otherwise the wrapper's list
            // stays unset and getFirstUser yields null.
            if (! _cursor.isNull(_cursorIndexOfOwnerPost)) {
              final Long _tmpKey = _cursor.getLong(_cursorIndexOfOwnerPost);
              ArrayList<User> _tmpUserCollection = _collectionUser.get(_tmpKey);
              if (_tmpUserCollection == null) {
                _tmpUserCollection = new ArrayList<User>();
                _collectionUser.put(_tmpKey, _tmpUserCollection);
              }
              // The list is still empty here and is filled in place after the loop, so this
              // wrapper sees users added later.
              _item_1.setUsers(_tmpUserCollection);
            }
            _item_1.setPost(_item);
            _result.add(_item_1);
          }
          // Runs after the loop, so every key is known and users are fetched with one IN query, or
          // a few batches, instead of one query per post.
          __fetchRelationshipusersAscomCodeDataDatabaseUserUser(_collectionUser);
          return _result;
        } finally {
          // The cursor is closed even when reading fails; the query object stays alive for later
          // runs.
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
  public long countByOwner(long uid) {
    // Runs synchronously on the calling thread, unlike the streaming query.
    final String _sql = "SELECT COUNT(*) FROM fb_post WHERE owner =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = database.query(_statement);
    try {
      final long _result;
      // COUNT(*) yields a single row, so the zero branch only covers a cursor that returns no row
      // at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away because this query runs only once.
      _statement.release();
    }
  }

  /**
   * Fills each list in the map with the users whose user_id equals that list's key, mutating the
   * lists the wrappers already hold.
   */
  private void __fetchRelationshipusersAscomCodeDataDatabaseUserUser(ArrayMap<Long, ArrayList<User>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    // An empty map returns before building SQL, which avoids an IN clause with no placeholders.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // The map is split so that no single query binds more parameters than Room's limit. With a
    // limit of 999, 2100 keys go out as batches of 999, 999 and 102. The batches hold the same
    // ArrayList values, so filling them in the recursive call fills the caller's lists.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // check if there are more than MAX_BIND_PARAMETER_CNT items in the map, recursively call this
      // method for each batch.
      ArrayMap<Long, ArrayList<User>> _tmpInnerMap = new ArrayMap<Long, ArrayList<User>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipusersAscomCodeDataDatabaseUserUser(_tmpInnerMap);
          // A fresh map is started after each full batch so that the next batch does not repeat
          // earlier keys.
          _tmpInnerMap = new ArrayMap<Long, ArrayList<User>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // remaining items
      if (_tmpIndex > 0) {
        __fetchRelationshipusersAscomCodeDataDatabaseUserUser(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `user_id`,`user_name`,`user_avatar`,`user_sex`,`user_birthday`,`user_online`,`user_avatar_big`,`user_city`,`user_nicky`,`user_has_post_on_wall`,`user_in_app`,`user_can_post`,`user_can_message`,`user_rating`,`user_time_update` FROM `users` WHERE `user_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key, so the argument count equals the key count; three keys give
    // IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order. A null key is bound as NULL, which matches no row in an IN
    // comparison.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = database.query(_stmt);
    try {
      final int _itemKeyIndex = _cursor.getColumnIndex("user_id");
      // If the result has no user_id column, the method returns at once and every list stays
      // empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("user_name");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("user_avatar");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("user_sex");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("user_birthday");
      final int _cursorIndexOfOnline = _cursor.getColumnIndexOrThrow("user_online");
      final int _cursorIndexOfAvatarBig = _cursor.getColumnIndexOrThrow("user_avatar_big");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("user_city");
      final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("user_nicky");
      final int _cursorIndexOfHasPostOnWall = _cursor.getColumnIndexOrThrow("user_has_post_on_wall");
      final int _cursorIndexOfInApp = _cursor.getColumnIndexOrThrow("user_in_app");
      final int _cursorIndexOfCanPost = _cursor.getColumnIndexOrThrow("user_can_post");
      final int _cursorIndexOfCanMessage = _cursor.getColumnIndexOrThrow("user_can_message");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("user_rating");
      final int _cursorIndexOfTimeUpdate = _cursor.getColumnIndexOrThrow("user_time_update");
      while(_cursor.moveToNext()) {
        // Rows with a NULL user_id are skipped, and so are rows whose id has no list in the map.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<User> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final User _item_1;
            _item_1 = new User();
            final long _tmpUserid;
            _tmpUserid = _cursor.getLong(_cursorIndexOfUserId);
            _item_1.setUserId(_tmpUserid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item_1.setAvatar(_tmpAvatar);
            final int _tmpSex;
            _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            _item_1.setSex(_tmpSex);
            final String _tmpBirthday;
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            _item_1.setBirthday(_tmpBirthday);
            final Integer _tmpOnline;
            // The online, has-post-on-wall, in-app, can-post, can-message and rating columns are
            // read into nullable Integer fields, so NULL stays null instead of becoming a number;
            // sex and timeUpdate are read as primitives with no NULL check.
            if (_cursor.isNull(_cursorIndexOfOnline)) {
              _tmpOnline = null;
            } else {
              _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
            }
            _item_1.setOnline(_tmpOnline);
            final String _tmpAvatarBig;
            _tmpAvatarBig = _cursor.getString(_cursorIndexOfAvatarBig);
            _item_1.setAvatarBig(_tmpAvatarBig);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item_1.setCity(_tmpCity);
            final String _tmpNick;
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
            _item_1.setNick(_tmpNick);
            final Integer _tmpHasPostOnWall;
            if (_cursor.isNull(_cursorIndexOfHasPostOnWall)) {
              _tmpHasPostOnWall = null;
            } else {
              _tmpHasPostOnWall = _cursor.getInt(_cursorIndexOfHasPostOnWall);
            }
            _item_1.setHasPostOnWall(_tmpHasPostOnWall);
            final Integer _tmpInApp;
            if (_cursor.isNull(_cursorIndexOfInApp)) {
              _tmpInApp = null;
            } else {
              _tmpInApp = _cursor.getInt(_cursorIndexOfInApp);
            }
            _item_1.setInApp(_tmpInApp);
            final Integer _tmpCanPost;
            if (_cursor.isNull(_cursorIndexOfCanPost)) {
              _tmpCanPost = null;
            } else {
              _tmpCanPost = _cursor.getInt(_cursorIndexOfCanPost);
            }
            _item_1.setCanPost(_tmpCanPost);
            final Integer _tmpCanMessage;
            if (_cursor.isNull(_cursorIndexOfCanMessage)) {
              _tmpCanMessage = null;
            } else {
              _tmpCanMessage = _cursor.getInt(_cursorIndexOfCanMessage);
            }
            _item_1.setCanMessage(_tmpCanMessage);
            final Integer _tmpRating;
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating = null;
            } else {
              _tmpRating = _cursor.getInt(_cursorIndexOfRating);
            }
            _item_1.setRating(_tmpRating);
            final long _tmpTimeUpdate;
            _tmpTimeUpdate = _cursor.getLong(_cursorIndexOfTimeUpdate);
            _item_1.setTimeUpdate(_tmpTimeUpdate);
            // The user is appended to the shared list, so every wrapper with this owner_post sees
            // it.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}

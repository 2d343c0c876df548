/*
 * Stores and reads friend rows through Room, where each row links an owner id to a user id held in
 * the fb_id column. insertAll and deleteByOwner each run inside their own transaction, using an
 * insertion adapter and a shared DELETE statement that the constructor builds once. observeFriends
 * and getFriends run the same owner query and build one FriendWrapper per row, grouping wrappers
 * that share a user id onto one list. attachUsers then fills those lists from the users table in
 * batched IN queries of at most 999 ids. The observed form reruns whenever users or friends
 * changes, while getFriends runs once and returns.
 */
package code.data.database.friend;

import android.arch.persistence.db.SupportSQLiteStatement;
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

public class FriendDao_Impl implements FriendDao {
  private final RoomDatabase __database;

  /**
   * Writes each Friend as one INSERT OR REPLACE row, binding owner to slot 1 and the user id to
   * slot 2.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFriend;

  /**
   * Reusable compiled DELETE; each acquire in deleteByOwner is matched by a release in its finally
   * block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByOwner;

  public FriendDao_Impl(RoomDatabase __db) {
    this.__database = __db;
    this.__insertionAdapterOfFriend = new EntityInsertionAdapter<Friend>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on a uniqueness constraint replace the stored row
        // instead of failing the batch.
        return "INSERT OR REPLACE INTO `friends`(`owner`,`fb_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Friend value) {
        stmt.bindLong(1, value.getOwner());
        stmt.bindLong(2, value.getUserId());
      }
    };
    this.__preparedStmtOfDeleteByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM friends WHERE owner=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Friend> deletedFriends) {
    // All rows of one call commit together. If any insert throws, setTransactionSuccessful is
    // never reached and endTransaction rolls the whole batch back.
    this.__database.beginTransaction();
    try {
      this.__insertionAdapterOfFriend.insert(deletedFriends);
      this.__database.setTransactionSuccessful();
    } finally {
      this.__database.endTransaction();
    }
  }

  @Override
  public void deleteByOwner(long owner) {
    // Taken before the transaction starts and given back only after the transaction ends.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByOwner.acquire();
    this.__database.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, owner);
      // Deletes every friend row of this owner; if the owner has none, nothing changes.
      _stmt.executeUpdateDelete();
      this.__database.setTransactionSuccessful();
    } finally {
      this.__database.endTransaction();
      // Kept in finally after endTransaction so the shared statement is returned even when the
      // delete fails.
      this.__preparedStmtOfDeleteByOwner.release(_stmt);
    }
  }

  @Override
  public Flowable<List<FriendWrapper>> observeFriends(long owner) {
    final String _sql = "SELECT * FROM friends WHERE owner=?";
    // Bound once and reused by every rerun of the Flowable, so it cannot be released after the
    // first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    // Both tables are watched because the result mixes friend rows with user rows, so a change to
    // either table triggers a new emission.
    return RxRoom.createFlowable(__database, new String[]{"users","friends"}, new Callable<List<FriendWrapper>>() {
      @Override
      protected void finalize() {
        // Frees the reused query only when the callable becomes unreachable, since until then the
        // Flowable may run it again.
        _statement.release();
      }

      @Override
      public List<FriendWrapper> call() throws Exception {
        final Cursor _cursor = __database.query(_statement);
        try {
          // Key is the user id, value is the single list shared by all wrappers with that id;
          // attachUsers fills it after the loop.
          final ArrayMap<Long, ArrayList<User>> _collectionUsers = new ArrayMap<Long, ArrayList<User>>();
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("fb_id");
          final List<FriendWrapper> _result = new ArrayList<FriendWrapper>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Friend _tmpFriend;
            // Only a row with both columns NULL yields a null friend; any other row builds a
            // Friend from both columns.
            if (! (_cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfUserId))) {
              _tmpFriend = new Friend();
              final long _tmpOwner;
              _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
              _tmpFriend.setOwner(_tmpOwner);
              final long _tmpUserId;
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
              _tmpFriend.setUserId(_tmpUserId);
            }  else  {
              _tmpFriend = null;
            }
            final FriendWrapper _item;
            _item = new FriendWrapper();
            // With fb_id NULL the wrapper gets no users list and getFirstUser returns null. Rows
            // with fb_id 3, 3 and 8 create keys 3 and 8, and both id-3 wrappers share one list.
            if (!_cursor.isNull(_cursorIndexOfUserId)) {
              final Long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
              ArrayList<User> _tmpUsersCollection = _collectionUsers.get(_tmpKey);
              if (_tmpUsersCollection == null) {
                _tmpUsersCollection = new ArrayList<User>();
                _collectionUsers.put(_tmpKey, _tmpUsersCollection);
              }
              // Attached while still empty; users added later by attachUsers show up through this
              // same reference.
              _item.setUsers(_tmpUsersCollection);
            }
            _item.setFriend(_tmpFriend);
            _result.add(_item);
          }
          // Runs after the loop, so a single batched query covers every collected user id instead
          // of one query per row.
          FriendDao_Impl.this.attachUsers(_collectionUsers);
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<FriendWrapper> getFriends(long owner) {
    // One-shot form of observeFriends: the same query and mapping, run once on the calling thread
    // with no change tracking.
    final String _sql = "SELECT * FROM friends WHERE owner=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    final Cursor _cursor = __database.query(_statement);
    try {
      final ArrayMap<Long, ArrayList<User>> _collectionUsers = new ArrayMap<Long, ArrayList<User>>();
      final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("fb_id");
      // Capacity equals the row count, because exactly one wrapper is added per row.
      final List<FriendWrapper> _result = new ArrayList<FriendWrapper>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Friend _tmpFriend;
        if (! (_cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfUserId))) {
          _tmpFriend = new Friend();
          final long _tmpOwner;
          _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
          _tmpFriend.setOwner(_tmpOwner);
          final long _tmpUserId;
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
          _tmpFriend.setUserId(_tmpUserId);
        }  else  {
          _tmpFriend = null;
        }
        final FriendWrapper _item;
        _item = new FriendWrapper();
        if (!_cursor.isNull(_cursorIndexOfUserId)) {
          final Long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
          ArrayList<User> _tmpUsersCollection = _collectionUsers.get(_tmpKey);
          if (_tmpUsersCollection == null) {
            _tmpUsersCollection = new ArrayList<User>();
            _collectionUsers.put(_tmpKey, _tmpUsersCollection);
          }
          _item.setUsers(_tmpUsersCollection);
        }
        _item.setFriend(_tmpFriend);
        _result.add(_item);
      }
      // Fills the shared lists before returning, so each returned wrapper already holds its users.
      attachUsers(_collectionUsers);
      return _result;
    } finally {
      _cursor.close();
      // This query object is used once, so unlike the observed version it is released right after
      // the cursor closes.
      _statement.release();
    }
  }

  /**
   * Fills each list in the map with User rows whose user_id matches its key. Keys without a users
   * row keep an empty list, and an empty map returns before any query.
   */
  private void attachUsers(ArrayMap<Long, ArrayList<User>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are queried in chunks of 999 to stay within SQLite's bound-parameter limit.
    if(_map.size() > 999) {
      // Holds the current chunk; its values are the caller's list objects, so adding users to them
      // reaches the wrappers.
      final ArrayMap<Long, ArrayList<User>> _tmpInnerMap = new ArrayMap<Long, ArrayList<User>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // With 1500 keys, one chunk of 999 is sent here, and the remaining 501 are sent after the
        // loop.
        if(_tmpIndex == 999) {
          attachUsers(_tmpInnerMap);
          // Clearing only drops the chunk's entries; the lists stay alive because the caller's map
          // still holds them.
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      // Skipped when the key count divides evenly by 999, because then no entries are left over.
      if(_tmpIndex > 0) {
        attachUsers(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `user_id`,`user_name`,`user_avatar`,`user_sex`,`user_birthday`,`user_online`,`user_avatar_big`,`user_city`,`user_nicky`,`user_has_post_on_wall`,`user_in_app`,`user_can_post`,`user_can_message`,`user_rating`,`user_time_update` FROM `users` WHERE `user_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Writes one placeholder per key, for example IN (?,?) for two ids.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No parameters come before the IN list, so the argument count is just the number of keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in key-set order starting at slot 1, matching the placeholders one to one.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __database.query(_stmt);
    try {
      final int _itemKeyIndex = _cursor.getColumnIndex("user_id");
      // A missing user_id column gives -1 here instead of an exception, and the method then
      // returns with every list left empty.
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
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Ids that are not keys of this map are ignored.
          final ArrayList<User> _tmpPojoList = _map.get(_tmpKey);
          if (_tmpPojoList != null) {
            final User _item_1;
            // Builds a fresh User per matching row and appends it to the shared list, so wrappers
            // with equal ids see the same objects.
            _item_1 = new User();
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item_1.setUserId(_tmpUserId);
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
            // Nullable Integer columns keep null on NULL, while sex, user id and time update are
            // read straight into primitives.
            final Integer _tmpOnline;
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
            _tmpPojoList.add(_item_1);
          }
        }
      }
    } finally {
      // Closing in finally keeps the cursor from staying open if building a User throws.
      _cursor.close();
    }
  }
}

/*
 * Room implementation of BanedUserDao over baned_users rows, which hold owner_id, id and time,
 * plus a read of the users table. The constructor prepares an insert adapter, an entity delete
 * adapter and a shared delete statement, and each write runs in its own transaction. Both finders
 * bind their arguments into a pooled RoomSQLiteQuery and map each cursor row by column index into
 * BanedUser or User objects. They then close the cursor and release the query in finally.
 * findByOwnerId returns the newest bans first, and findUsersByIds builds its IN list to match the
 * array length.
 */
package code.data.database.baned;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import code.data.database.user.User;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class BanedUserDao_Impl implements BanedUserDao {
  private final RoomDatabase __db;

  /**
   * Writes a whole BanedUser as owner_id, id and time, and replaces any conflicting row.
   */
  private final EntityInsertionAdapter<BanedUser> __insertionAdapterOfBanedUser;

  /**
   * Deletes the row that matches an entity's owner_id and id; it binds only those two fields.
   */
  private final EntityDeletionOrUpdateAdapter<BanedUser> __deletionAdapterOfBanedUser;

  /**
   * Reusable compiled DELETE for deleteByUserId; every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  public BanedUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBanedUser = new EntityInsertionAdapter<BanedUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `baned_users`(`owner_id`,`id`,`time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BanedUser value) {
        // The parameter indexes follow the column order in createQuery: owner, then user, then
        // time.
        stmt.bindLong(1, value.getOwnerId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getTime());
      }
    };
    this.__deletionAdapterOfBanedUser = new EntityDeletionOrUpdateAdapter<BanedUser>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `baned_users` WHERE `owner_id` = ? AND `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BanedUser value) {
        stmt.bindLong(1, value.getOwnerId());
        stmt.bindLong(2, value.getUserId());
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Here id comes first and owner_id second, the reverse of the entity adapters.
        final String _query = "DELETE FROM baned_users WHERE id = ? AND owner_id =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BanedUser user) {
    __db.beginTransaction();
    try {
      // The transaction covers a single row, so a failed insert rolls back cleanly.
      __insertionAdapterOfBanedUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(final long userId, final long ownerId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    __db.beginTransaction();
    try {
      // Index 1 is id and index 2 is owner_id. Swapping them with userId 5 and ownerId 9 would
      // delete the row with owner 5 and id 9 instead.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, ownerId);
      // A DELETE that matches no row is not an error.
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement is released, and the release still happens if
      // execute throws.
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public List<BanedUser> findByOwnerId(final long ownerId) {
    // The newest bans come first by time; rows with equal times have no defined order.
    final String _sql = "SELECT * FROM baned_users WHERE owner_id =? ORDER BY time DESC";
    // Takes a query from Room's pool with one argument slot, and the release in finally returns
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name, and getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing.
      final int _cursorIndexOfOwnerId = _cursor.getColumnIndexOrThrow("owner_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      // Capacity is the row count; an owner with no bans gets an empty list, not null.
      final List<BanedUser> _result = new ArrayList<BanedUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BanedUser _item;
        _item = new BanedUser();
        _item.setOwnerId(_cursor.getLong(_cursorIndexOfOwnerId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the query released second, and both run even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<User> findUsersByIds(final long[] ids) {
    // The SQL is built on each call because the IN list needs one placeholder per id; three ids
    // give IN (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM users WHERE user_id IN (");
    // A null array throws NullPointerException here.
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the list, so the count equals the array length; an empty
    // array binds nothing.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound from index 1 in array order; a duplicate id is bound twice, but a matching
    // user row still appears only once.
    for (long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Only users columns are read, and a missing column throws before any row is mapped.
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
      // Ids with no user row are left out, so the list can be shorter than ids, and its order
      // follows SQLite's result order.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item_1;
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        final int _tmpSex;
        // user_sex and user_time_update are read as primitives with no null check.
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        final Integer _tmpOnline;
        // Nullable integer columns are checked with isNull so that SQL NULL stays null rather than
        // going through getInt.
        if (_cursor.isNull(_cursorIndexOfOnline)) {
          _tmpOnline = null;
        } else {
          _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        }
        final String _tmpAvatarBig;
        _tmpAvatarBig = _cursor.getString(_cursorIndexOfAvatarBig);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        final String _tmpNick;
        _tmpNick = _cursor.getString(_cursorIndexOfNick);
        final Integer _tmpHasPostOnWall;
        if (_cursor.isNull(_cursorIndexOfHasPostOnWall)) {
          _tmpHasPostOnWall = null;
        } else {
          _tmpHasPostOnWall = _cursor.getInt(_cursorIndexOfHasPostOnWall);
        }
        final Integer _tmpInApp;
        if (_cursor.isNull(_cursorIndexOfInApp)) {
          _tmpInApp = null;
        } else {
          _tmpInApp = _cursor.getInt(_cursorIndexOfInApp);
        }
        final Integer _tmpCanPost;
        if (_cursor.isNull(_cursorIndexOfCanPost)) {
          _tmpCanPost = null;
        } else {
          _tmpCanPost = _cursor.getInt(_cursorIndexOfCanPost);
        }
        final Integer _tmpCanMessage;
        if (_cursor.isNull(_cursorIndexOfCanMessage)) {
          _tmpCanMessage = null;
        } else {
          _tmpCanMessage = _cursor.getInt(_cursorIndexOfCanMessage);
        }
        final Integer _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        }
        final long _tmpTimeUpdate;
        _tmpTimeUpdate = _cursor.getLong(_cursorIndexOfTimeUpdate);
        // Every value is read before the User is built with its no-argument constructor and filled
        // through setters.
        _item_1 = new User();
        _item_1.setUserId(_tmpUserId);
        _item_1.setName(_tmpName);
        _item_1.setAvatar(_tmpAvatar);
        _item_1.setSex(_tmpSex);
        _item_1.setBirthday(_tmpBirthday);
        _item_1.setOnline(_tmpOnline);
        _item_1.setAvatarBig(_tmpAvatarBig);
        _item_1.setCity(_tmpCity);
        _item_1.setNick(_tmpNick);
        _item_1.setHasPostOnWall(_tmpHasPostOnWall);
        _item_1.setInApp(_tmpInApp);
        _item_1.setCanPost(_tmpCanPost);
        _item_1.setCanMessage(_tmpCanMessage);
        _item_1.setRating(_tmpRating);
        _item_1.setTimeUpdate(_tmpTimeUpdate);
        _result.add(_item_1);
      }
      // The list is returned before the finally block closes the cursor, because its objects no
      // longer depend on the cursor.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

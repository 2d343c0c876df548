/*
 * Implements UserDao on a Room database. The constructor builds a reusable insertion adapter whose
 * SQL writes all fifteen users columns with INSERT OR REPLACE, and insertAll pushes a list through
 * it inside one transaction. getAll runs a select ordered by user name, looks up each column index
 * once, then walks the cursor and builds one User per row. Boxed and string fields map to SQL NULL
 * in both directions, while id, sex and update time are read and bound as primitives. The column
 * list in the insert SQL, the bind indexes and the column names read back must stay in step.
 */
package code.data.database.user;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
  /**
   * Database that the insertion adapter, the transactions and the queries all run against.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertAll call, so the insert SQL is set up
   * once rather than per call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds User fields to placeholders 1 to 15 in the same order as the column list in
    // createQuery, so adding a column means changing both.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Under SQLite, OR REPLACE makes a row that breaks a uniqueness constraint replace the old
        // row instead of failing the whole batch.
        return "INSERT OR REPLACE INTO `users`(`user_id`,`user_name`,`user_avatar`,`user_sex`,`user_birthday`,`user_online`,`user_avatar_big`,`user_city`,`user_nicky`,`user_has_post_on_wall`,`user_in_app`,`user_can_post`,`user_can_message`,`user_rating`,`user_time_update`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Placeholders are 1-based, and index 1 is user_id.
        stmt.bindLong(1, value.getUserId());
        // Nullable fields are checked first and bound as SQL NULL, because bindString and bindLong
        // take a non-null string or a primitive, and unboxing a null Integer would throw.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        stmt.bindLong(4, value.getSex());
        if (value.getBirthday() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBirthday());
        }
        // An Integer such as online = 1 is widened to a long for bindLong, and getAll reads it
        // back with getInt.
        if (value.getOnline() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getOnline());
        }
        if (value.getAvatarBig() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatarBig());
        }
        if (value.getCity() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCity());
        }
        if (value.getNick() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNick());
        }
        if (value.getHasPostOnWall() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getHasPostOnWall());
        }
        if (value.getInApp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getInApp());
        }
        if (value.getCanPost() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCanPost());
        }
        if (value.getCanMessage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getCanMessage());
        }
        if (value.getRating() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getRating());
        }
        // Update time, like id and sex, is bound with no null check.
        stmt.bindLong(15, value.getTimeUpdate());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM users";
      }
    };
  }

  @Override
  public void insertAll(List<User> users) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // back the whole list, so no partial batch is stored.
    __db.beginTransaction();
    try {
      // The adapter binds and runs the statement once per element, and an empty list writes
      // nothing.
      __insertionAdapterOfUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<User> getAll() {
    // Rows with a NULL user_name sort first, since SQLite orders NULL below any string in
    // ascending order.
    final String _sql = "SELECT * FROM users ORDER BY user_name ASC";
    // The query has zero bound arguments and is acquired from a pool, so it must be released,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once per query rather than once per row, and getColumnIndexOrThrow
      // fails at once if the result lacks a named column.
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
      // Pre-sized to the row count, so a table with no rows yields an empty list, never null.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, in the sorted
      // order.
      while(_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpName;
        // String fields need no isNull check because getString yields null for a NULL column.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        _item.setBirthday(_tmpBirthday);
        final Integer _tmpOnline;
        // getInt cannot report NULL, so boxed fields test isNull first to keep a stored NULL apart
        // from a stored 0.
        if (_cursor.isNull(_cursorIndexOfOnline)) {
          _tmpOnline = null;
        } else {
          _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
        }
        _item.setOnline(_tmpOnline);
        final String _tmpAvatarBig;
        _tmpAvatarBig = _cursor.getString(_cursorIndexOfAvatarBig);
        _item.setAvatarBig(_tmpAvatarBig);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpNick;
        _tmpNick = _cursor.getString(_cursorIndexOfNick);
        _item.setNick(_tmpNick);
        final Integer _tmpHasPostOnWall;
        if (_cursor.isNull(_cursorIndexOfHasPostOnWall)) {
          _tmpHasPostOnWall = null;
        } else {
          _tmpHasPostOnWall = _cursor.getInt(_cursorIndexOfHasPostOnWall);
        }
        _item.setHasPostOnWall(_tmpHasPostOnWall);
        final Integer _tmpInApp;
        if (_cursor.isNull(_cursorIndexOfInApp)) {
          _tmpInApp = null;
        } else {
          _tmpInApp = _cursor.getInt(_cursorIndexOfInApp);
        }
        _item.setInApp(_tmpInApp);
        final Integer _tmpCanPost;
        if (_cursor.isNull(_cursorIndexOfCanPost)) {
          _tmpCanPost = null;
        } else {
          _tmpCanPost = _cursor.getInt(_cursorIndexOfCanPost);
        }
        _item.setCanPost(_tmpCanPost);
        final Integer _tmpCanMessage;
        if (_cursor.isNull(_cursorIndexOfCanMessage)) {
          _tmpCanMessage = null;
        } else {
          _tmpCanMessage = _cursor.getInt(_cursorIndexOfCanMessage);
        }
        _item.setCanMessage(_tmpCanMessage);
        final Integer _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        }
        _item.setRating(_tmpRating);
        final long _tmpTimeUpdate;
        _tmpTimeUpdate = _cursor.getLong(_cursorIndexOfTimeUpdate);
        _item.setTimeUpdate(_tmpTimeUpdate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}

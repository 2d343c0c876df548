/*
 * Implements GuestDao on a RoomDatabase. Writes go through a prepared insert and a shared delete
 * statement inside transactions, and reads run SQL over the guests table and then fill each
 * GuestWrapper with matching users. Every read builds an ArrayMap from guest fb_id to a list,
 * hands that same list to each wrapper with that id, and calls loadUsers once after the cursor
 * loop, so all users come from batched IN queries. Flowable reads keep their bound statement until
 * the Callable is finalized and rerun the query whenever a watched table changes. Blocking reads
 * release their statement in finally.
 */
package code.data.database.guest;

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

public class GuestDao_Impl implements GuestDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<Guest> insertionAdapter;
    private final SharedSQLiteStatement deleteStatement;

    public GuestDao_Impl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<Guest>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that collides with an existing unique key in guests
                // overwrite the old row instead of raising a constraint error.
                return "INSERT OR REPLACE INTO `guests`(`owner`,`time`,`type_from`,`fb_id`,`time_created`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Guest value) {
                // Placeholders are 1-based and follow the column list in createQuery, with userId
                // filling fb_id, so a change to the order on one side must be made on the other
                // too.
                stmt.bindLong(1, value.getOwner());
                stmt.bindLong(2, value.getTime());
                stmt.bindLong(3, value.getTypeFrom());
                stmt.bindLong(4, value.getUserId());
                stmt.bindLong(5, value.getTimeCreated());
            }
        };
        // Room reuses one compiled delete statement across calls while it is not lent out through
        // acquire.
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM guests WHERE owner=?";
                return query;
            }
        };
    }

    @Override
    public void insertGuests(List<Guest> guests) {
        // setTransactionSuccessful is reached only when the whole list went in without throwing.
        // endTransaction runs in finally, so it always follows beginTransaction.
        this.database.beginTransaction();
        try {
            // The whole list is one transaction, so if any row throws, none of the rows from this
            // call are kept.
            this.insertionAdapter.insert(guests);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteGuests(long owner) {
        // The statement is acquired before beginTransaction and handed back last, after
        // endTransaction, even when binding or executing throws.
        SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        this.database.beginTransaction();
        try {
            stmt.bindLong(1, owner);
            // Removes every guest row for the owner; zero matching rows is not an error.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(stmt);
        }
    }

    @Override
    public Flowable<List<GuestWrapper>> getTopGuestsFlowable(long owner) {
        // Groups the owner's guests by fb_id, leaves out ids the owner has banned, and keeps the 9
        // most frequent. A fb_id seen 4 times yields one wrapper with count 4. Under GROUP BY,
        // SELECT * takes the other columns from one row of each group that SQLite picks.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT *, COUNT(fb_id) as count FROM guests WHERE owner=? AND fb_id NOT IN (SELECT id FROM baned_users WHERE  owner_id=?)  GROUP BY fb_id ORDER BY COUNT(fb_id) DESC LIMIT 9", 2);
        // The owner is bound twice: once for guests.owner and once for the banned-users subquery.
        _statement.bindLong(1, owner);
        _statement.bindLong(2, owner);
        // Room watches users, guests and baned_users, so a change to any of them reruns call() and
        // emits a fresh list. The users table is watched because loadUsers reads it.
        return RxRoom.createFlowable(this.database, new String[]{"users", "guests", "baned_users"}, (Callable) new Callable<List<GuestWrapper>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<GuestWrapper> call() {
                // Maps each fb_id to one list shared by every wrapper with that id; loadUsers
                // fills these lists in place after the loop.
                ArrayMap<Long, ArrayList<User>> const__usersCollectionInnerUser = new ArrayMap<>();
                Cursor _cursor = GuestDao_Impl.this.database.query(_statement);
                try {
                    int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
                    int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
                    int _cursorIndexOfTypeFrom = _cursor.getColumnIndexOrThrow("type_from");
                    int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("fb_id");
                    int _cursorIndexOfTimeCreated = _cursor.getColumnIndexOrThrow("time_created");
                    int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
                    List<GuestWrapper> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Guest _item = null;
                        // A Guest is built unless all five columns are NULL, so a row with only
                        // some NULLs still yields a Guest, with 0 in the NULL numeric fields.
                        if (!(_cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfTypeFrom) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfTimeCreated))) {
                            _item = new Guest();
                            _item.setOwner(_cursor.getLong(_cursorIndexOfOwner));
                            _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                            _item.setTypeFrom(_cursor.getInt(_cursorIndexOfTypeFrom));
                            _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
                            _item.setTimeCreated(_cursor.getLong(_cursorIndexOfTimeCreated));
                        }
                        GuestWrapper _item2 = new GuestWrapper();
                        Integer tmp = null;
                        // count stays null when the column is NULL and is otherwise copied as an
                        // int.
                        if (_cursor.isNull(_cursorIndexOfCount)) {
                            _item2.setCount(tmp);
                        } else {
                            _item2.setCount(_cursor.getInt(_cursorIndexOfCount));
                        }
                        // A NULL fb_id leaves the wrapper's users unset, which getFirstUser treats
                        // as having no user.
                        if (!_cursor.isNull(_cursorIndexOfUserId)) {
                            Long tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                            ArrayList<User> _usersCollectionInnerUser = const__usersCollectionInnerUser.get(tmpKey);
                            if (_usersCollectionInnerUser == null) {
                                _usersCollectionInnerUser = new ArrayList<>();
                                const__usersCollectionInnerUser.put(tmpKey, _usersCollectionInnerUser);
                            }
                            _item2.setUsers(_usersCollectionInnerUser);
                        }
                        _item2.setGuest(_item);
                        _result.add(_item2);
                    }
                    // Runs after the loop so users are fetched in one batched query instead of one
                    // per guest; the wrappers see the results through the shared lists.
                    GuestDao_Impl.this.loadUsers(const__usersCollectionInnerUser);
                    List<GuestWrapper> list = _result;
                    return list;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public List<GuestWrapper> getGuests(long owner) {
        // Blocking read of the owner's guests, newest time first, with banned ids left out. Unlike
        // getTopGuestsFlowable, it keeps every row and sets no count.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM guests WHERE owner=? AND fb_id NOT IN (SELECT id FROM baned_users WHERE owner_id=?) ORDER BY time DESC", 2);
        _statement.bindLong(1, owner);
        _statement.bindLong(2, owner);
        ArrayMap<Long, ArrayList<User>> const__usersCollectionInnerUser = new ArrayMap<>();
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfTypeFrom = _cursor.getColumnIndexOrThrow("type_from");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("fb_id");
            int _cursorIndexOfTimeCreated = _cursor.getColumnIndexOrThrow("time_created");
            List<GuestWrapper> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Guest _item;
                if (_cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfTypeFrom) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfTimeCreated)) {
                    _item = null;
                } else {
                    _item = new Guest();
                    _item.setOwner(_cursor.getLong(_cursorIndexOfOwner));
                    _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                    _item.setTypeFrom(_cursor.getInt(_cursorIndexOfTypeFrom));
                    _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
                    _item.setTimeCreated(_cursor.getLong(_cursorIndexOfTimeCreated));
                }
                GuestWrapper _item2 = new GuestWrapper();
                if (!_cursor.isNull(_cursorIndexOfUserId)) {
                    Long tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                    ArrayList<User> _usersCollectionInnerUser = const__usersCollectionInnerUser.get(tmpKey);
                    if (_usersCollectionInnerUser == null) {
                        _usersCollectionInnerUser = new ArrayList<>();
                        const__usersCollectionInnerUser.put(tmpKey, _usersCollectionInnerUser);
                    }
                    _item2.setUsers(_usersCollectionInnerUser);
                }
                _item2.setGuest(_item);
                _result.add(_item2);
            }
            // Fills the shared user lists before the wrappers are returned, so callers see users
            // already attached.
            loadUsers(const__usersCollectionInnerUser);
            List<GuestWrapper> list = _result;
            return list;
        } finally {
            _cursor.close();
            // The statement returns to Room's pool after the cursor closes, whether the read
            // returned or threw.
            _statement.release();
        }
    }

    @Override
    public List<GuestWrapper> getRecentGuests(long owner) {
        // Maps rows the same way as getGuests but has no banned-users filter, so banned ids are
        // included and only one argument is bound.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM guests WHERE owner=? ORDER BY time DESC", 1);
        _statement.bindLong(1, owner);
        ArrayMap<Long, ArrayList<User>> const__usersCollectionInnerUser = new ArrayMap<>();
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfTypeFrom = _cursor.getColumnIndexOrThrow("type_from");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("fb_id");
            int _cursorIndexOfTimeCreated = _cursor.getColumnIndexOrThrow("time_created");
            List<GuestWrapper> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Guest _item;
                if (_cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfTypeFrom) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfTimeCreated)) {
                    _item = null;
                } else {
                    _item = new Guest();
                    _item.setOwner(_cursor.getLong(_cursorIndexOfOwner));
                    _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                    _item.setTypeFrom(_cursor.getInt(_cursorIndexOfTypeFrom));
                    _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
                    _item.setTimeCreated(_cursor.getLong(_cursorIndexOfTimeCreated));
                }
                GuestWrapper _item2 = new GuestWrapper();
                if (!_cursor.isNull(_cursorIndexOfUserId)) {
                    Long tmpKey = _cursor.getLong(_cursorIndexOfUserId);
                    ArrayList<User> _usersCollectionInnerUser = const__usersCollectionInnerUser.get(tmpKey);
                    if (_usersCollectionInnerUser == null) {
                        _usersCollectionInnerUser = new ArrayList<>();
                        const__usersCollectionInnerUser.put(tmpKey, _usersCollectionInnerUser);
                    }
                    _item2.setUsers(_usersCollectionInnerUser);
                }
                _item2.setGuest(_item);
                _result.add(_item2);
            }
            loadUsers(const__usersCollectionInnerUser);
            List<GuestWrapper> list = _result;
            return list;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Flowable<List<GuestWrapper>> getGuestsFlowable(long owner) {
        // Reactive form of getGuests with the same query and mapping, emitted again whenever
        // users, guests or baned_users change.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM guests WHERE owner=? AND fb_id NOT IN (SELECT id FROM baned_users WHERE owner_id=?) ORDER BY time DESC", 2);
        _statement.bindLong(1, owner);
        _statement.bindLong(2, owner);
        return RxRoom.createFlowable(this.database, new String[]{"users", "guests", "baned_users"}, (Callable) new Callable<List<GuestWrapper>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<GuestWrapper> call() {
                ArrayMap<Long, ArrayList<User>> const__usersCollectionInnerUser = new ArrayMap<>();
                Cursor _cursor = GuestDao_Impl.this.database.query(_statement);
                try {
                    int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
                    int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
                    int _cursorIndexOfTypeFrom = _cursor.getColumnIndexOrThrow("type_from");
                    int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("fb_id");
                    int _cursorIndexOfTimeCreated = _cursor.getColumnIndexOrThrow("time_created");
                    List<GuestWrapper> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Guest _item;
                        if (_cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfTypeFrom) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfTimeCreated)) {
                            _item = null;
                        } else {
                            _item = new Guest();
                            _item.setOwner(_cursor.getLong(_cursorIndexOfOwner));
                            _item.setTime(_cursor.getLong(_cursorIndexOfTime));
                            _item.setTypeFrom(_cursor.getInt(_cursorIndexOfTypeFrom));
                            _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
                            _item.setTimeCreated(_cursor.getLong(_cursorIndexOfTimeCreated));
                        }
                        GuestWrapper _item2 = new GuestWrapper();
                        if (!_cursor.isNull(_cursorIndexOfUserId)) {
                            Long tmpKey = Long.valueOf(_cursor.getLong(_cursorIndexOfUserId));
                            ArrayList<User> _usersCollectionInnerUser = const__usersCollectionInnerUser.get(tmpKey);
                            if (_usersCollectionInnerUser == null) {
                                _usersCollectionInnerUser = new ArrayList<>();
                                const__usersCollectionInnerUser.put(tmpKey, _usersCollectionInnerUser);
                            }
                            _item2.setUsers(_usersCollectionInnerUser);
                        }
                        _item2.setGuest(_item);
                        _result.add(_item2);
                    }
                    GuestDao_Impl.this.loadUsers(const__usersCollectionInnerUser);
                    List<GuestWrapper> list = _result;
                    return list;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Flowable<Integer> getCountNewGuestsFlowable(long owner, long timeCreated) {
        // Counts the owner's guests created strictly after timeCreated, leaving out banned ids.
        // With rows created at 100, 200 and 300 and timeCreated 200, the result is 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM guests WHERE owner=? AND time_created>? AND fb_id NOT IN (SELECT id FROM baned_users WHERE owner_id=?) ORDER BY COUNT(fb_id)", 3);
        _statement.bindLong(1, owner);
        _statement.bindLong(2, timeCreated);
        _statement.bindLong(3, owner);
        // Only guests and baned_users are watched, because this query does not read users.
        return RxRoom.createFlowable(this.database, new String[]{"guests", "baned_users"}, (Callable) new Callable<Integer>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public Integer call() {
                Cursor _cursor = GuestDao_Impl.this.database.query(_statement);
                try {
                    Integer _result = null;
                    // _result stays null only when the cursor has no row or holds NULL in column
                    // 0.
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = Integer.valueOf(_cursor.getInt(0));
                    }
                    Integer num = _result;
                    return num;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    // Loads the users for the keys of the map into its lists, in chunks of at most 999 query arguments
    private void loadUsers(ArrayMap<Long, ArrayList<User>> map) {
        Set<Long> _keySet = map.keySet();
        if (!_keySet.isEmpty()) {
            // SQLite limits bound parameters to 999 by default, so a larger map is split: keys are
            // copied in index order into sub-maps of 999, and each sub-map is loaded recursively.
            // 2500 keys give calls of 999, 999 and 502.
            if (map.size() > 999) {
                ArrayMap<Long, ArrayList<User>> _tmpInnerMap = new ArrayMap<>(999);
                int _remainingKeys = map.size();
                int numKeys = 0;
                int j = 0;
                while (j < _remainingKeys) {
                    // The sub-map holds the same list objects as map, so users added during the
                    // recursive call show up in the caller's lists.
                    _tmpInnerMap.put(map.keyAt(j), map.valueAt(j));
                    j++;
                    if (++numKeys == 999) {
                        loadUsers(_tmpInnerMap);
                        _tmpInnerMap = new ArrayMap<>(999);
                        numKeys = 0;
                    }
                }
                if (numKeys > 0) {
                    loadUsers(_tmpInnerMap);
                }
                // Returning here skips the single-query path below, which would go past the
                // parameter limit.
                return;
            }
            StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            _stringBuilder.append("SELECT `user_id`,`user_name`,`user_avatar`,`user_sex`,`user_birthday`,`user_online`,`user_avatar_big`,`user_city`,`user_nicky`,`user_has_post_on_wall`,`user_in_app`,`user_can_post`,`user_can_message`,`user_rating`,`user_time_update`");
            _stringBuilder.append(" FROM `users` WHERE `user_id` IN (");
            int _inputSize = _keySet.size();
            // Appends one placeholder per key, so the bound argument count equals _inputSize.
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
            int _argIndex = 1;
            // Keys are bound in keySet iteration order, the same order in which the placeholders
            // appear.
            for (Long _item : _keySet) {
                if (_item == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, _item.longValue());
                }
                _argIndex++;
            }
            Cursor _cursor = this.database.query(_stmt);
            try {
                // getColumnIndex returns -1 instead of throwing, and in that case no users are
                // mapped.
                int _itemKeyIndex = _cursor.getColumnIndex("user_id");
                if (_itemKeyIndex != -1) {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("user_id");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("user_name");
                    int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("user_avatar");
                    int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("user_sex");
                    int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("user_birthday");
                    int _cursorIndexOfOnline = _cursor.getColumnIndexOrThrow("user_online");
                    int _cursorIndexOfAvatarBig = _cursor.getColumnIndexOrThrow("user_avatar_big");
                    int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("user_city");
                    int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("user_nicky");
                    int _cursorIndexOfHasPostOnWall = _cursor.getColumnIndexOrThrow("user_has_post_on_wall");
                    int _cursorIndexOfInApp = _cursor.getColumnIndexOrThrow("user_in_app");
                    int _cursorIndexOfCanPost = _cursor.getColumnIndexOrThrow("user_can_post");
                    int _cursorIndexOfCanMessage = _cursor.getColumnIndexOrThrow("user_can_message");
                    int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("user_rating");
                    int _cursorIndexOfTimeUpdate = _cursor.getColumnIndexOrThrow("user_time_update");
                    while (_cursor.moveToNext()) {
                        if (!_cursor.isNull(_itemKeyIndex)) {
                            // Each user row goes into the list for its id, and rows whose id is
                            // not in map are skipped. Guests with the same fb_id share that list,
                            // so each of them sees the user.
                            ArrayList<User> _tmpUsers = map.get(_cursor.getLong(_itemKeyIndex));
                            if (_tmpUsers != null) {
                                User _item2 = new User();
                                _item2.setUserId(_cursor.getLong(_cursorIndexOfId));
                                _item2.setName(_cursor.getString(_cursorIndexOfName));
                                _item2.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                                _item2.setSex(_cursor.getInt(_cursorIndexOfSex));
                                _item2.setBirthday(_cursor.getString(_cursorIndexOfBirthday));
                                // Nullable integer columns become null rather than getInt's 0,
                                // while sex and timeUpdate are read as primitives and become 0
                                // when NULL.
                                _item2.setOnline(_cursor.isNull(_cursorIndexOfOnline) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfOnline)));
                                _item2.setAvatarBig(_cursor.getString(_cursorIndexOfAvatarBig));
                                _item2.setCity(_cursor.getString(_cursorIndexOfCity));
                                _item2.setNick(_cursor.getString(_cursorIndexOfNick));
                                _item2.setHasPostOnWall(_cursor.isNull(_cursorIndexOfHasPostOnWall) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfHasPostOnWall)));
                                _item2.setInApp(_cursor.isNull(_cursorIndexOfInApp) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfInApp)));
                                Integer _tmpCanPost = null;
                                if (!_cursor.isNull(_cursorIndexOfCanPost)) {
                                    _tmpCanPost = Integer.valueOf(_cursor.getInt(_cursorIndexOfCanPost));
                                }
                                _item2.setCanPost(_tmpCanPost);
                                Integer _tmpCanMessage = _cursor.isNull(_cursorIndexOfCanMessage) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCanMessage));
                                _item2.setCanMessage(_tmpCanMessage);
                                Integer _tmpRating = _cursor.isNull(_cursorIndexOfRating) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfRating));
                                _item2.setRating(_tmpRating);
                                _item2.setTimeUpdate(_cursor.getLong(_cursorIndexOfTimeUpdate));
                                _tmpUsers.add(_item2);
                            }
                        }
                    }
                }
            } finally {
                // Closes the cursor whether or not mapping finishes.
                _cursor.close();
            }
        }
    }
}

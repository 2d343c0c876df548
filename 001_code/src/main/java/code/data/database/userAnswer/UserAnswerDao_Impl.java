/*
 * Reads and writes rows of the user_answers table through a Room database. insertAll writes a
 * batch in one transaction through the upsert adapter built in the constructor. getAll and
 * getAllFlowable run the same session-filtered query and wrap each row in a UserAnswerWrapper.
 * They then fill each wrapper's section and answer lists with two follow-up IN queries keyed by
 * sectionId and answerId. Those lists are created empty during the row scan and shared through two
 * maps, so the fetch helpers must run after the scan for the wrappers to see their data. getCount
 * and getAllFlowable return Flowables that rerun their query when the listed tables change.
 */
package code.data.database.userAnswer;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import code.data.database.answer.Answer;
import code.data.database.section.Section;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class UserAnswerDao_Impl implements UserAnswerDao {
  private final RoomDatabase database;

  /**
   * Builds the INSERT OR REPLACE statement once and binds each UserAnswer into it, so a row that
   * conflicts with an existing unique key is replaced rather than causing a failure.
   */
  private final EntityInsertionAdapter<UserAnswer> insertionAdapter;

  /**
   * Statement that removes every row of user_answers, since its query has no WHERE clause.
   */
  private final SharedSQLiteStatement deleteStatement;

  public UserAnswerDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<UserAnswer>(database) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indices used in bind: id is 1, time 2,
        // answerId 3, sectionId 4, through opened_in_session at 12.
        return "INSERT OR REPLACE INTO `user_answers`(`id`,`time`,`answerId`,`sectionId`,`to_id`,`from_id`,`user_name`,`user_avatar`,`open`,`fake`,`sex`,`opened_in_session`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserAnswer value) {
        // The first four values come from primitive getters and are bound directly; columns 5 to
        // 12 come from nullable getters, so each is checked and bound as SQL NULL when absent.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTime());
        stmt.bindLong(3, value.getAnswerId());
        stmt.bindLong(4, value.getSectionId());
        if (value.getToUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToUserId());
        }
        if (value.getFromUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserName());
        }
        if (value.getUserAvatar() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserAvatar());
        }
        // The Integer and Long values are unboxed when passed to bindLong, so without the null
        // check a null field would throw a NullPointerException instead of storing NULL.
        if (value.getOpen() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getOpen());
        }
        if (value.getFake() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getFake());
        }
        if (value.getUserSex() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getUserSex());
        }
        if (value.getOpenedInSession() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getOpenedInSession());
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_answers";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<UserAnswer> list) {
    // The whole list goes in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row, so either all rows land or none do.
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(list);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<UserAnswerWrapper> getAll(long sessionId) {
    // Keeps unopened rows (open=0) from any session plus rows opened in the given session. With
    // sessionId 7, a row with open=1 and opened_in_session=5 is dropped, while open=1 with
    // opened_in_session=7 is kept. Rows whose open is NULL or any other value match neither
    // branch.
    final String _sql = "SELECT * FROM user_answers WHERE open=0 OR (open=1 AND opened_in_session=?)";
    // One argument slot is reserved for the session id; the pooled statement is handed back in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    final Cursor _cursor = this.database.query(_statement);
    try {
      // Maps a section id to the single list shared by every wrapper with that sectionId; the
      // lists start empty and are filled by the relation fetch after the scan.
      final ArrayMap<Long, ArrayList<Section>> sectionsCollection = new ArrayMap<Long, ArrayList<Section>>();
      final ArrayMap<Long, ArrayList<Answer>> answersCollection = new ArrayMap<Long, ArrayList<Answer>>();
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfAnswerId = _cursor.getColumnIndexOrThrow("answerId");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("sectionId");
      final int _cursorIndexOfToId = _cursor.getColumnIndexOrThrow("to_id");
      final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
      final int _cursorIndexOfUserAvatar = _cursor.getColumnIndexOrThrow("user_avatar");
      final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
      final int _cursorIndexOfFake = _cursor.getColumnIndexOrThrow("fake");
      final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
      final int _cursorIndexOfOpenedInSession = _cursor.getColumnIndexOrThrow("opened_in_session");
      // Presized to the row count, since each row yields exactly one wrapper.
      final List<UserAnswerWrapper> _result = new ArrayList<UserAnswerWrapper>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserAnswer _item;
        final boolean _isNull;
        // A row counts as missing only when all twelve columns are NULL; the wrapper is still
        // added with a null answer, and its getters then fall back to "" or 0.
        _isNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfAnswerId) && _cursor.isNull(_cursorIndexOfSectionId) && _cursor.isNull(_cursorIndexOfToId) && _cursor.isNull(_cursorIndexOfFromId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserAvatar) && _cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfFake) && _cursor.isNull(_cursorIndexOfSex) && _cursor.isNull(_cursorIndexOfOpenedInSession);
        if (_isNull) {
          _item = null;
        } else {
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final long _tmpTime;
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          final int _tmpAnswerId;
          _tmpAnswerId = _cursor.getInt(_cursorIndexOfAnswerId);
          final int _tmpSectionId;
          _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
          final String _tmpToId;
          _tmpToId = _cursor.getString(_cursorIndexOfToId);
          final String _tmpFromId;
          _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
          final String _tmpUserName;
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
          final String _tmpUserAvatar;
          _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
          final Integer _tmpOpen;
          // Nullable numeric columns are tested with isNull first so that a stored NULL becomes a
          // Java null rather than a number.
          if (_cursor.isNull(_cursorIndexOfOpen)) {
            _tmpOpen = null;
          } else {
            _tmpOpen = _cursor.getInt(_cursorIndexOfOpen);
          }
          final Integer _tmpFake;
          if (_cursor.isNull(_cursorIndexOfFake)) {
            _tmpFake = null;
          } else {
            _tmpFake = _cursor.getInt(_cursorIndexOfFake);
          }
          final Integer _tmpSex;
          if (_cursor.isNull(_cursorIndexOfSex)) {
            _tmpSex = null;
          } else {
            _tmpSex = _cursor.getInt(_cursorIndexOfSex);
          }
          final Long _tmpOpenedInSession;
          if (_cursor.isNull(_cursorIndexOfOpenedInSession)) {
            _tmpOpenedInSession = null;
          } else {
            _tmpOpenedInSession = _cursor.getLong(_cursorIndexOfOpenedInSession);
          }
          _item = new UserAnswer();
          _item.setId(_tmpId);
          _item.setTime(_tmpTime);
          _item.setAnswerId(_tmpAnswerId);
          _item.setSectionId(_tmpSectionId);
          _item.setToUserId(_tmpToId);
          _item.setFromUserId(_tmpFromId);
          _item.setUserName(_tmpUserName);
          _item.setUserAvatar(_tmpUserAvatar);
          _item.setOpen(_tmpOpen);
          _item.setFake(_tmpFake);
          _item.setUserSex(_tmpSex);
          _item.setOpenedInSession(_tmpOpenedInSession);
        }
        final UserAnswerWrapper _wrapper = new UserAnswerWrapper();
        // Wrappers with the same sectionId receive the very same list object. For example, three
        // rows with sectionId 4 share one list, so a single fetched Section shows up in all three.
        // A row with NULL sectionId gets no list, and its sections stay null.
        if (!_cursor.isNull(_cursorIndexOfSectionId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfSectionId);
          ArrayList<Section> _sectionsCollection = sectionsCollection.get(_tmpKey);
          if (_sectionsCollection == null) {
            _sectionsCollection = new ArrayList<Section>();
            sectionsCollection.put(_tmpKey, _sectionsCollection);
          }
          _wrapper.setSections(_sectionsCollection);
        }
        // Same sharing for answers: one list per distinct answerId, and no list when answerId is
        // NULL.
        if (!_cursor.isNull(_cursorIndexOfAnswerId)) {
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfAnswerId);
          ArrayList<Answer> _answersCollection = answersCollection.get(_tmpKey_1);
          if (_answersCollection == null) {
            _answersCollection = new ArrayList<Answer>();
            answersCollection.put(_tmpKey_1, _answersCollection);
          }
          _wrapper.setAnswers(_answersCollection);
        }
        _wrapper.setAnswer(_item);
        _result.add(_wrapper);
      }
      // Runs only after the loop, when the maps hold every key. The fetches append into the lists
      // the wrappers already hold, so _result needs no second pass.
      __fetchRelationshipsectionsAscomCodeDataDatabaseSectionSection(sectionsCollection);
      __fetchRelationshipanswersAscomCodeDataDatabaseAnswerAnswer(answersCollection);
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a relation fetch throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<UserAnswerWrapper>> getAllFlowable(long sessionId) {
    final String _sql = "SELECT * FROM user_answers WHERE open=0 OR (open=1 AND opened_in_session=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    // The Flowable reruns the Callable whenever sections, answers or user_answers changes, because
    // the emitted list mixes data from all three tables.
    return RxRoom.createFlowable(database, new String[]{"sections","answers","user_answers"}, new Callable<List<UserAnswerWrapper>>() {
      @Override
      public List<UserAnswerWrapper> call() throws Exception {
        // The statement is bound once outside the Callable and reused on every rerun, which is why
        // it is released only in finalize and not after each query.
        final Cursor _cursor = database.query(_statement);
        try {
          final ArrayMap<Long, ArrayList<Section>> sectionsCollection = new ArrayMap<Long, ArrayList<Section>>();
          final ArrayMap<Long, ArrayList<Answer>> answersCollection = new ArrayMap<Long, ArrayList<Answer>>();
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfAnswerId = _cursor.getColumnIndexOrThrow("answerId");
          final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("sectionId");
          final int _cursorIndexOfToId = _cursor.getColumnIndexOrThrow("to_id");
          final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
          final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
          final int _cursorIndexOfUserAvatar = _cursor.getColumnIndexOrThrow("user_avatar");
          final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
          final int _cursorIndexOfFake = _cursor.getColumnIndexOrThrow("fake");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfOpenedInSession = _cursor.getColumnIndexOrThrow("opened_in_session");
          final List<UserAnswerWrapper> _result = new ArrayList<UserAnswerWrapper>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserAnswer _item;
            final boolean _isNull;
            _isNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTime) && _cursor.isNull(_cursorIndexOfAnswerId) && _cursor.isNull(_cursorIndexOfSectionId) && _cursor.isNull(_cursorIndexOfToId) && _cursor.isNull(_cursorIndexOfFromId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserAvatar) && _cursor.isNull(_cursorIndexOfOpen) && _cursor.isNull(_cursorIndexOfFake) && _cursor.isNull(_cursorIndexOfSex) && _cursor.isNull(_cursorIndexOfOpenedInSession);
            if (_isNull) {
              _item = null;
            } else {
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final long _tmpTime;
              _tmpTime = _cursor.getLong(_cursorIndexOfTime);
              final int _tmpAnswerId;
              _tmpAnswerId = _cursor.getInt(_cursorIndexOfAnswerId);
              final int _tmpSectionId;
              _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
              final String _tmpToId;
              _tmpToId = _cursor.getString(_cursorIndexOfToId);
              final String _tmpFromId;
              _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
              final String _tmpUserName;
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
              final String _tmpUserAvatar;
              _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserAvatar);
              final Integer _tmpOpen;
              if (_cursor.isNull(_cursorIndexOfOpen)) {
                _tmpOpen = null;
              } else {
                _tmpOpen = _cursor.getInt(_cursorIndexOfOpen);
              }
              final Integer _tmpFake;
              if (_cursor.isNull(_cursorIndexOfFake)) {
                _tmpFake = null;
              } else {
                _tmpFake = _cursor.getInt(_cursorIndexOfFake);
              }
              final Integer _tmpSex;
              if (_cursor.isNull(_cursorIndexOfSex)) {
                _tmpSex = null;
              } else {
                _tmpSex = _cursor.getInt(_cursorIndexOfSex);
              }
              final Long _tmpOpenedInSession;
              if (_cursor.isNull(_cursorIndexOfOpenedInSession)) {
                _tmpOpenedInSession = null;
              } else {
                _tmpOpenedInSession = _cursor.getLong(_cursorIndexOfOpenedInSession);
              }
              _item = new UserAnswer();
              _item.setId(_tmpId);
              _item.setTime(_tmpTime);
              _item.setAnswerId(_tmpAnswerId);
              _item.setSectionId(_tmpSectionId);
              _item.setToUserId(_tmpToId);
              _item.setFromUserId(_tmpFromId);
              _item.setUserName(_tmpUserName);
              _item.setUserAvatar(_tmpUserAvatar);
              _item.setOpen(_tmpOpen);
              _item.setFake(_tmpFake);
              _item.setUserSex(_tmpSex);
              _item.setOpenedInSession(_tmpOpenedInSession);
            }
            final UserAnswerWrapper _wrapper = new UserAnswerWrapper();
            if (!_cursor.isNull(_cursorIndexOfSectionId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfSectionId);
              ArrayList<Section> _sectionsCollection = sectionsCollection.get(_tmpKey);
              if (_sectionsCollection == null) {
                _sectionsCollection = new ArrayList<Section>();
                sectionsCollection.put(_tmpKey, _sectionsCollection);
              }
              _wrapper.setSections(_sectionsCollection);
            }
            if (!_cursor.isNull(_cursorIndexOfAnswerId)) {
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfAnswerId);
              ArrayList<Answer> _answersCollection = answersCollection.get(_tmpKey_1);
              if (_answersCollection == null) {
                _answersCollection = new ArrayList<Answer>();
                answersCollection.put(_tmpKey_1, _answersCollection);
              }
              _wrapper.setAnswers(_answersCollection);
            }
            _wrapper.setAnswer(_item);
            _result.add(_wrapper);
          }
          __fetchRelationshipsectionsAscomCodeDataDatabaseSectionSection(sectionsCollection);
          __fetchRelationshipanswersAscomCodeDataDatabaseAnswerAnswer(answersCollection);
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must survive for later emissions.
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
  public Flowable<Integer> getCount() {
    // Counts rows with open=0 across all sessions, with no session filter, and emits a new count
    // whenever user_answers changes.
    final String _sql = "SELECT COUNT(id) FROM user_answers WHERE open=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(database, new String[]{"user_answers"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          final Integer _result;
          // COUNT always produces a single row, so an empty table yields 0 here; the null branches
          // cover a missing row or NULL value.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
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

  /**
   * Loads the Section rows whose id is a key of _map and appends each one to that key's list. A
   * key with no matching section keeps its empty list.
   */
  private void __fetchRelationshipsectionsAscomCodeDataDatabaseSectionSection(ArrayMap<Long, ArrayList<Section>> _map) {
    Set<Long> __mapKeySet;
    __mapKeySet = _map.keySet();
    // With no keys there is nothing to look up, and an empty IN list is skipped entirely.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in batches that fit the bind-parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into chunks of MAX_BIND_PARAMETER_CNT and recurses on each chunk. The
      // chunk maps hold the caller's list objects, so results land in the original lists. With a
      // limit L and 2L+5 keys, the recursion runs on chunks of L, L and 5.
      ArrayMap<Long, ArrayList<Section>> _tmpInnerMap = new ArrayMap<Long, ArrayList<Section>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsectionsAscomCodeDataDatabaseSectionSection(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<Section>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the final partial chunk; with an exact multiple of the limit, _tmpIndex is 0 and
      // no extra call is made.
      if(_tmpIndex > 0) {
        __fetchRelationshipsectionsAscomCodeDataDatabaseSectionSection(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _sb = StringUtil.newStringBuilder();
    // One placeholder is appended per key, so three keys give "WHERE `id` IN (?,?,?)".
    _sb.append("SELECT `id`,`section_name`,`position`,`active`,`question_male`,`question_female`,`answer_male`,`answer_female` FROM `sections` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set iteration order; order does not matter for IN, only that the count
    // matches _argCount.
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
      // getColumnIndex returns -1 rather than throwing when the column is absent; then the lists
      // are left as they are.
      final int _itemKeyIndex = _cursor.getColumnIndex("id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("section_name");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfQuestionMale = _cursor.getColumnIndexOrThrow("question_male");
      final int _cursorIndexOfQuestionFemale = _cursor.getColumnIndexOrThrow("question_female");
      final int _cursorIndexOfAnswerMale = _cursor.getColumnIndexOrThrow("answer_male");
      final int _cursorIndexOfAnswerFemale = _cursor.getColumnIndexOrThrow("answer_female");
      while(_cursor.moveToNext()) {
        // A result row whose id is NULL or not a key of _map is skipped, so only requested
        // sections are attached.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<Section> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Section _item_1;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpActive;
            _tmpActive = _cursor.getInt(_cursorIndexOfActive);
            final String _tmpQuestionMale;
            _tmpQuestionMale = _cursor.getString(_cursorIndexOfQuestionMale);
            final String _tmpQuestionFemale;
            _tmpQuestionFemale = _cursor.getString(_cursorIndexOfQuestionFemale);
            final String _tmpAnswerMale;
            _tmpAnswerMale = _cursor.getString(_cursorIndexOfAnswerMale);
            final String _tmpAnswerFemale;
            _tmpAnswerFemale = _cursor.getString(_cursorIndexOfAnswerFemale);
            _item_1 = new Section();
            _item_1.setId(_tmpId);
            _item_1.setName(_tmpName);
            _item_1.setPosition(_tmpPosition);
            _item_1.setActive(_tmpActive);
            _item_1.setQuestionMale(_tmpQuestionMale);
            _item_1.setQuestionFemale(_tmpQuestionFemale);
            _item_1.setAnswerMale(_tmpAnswerMale);
            _item_1.setAnswerFemale(_tmpAnswerFemale);
            // Appending to the shared list makes the section visible through every wrapper holding
            // that list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same procedure as the section fetch, for Answer rows keyed by answer id: empty map returns
   * early, large maps are batched, and results are appended to the shared lists.
   */
  private void __fetchRelationshipanswersAscomCodeDataDatabaseAnswerAnswer(ArrayMap<Long, ArrayList<Answer>> _map) {
    Set<Long> __mapKeySet;
    __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in batches that fit the bind-parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Same chunking by MAX_BIND_PARAMETER_CNT, reusing the caller's list objects so results
      // reach the original wrappers.
      ArrayMap<Long, ArrayList<Answer>> _tmpInnerMap = new ArrayMap<Long, ArrayList<Answer>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipanswersAscomCodeDataDatabaseAnswerAnswer(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<Answer>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipanswersAscomCodeDataDatabaseAnswerAnswer(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _sb = StringUtil.newStringBuilder();
    // One placeholder per key in the IN list, bound below in key-set order.
    _sb.append("SELECT `id`,`name_male`,`name_female`,`active`,`may_fake`,`sectionId` FROM `answers` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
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
      final int _itemKeyIndex = _cursor.getColumnIndex("id");
      // With no id column in the result, nothing can be matched, so the answer lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNameMale = _cursor.getColumnIndexOrThrow("name_male");
      final int _cursorIndexOfNameFemale = _cursor.getColumnIndexOrThrow("name_female");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfMayFake = _cursor.getColumnIndexOrThrow("may_fake");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("sectionId");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<Answer> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Answer _item_1;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpNameMale;
            _tmpNameMale = _cursor.getString(_cursorIndexOfNameMale);
            final String _tmpNameFemale;
            _tmpNameFemale = _cursor.getString(_cursorIndexOfNameFemale);
            final int _tmpActive;
            _tmpActive = _cursor.getInt(_cursorIndexOfActive);
            final int _tmpMayFake;
            _tmpMayFake = _cursor.getInt(_cursorIndexOfMayFake);
            final int _tmpSectionId;
            _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
            // Answer is built through its constructor with all six values at once, unlike Section,
            // which is filled with setters.
            _item_1 = new Answer(_tmpId,_tmpNameMale,_tmpNameFemale,_tmpActive,_tmpMayFake,_tmpSectionId);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}

/*
 * Implements SectionDao on a Room database, turning rows of the sections table into SectionWrapper
 * objects that pair a Section with its Answer rows. Both read methods follow one pattern: map each
 * section row, register an empty answer list per section id in an ArrayMap, then call the relation
 * fetch once after the cursor loop, so the answers for every loaded section arrive in one keyed
 * query instead of one query per section. observeSections wraps this in an RxRoom Flowable that
 * re-queries when either table changes. loadSectionsByActive runs it once, synchronously.
 */
package code.data.database.section;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import code.data.database.answer.Answer;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class SectionDao_Impl implements SectionDao {
  private final RoomDatabase __db;

  /**
   * Writes Section rows; used by insertSections inside its transaction.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSection;

  /**
   * Removes a Section by matching only its id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSection;

  /**
   * Rewrites every column of the row whose id matches the Section's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSection;

  public SectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a Section whose id already exists overwrites the stored row instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `sections`(`id`,`section_name`,`position`,`active`,`question_male`,`question_female`,`answer_male`,`answer_female`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        // Parameter indexes 1 to 8 follow the column order of the insert statement; each string
        // field is bound as SQL NULL when absent, while id, position and active are bound as
        // longs.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getPosition());
        stmt.bindLong(4, value.getActive());
        if (value.getQuestionMale() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getQuestionMale());
        }
        if (value.getQuestionFemale() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuestionFemale());
        }
        if (value.getAnswerMale() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAnswerMale());
        }
        if (value.getAnswerFemale() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAnswerFemale());
        }
      }
    };
    this.__deletionAdapterOfSection = new EntityDeletionOrUpdateAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sections` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSection = new EntityDeletionOrUpdateAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement rather than replace another
        // row.
        return "UPDATE OR ABORT `sections` SET `id` = ?,`section_name` = ?,`position` = ?,`active` = ?,`question_male` = ?,`question_female` = ?,`answer_male` = ?,`answer_female` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getPosition());
        stmt.bindLong(4, value.getActive());
        if (value.getQuestionMale() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getQuestionMale());
        }
        if (value.getQuestionFemale() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuestionFemale());
        }
        if (value.getAnswerMale() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAnswerMale());
        }
        if (value.getAnswerFemale() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAnswerFemale());
        }
        // The ninth parameter is the WHERE id, bound from the same getter as the SET id, so the
        // update targets the Section's own row.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public void insertSections(final List<Section> sections) {
    // The whole list is inserted in one transaction: if any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSection.insert(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<SectionWrapper>> observeSections() {
    final String _sql = "SELECT * FROM sections ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing both tables makes the Flowable re-run this callable when either sections or answers
    // is invalidated, so a changed answer also produces a fresh list of wrappers.
    return RxRoom.createFlowable(__db, new String[]{"answers","sections"}, new Callable<List<SectionWrapper>>() {
      @Override
      public List<SectionWrapper> call() {
        Cursor _cursor = __db.query(_statement);
        try {
          // Maps a section id to the list that will receive its answers; the same list objects are
          // handed to the wrappers, so filling the map later fills the wrappers too.
          final ArrayMap<Long, ArrayList<Answer>> _collectionAnswers = new ArrayMap<Long, ArrayList<Answer>>();
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSectionName = _cursor.getColumnIndexOrThrow("section_name");
          final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
          final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
          final int _cursorIndexOfQuestionMale = _cursor.getColumnIndexOrThrow("question_male");
          final int _cursorIndexOfQuestionFemale = _cursor.getColumnIndexOrThrow("question_female");
          final int _cursorIndexOfAnswerMale = _cursor.getColumnIndexOrThrow("answer_male");
          final int _cursorIndexOfAnswerFemale = _cursor.getColumnIndexOrThrow("answer_female");
          final List<SectionWrapper> _result = new ArrayList<SectionWrapper>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SectionWrapper _item;
            final Section _tmpSection;
            // A Section is left null only when every column of the row is NULL; a row with any
            // non-null column gets a full Section.
            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSectionName) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfQuestionMale) && _cursor.isNull(_cursorIndexOfQuestionFemale) && _cursor.isNull(_cursorIndexOfAnswerMale) && _cursor.isNull(_cursorIndexOfAnswerFemale)) {
              _tmpSection = null;
            } else {
              _tmpSection= new Section();
              _tmpSection.setId(_cursor.getInt(_cursorIndexOfId));
              _tmpSection.setName(_cursor.getString(_cursorIndexOfSectionName));
              _tmpSection.setPosition(_cursor.getInt(_cursorIndexOfPosition));
              _tmpSection.setActive(_cursor.getInt(_cursorIndexOfActive));
              _tmpSection.setQuestionMale(_cursor.getString(_cursorIndexOfQuestionMale));
              _tmpSection.setQuestionFemale(_cursor.getString(_cursorIndexOfQuestionFemale));
              _tmpSection.setAnswerMale(_cursor.getString(_cursorIndexOfAnswerMale));
              _tmpSection.setAnswerFemale(_cursor.getString(_cursorIndexOfAnswerFemale));
            }
            _item = new SectionWrapper();
            final Long _tmpKey;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
            }
            // A row with a NULL id keeps a null answer list and is never sent to the relation
            // fetch; duplicate ids share one list, so both wrappers see the same answers.
            ArrayList<Answer> _tmpAnswersCollection = null;
            if (_tmpKey != null) {
              _tmpAnswersCollection = _collectionAnswers.get(_tmpKey);
              if (_tmpAnswersCollection == null) {
                _tmpAnswersCollection = new ArrayList<Answer>();
                _collectionAnswers.put(_tmpKey, _tmpAnswersCollection);
              }
            }
            _item.setAnswers(_tmpAnswersCollection);
            _item.setSection(_tmpSection);
            _result.add(_item);
          }
          // Runs after the loop, once every section id is known, so all answers are loaded in one
          // batch before the list is emitted.
          __fetchRelationshipanswersAscodeDataDatabaseAnswerAnswer(_collectionAnswers);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query object is tied to the callable's lifetime, because the Flowable may
        // re-run the query many times.
        _statement.release();
      }
    });
  }

  @Override
  public List<SectionWrapper> loadSectionsByActive(int active) {
    // Rows with active equal to 1 are always included; the argument only adds a second value. For
    // example, active 0 returns rows whose flag is 0 or 1, while active 1 returns only rows
    // flagged 1.
    final String _sql = "SELECT * FROM sections WHERE active=1 OR active=? ORDER BY position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, active);
    final Cursor _cursor = __db.query(_statement);
    try {
      final ArrayMap<Long, ArrayList<Answer>> _collectionAnswers = new ArrayMap<Long, ArrayList<Answer>>();
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSectionName = _cursor.getColumnIndexOrThrow("section_name");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfQuestionMale = _cursor.getColumnIndexOrThrow("question_male");
      final int _cursorIndexOfQuestionFemale = _cursor.getColumnIndexOrThrow("question_female");
      final int _cursorIndexOfAnswerMale = _cursor.getColumnIndexOrThrow("answer_male");
      final int _cursorIndexOfAnswerFemale = _cursor.getColumnIndexOrThrow("answer_female");
      final List<SectionWrapper> _result = new ArrayList<SectionWrapper>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SectionWrapper _item;
        final Section _tmpSection;
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSectionName) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfQuestionMale) && _cursor.isNull(_cursorIndexOfQuestionFemale) && _cursor.isNull(_cursorIndexOfAnswerMale) && _cursor.isNull(_cursorIndexOfAnswerFemale)) {
          _tmpSection = null;
        } else {
          _tmpSection= new Section();
          _tmpSection.setId(_cursor.getInt(_cursorIndexOfId));
          _tmpSection.setName(_cursor.getString(_cursorIndexOfSectionName));
          _tmpSection.setPosition(_cursor.getInt(_cursorIndexOfPosition));
          _tmpSection.setActive(_cursor.getInt(_cursorIndexOfActive));
          _tmpSection.setQuestionMale(_cursor.getString(_cursorIndexOfQuestionMale));
          _tmpSection.setQuestionFemale(_cursor.getString(_cursorIndexOfQuestionFemale));
          _tmpSection.setAnswerMale(_cursor.getString(_cursorIndexOfAnswerMale));
          _tmpSection.setAnswerFemale(_cursor.getString(_cursorIndexOfAnswerFemale));
        }
        _item = new SectionWrapper();
        final Long _tmpKey;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
        }
        ArrayList<Answer> _tmpAnswersCollection = null;
        if (_tmpKey != null) {
          _tmpAnswersCollection = _collectionAnswers.get(_tmpKey);
          if (_tmpAnswersCollection == null) {
            _tmpAnswersCollection = new ArrayList<Answer>();
            _collectionAnswers.put(_tmpKey, _tmpAnswersCollection);
          }
        }
        _item.setAnswers(_tmpAnswersCollection);
        _item.setSection(_tmpSection);
        _result.add(_item);
      }
      __fetchRelationshipanswersAscodeDataDatabaseAnswerAnswer(_collectionAnswers);
      return _result;
    } finally {
      _cursor.close();
      // The query object is released here, since this method runs its query once.
      _statement.release();
    }
  }

  private void __fetchRelationshipanswersAscodeDataDatabaseAnswerAnswer(
      final ArrayMap<Long, ArrayList<Answer>> _map) {
    // The keys are the section ids collected by the caller; the lists behind them are filled in
    // place and nothing is returned.
    Set<Long> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999 keys.
    if (_map.size() > 999) {
      // Trace with 2500 keys: the loop flushes a batch each time the counter reaches 999, giving
      // batches of 999 and 999, and the check after the loop sends the remaining 502.
      ArrayMap<Long, ArrayList<Answer>> _tmpInnerMap = new ArrayMap<Long, ArrayList<Answer>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          // Each recursive call receives at most 999 keys, so it skips this branch and runs the IN
          // query directly.
          __fetchRelationshipanswersAscodeDataDatabaseAnswerAnswer(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<Answer>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipanswersAscodeDataDatabaseAnswerAnswer(_tmpInnerMap);
      }
      return;
    }
    // Builds one IN clause with a placeholder per key; three keys give IN (?,?,?) and three bound
    // arguments.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name_male`,`name_female`,`active`,`may_fake`,`sectionId` FROM `answers` WHERE `sectionId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in key-set order starting at index 1; their order does not matter,
    // because rows are matched back by sectionId, not by position.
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
      final int _itemKeyIndex = _cursor.getColumnIndex("sectionId");
      // Without a sectionId column no row could be matched to a section, so the method returns and
      // the lists stay empty.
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
          final Long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Only answers whose sectionId is one of the requested keys are kept; an answer with a
          // NULL sectionId is skipped before this lookup.
          ArrayList<Answer> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Answer _item;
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
            // Answer is built through its constructor, and the new object is appended to the list
            // already held by the matching wrapper.
            _item = new Answer(_tmpId,_tmpNameMale,_tmpNameFemale,_tmpActive,_tmpMayFake,_tmpSectionId);
            _tmpRelation.add(_item);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}

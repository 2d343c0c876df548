/*
 * Room implementation of AnswerDao that writes Answer rows into the answers table. The constructor
 * builds one EntityInsertionAdapter, which holds the INSERT OR REPLACE statement and binds each
 * entity's fields. insertAll wraps the whole list in one transaction, so either every row is
 * written or none is.
 */
package code.data.database.answer;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import java.util.List;

@SuppressWarnings("unchecked")
public class AnswerDao_Impl implements AnswerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Answer> __insertionAdapterOfAnswer;

  public AnswerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnswer = new EntityInsertionAdapter<Answer>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a conflicting row overwrite the stored one instead of failing the
        // batch.
        return "INSERT OR REPLACE INTO `answers`(`id`,`name_male`,`name_female`,`active`,`may_fake`,`sectionId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Answer value) {
        stmt.bindLong(1, value.getId());
        // Only the two names can be null, and they bind as SQL NULL; the id, active, may_fake and
        // sectionId values are bound as longs.
        if (value.getNameMale() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameMale());
        }
        if (value.getNameFemale() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameFemale());
        }
        stmt.bindLong(4, value.getActive());
        stmt.bindLong(5, value.getMayFake());
        stmt.bindLong(6, value.getSectionId());
      }
    };
  }

  @Override
  public void insertAll(final List<Answer> answers) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnswer.insert(answers);
      // Success is marked before endTransaction so the batch commits; if insert throws,
      // endTransaction runs without the mark and rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

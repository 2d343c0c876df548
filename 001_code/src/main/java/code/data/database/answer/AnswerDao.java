/*
 * Write-only access for answers: a bulk insert of Answer rows.
 */
package code.data.database.answer;

import java.util.List;

public interface AnswerDao {

    void insertAll(List<Answer> answers);

}

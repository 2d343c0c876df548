/*
 * Declares reads of user answers by user id, either as a one-off list or as a Flowable stream,
 * plus a batch insert and a count stream. DefaultImpls handles calls made without an id by using
 * the user id held in Preferences.
 */
package code.data.database.userAnswer;

import code.utils.Preferences;

import io.reactivex.Flowable;

import java.util.List;

public interface UserAnswerDao {
   List<UserAnswerWrapper> getAll(long userId);

   Flowable<List<UserAnswerWrapper>> getAllFlowable(long userId);

   void insertAll(List<UserAnswer> userAnswerList);

   Flowable<Integer> getCount();

   final class DefaultImpls {
      /**
       * When bit 0 of mask is set, the id argument is ignored: mask 1 uses
       * Preferences.Companion.getUserId(), while mask 0 keeps the given id. A non-null marker
       * always throws.
       */
      public static List getAll(UserAnswerDao $this, long id, int mask, Object marker) {
         if(marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAll");
         } else {
            if((mask & 1) != 0) {
               id = Preferences.Companion.getUserId();
            }

            return $this.getAll(id);
         }
      }

      /**
       * Same id defaulting as getAll, but it returns the Flowable stream.
       */
      public static Flowable getAllFlowable(UserAnswerDao $this, long id, int mask, Object marker) {
         if(marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllFlowable");
         } else {
            if((mask & 1) != 0) {
               id = Preferences.Companion.getUserId();
            }

            return $this.getAllFlowable(id);
         }
      }
   }
}

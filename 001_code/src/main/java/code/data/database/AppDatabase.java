/*
 * Room database root with one abstract accessor for each DAO: users, guests, friends, deleted
 * friends, banned users, sections, answers, user answers, posts, videos and photos. A concrete
 * subclass supplies each DAO. Each DAO implementation, such as AnswerDao_Impl, takes this database
 * in its constructor and runs its statements and transactions on it.
 */
package code.data.database;

import android.arch.persistence.room.RoomDatabase;

import code.data.database.answer.AnswerDao;
import code.data.database.baned.BanedUserDao;
import code.data.database.fbPhoto.PhotoDao;
import code.data.database.fbPost.PostDao;
import code.data.database.fbVideo.VideoDao;
import code.data.database.friend.DeletedFriendDao;
import code.data.database.friend.FriendDao;
import code.data.database.guest.GuestDao;
import code.data.database.section.SectionDao;
import code.data.database.user.UserDao;
import code.data.database.userAnswer.UserAnswerDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract UserDao userDao();
    public abstract GuestDao guestDao();
    public abstract FriendDao friendDao();
    public abstract DeletedFriendDao deletedFriendDao();
    public abstract BanedUserDao banedUserDao();
    public abstract SectionDao sectionDao();
    public abstract AnswerDao answerDao();
    public abstract UserAnswerDao userAnswerDao();
    public abstract PostDao postDao();
    public abstract VideoDao videoDao();
    public abstract PhotoDao photoDao();

}

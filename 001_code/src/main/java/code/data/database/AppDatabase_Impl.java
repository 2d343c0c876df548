/*
 * Opens and shapes the app's SQLite database through Room. It declares eleven tables, checks their
 * layout after an upgrade, and builds eleven DAO objects on demand. Room calls createOpenHelper
 * once. The RoomOpenHelper wired up there then runs createAllTables for a new file,
 * validateMigration after an upgrade, dropAllTables for a destructive rebuild, and onOpen on every
 * open. The same eleven table names appear in four places that must agree: the CREATE statements,
 * the DROP statements, clearAllTables and the invalidation tracker. Each DAO is given this
 * database instance when it is first built and is then reused.
 */
package code.data.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import code.data.database.answer.AnswerDao;
import code.data.database.answer.AnswerDao_Impl;
import code.data.database.baned.BanedUserDao;
import code.data.database.baned.BanedUserDao_Impl;
import code.data.database.fbPhoto.PhotoDao;
import code.data.database.fbPhoto.PhotoDao_Impl;
import code.data.database.fbPost.PostDao;
import code.data.database.fbPost.PostDao_Impl;
import code.data.database.fbVideo.VideoDao;
import code.data.database.fbVideo.VideoDao_Impl;
import code.data.database.friend.DeletedFriendDao;
import code.data.database.friend.DeletedFriendDao_Impl;
import code.data.database.friend.FriendDao;
import code.data.database.friend.FriendDao_Impl;
import code.data.database.guest.GuestDao;
import code.data.database.guest.GuestDao_Impl;
import code.data.database.section.SectionDao;
import code.data.database.section.SectionDao_Impl;
import code.data.database.user.UserDao;
import code.data.database.user.UserDao_Impl;
import code.data.database.userAnswer.UserAnswerDao;
import code.data.database.userAnswer.UserAnswerDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * AppDatabase declares the DAO accessors overridden here. This class supplies the schema, the
 * open-time steps, the table clearing and the DAO instances behind those accessors.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set at most once, by its getter, while holding the lock on
   * this. The field is volatile, so a thread that reads it without the lock sees either null or a
   * fully built object.
   */
  private volatile UserDao _userDao;

  private volatile GuestDao _guestDao;

  private volatile FriendDao _friendDao;

  private volatile DeletedFriendDao _deletedFriendDao;

  private volatile BanedUserDao _banedUserDao;

  private volatile SectionDao _sectionDao;

  private volatile AnswerDao _answerDao;

  private volatile UserAnswerDao _userAnswerDao;

  private volatile PostDao _postDao;

  private volatile VideoDao _videoDao;

  private volatile PhotoDao _photoDao;

  /**
   * Room calls this with the builder's configuration and gets back the helper that opens the file.
   * Schema creation, migration checks and per-open setup all run through the callback built here.
   * The file name comes from configuration.name. The helper itself comes from the configuration's
   * factory, so the SQLite backend is chosen there and not in this class.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 given to the delegate is the schema version. The two hash strings after the delegate
    // are checked against the one saved in room_master_table when the database opens. If neither
    // matches, RoomOpenHelper throws instead of letting queries run against an unknown schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs for a brand-new file, or right after dropAllTables during a destructive rebuild. The
      // NOT NULL flags and key columns written here must match the TableInfo entries in
      // validateMigration.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // user_id is the sole key. Only user_id, user_sex and user_time_update are NOT NULL. The
        // other twelve columns may hold null, which is why their Column entries below pass false
        // for notNull.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`user_id` INTEGER NOT NULL, `user_name` TEXT, `user_avatar` TEXT, `user_sex` INTEGER NOT NULL, `user_birthday` TEXT, `user_online` INTEGER, `user_avatar_big` TEXT, `user_city` TEXT, `user_nicky` TEXT, `user_has_post_on_wall` INTEGER, `user_in_app` INTEGER, `user_can_post` INTEGER, `user_can_message` INTEGER, `user_rating` INTEGER, `user_time_update` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // The key is the three columns owner, time and fb_id together. The same owner and fb_id
        // may therefore appear in many rows as long as time differs in each.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guests` (`owner` INTEGER NOT NULL, `time` INTEGER NOT NULL, `type_from` INTEGER NOT NULL, `fb_id` INTEGER NOT NULL, `time_created` INTEGER NOT NULL, PRIMARY KEY(`owner`, `time`, `fb_id`))");
        // friends and deleted_friends have the same two-column shape. Each allows one row per
        // (owner, fb_id) pair, and a second insert of the same pair conflicts with the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `friends` (`owner` INTEGER NOT NULL, `fb_id` INTEGER NOT NULL, PRIMARY KEY(`owner`, `fb_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `deleted_friends` (`owner` INTEGER NOT NULL, `fb_id` INTEGER NOT NULL, PRIMARY KEY(`owner`, `fb_id`))");
        // baned_users allows one row per (owner_id, id) pair. time is a plain NOT NULL value and
        // is not part of the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `baned_users` (`owner_id` INTEGER NOT NULL, `id` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`owner_id`, `id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sections` (`id` INTEGER NOT NULL, `section_name` TEXT NOT NULL, `position` INTEGER NOT NULL, `active` INTEGER NOT NULL, `question_male` TEXT, `question_female` TEXT, `answer_male` TEXT, `answer_female` TEXT, PRIMARY KEY(`id`))");
        // answers is the only table with a foreign key: sectionId must match an id in sections.
        // DEFERRABLE INITIALLY DEFERRED postpones the check until commit, so within one
        // transaction an answer may be written before its section. With NO ACTION, deleting or
        // renumbering a section does not touch its answers. Instead, the commit fails if any
        // answer is left pointing at a missing id. The check is enforced only because onOpen turns
        // foreign keys on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `answers` (`id` INTEGER NOT NULL, `name_male` TEXT NOT NULL, `name_female` TEXT NOT NULL, `active` INTEGER NOT NULL, `may_fake` INTEGER NOT NULL, `sectionId` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`sectionId`) REFERENCES `sections`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION DEFERRABLE INITIALLY DEFERRED)");
        // This index statement has no IF NOT EXISTS, so it relies on its table having just been
        // created. That holds after a destructive rebuild too, because SQLite removes a table's
        // indexes when the table is dropped.
        _db.execSQL("CREATE  INDEX `index_answers_sectionId` ON `answers` (`sectionId`)");
        // user_answers indexes answerId and sectionId but declares no foreign key. SQLite
        // therefore never checks those ids against answers or sections.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_answers` (`id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `answerId` INTEGER NOT NULL, `sectionId` INTEGER NOT NULL, `to_id` TEXT, `from_id` TEXT, `user_name` TEXT, `user_avatar` TEXT, `open` INTEGER, `fake` INTEGER, `sex` INTEGER, `opened_in_session` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_user_answers_answerId` ON `user_answers` (`answerId`)");
        _db.execSQL("CREATE  INDEX `index_user_answers_sectionId` ON `user_answers` (`sectionId`)");
        // fb_post, fb_video and fb_photo are keyed by id alone, not by owner, so one id can be
        // stored only once whatever its owner. Every column in these three tables is NOT NULL, so
        // each text field must be written as a non-null string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fb_post` (`owner` INTEGER NOT NULL, `owner_post` INTEGER NOT NULL, `id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `date_posted` INTEGER NOT NULL, `date_posted_text` TEXT NOT NULL, `type` INTEGER NOT NULL, `link` TEXT NOT NULL, `picture` TEXT NOT NULL, `message` TEXT NOT NULL, `link_content` TEXT NOT NULL, `likeUrl` TEXT NOT NULL, `attachments_counter` INTEGER NOT NULL, `shares_counter` INTEGER NOT NULL, `likes_counter` INTEGER NOT NULL, `comments_counter` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fb_video` (`owner` INTEGER NOT NULL, `owner_video` INTEGER NOT NULL, `id` INTEGER NOT NULL, `date_posted` INTEGER NOT NULL, `date_posted_text` TEXT NOT NULL, `link` TEXT NOT NULL, `title_album` TEXT NOT NULL, `picture` TEXT NOT NULL, `message` TEXT NOT NULL, `link_content` TEXT NOT NULL, `shares_counter` INTEGER NOT NULL, `likes_counter` INTEGER NOT NULL, `comments_counter` INTEGER NOT NULL, `views_counter` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fb_photo` (`owner` INTEGER NOT NULL, `owner_photo` INTEGER NOT NULL, `id` INTEGER NOT NULL, `date_posted` INTEGER NOT NULL, `date_posted_text` TEXT NOT NULL, `link` TEXT NOT NULL, `title_album` TEXT NOT NULL, `picture` TEXT NOT NULL, `message` TEXT NOT NULL, `link_content` TEXT NOT NULL, `shares_counter` INTEGER NOT NULL, `likes_counter` INTEGER NOT NULL, `comments_counter` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is left out of every table list elsewhere in this class.
        // dropAllTables, clearAllTables and the invalidation tracker therefore never touch it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 overwrites that row instead of adding another.
        // Running createAllTables again therefore still leaves one stored hash from this code. The
        // value written is the same as the first hash passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5d0eb5d09a0a635107224d4a4e1b863c\")");
      }

      // Used when Room rebuilds the database destructively; createAllTables runs after it.
      // Dropping a table in SQLite also drops its indexes, so no DROP INDEX statements are needed.
      // All stored rows are lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `guests`");
        _db.execSQL("DROP TABLE IF EXISTS `friends`");
        _db.execSQL("DROP TABLE IF EXISTS `deleted_friends`");
        _db.execSQL("DROP TABLE IF EXISTS `baned_users`");
        _db.execSQL("DROP TABLE IF EXISTS `sections`");
        _db.execSQL("DROP TABLE IF EXISTS `answers`");
        _db.execSQL("DROP TABLE IF EXISTS `user_answers`");
        _db.execSQL("DROP TABLE IF EXISTS `fb_post`");
        _db.execSQL("DROP TABLE IF EXISTS `fb_video`");
        _db.execSQL("DROP TABLE IF EXISTS `fb_photo`");
      }

      // Runs once, after the tables of a new database have been created. It hands the database to
      // each RoomDatabase.Callback registered on the builder, in list order. A null list simply
      // means none were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, whether the database was just created, just migrated or already up to
      // date.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open database on the instance so RoomDatabase's own methods can reach it.
        mDatabase = _db;
        // SQLite starts each connection with foreign-key enforcement off, so this has to run on
        // every open. Without it, the answers-to-sections key declared in createAllTables would
        // never be checked.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares change tracking on this connection for the tables named in
        // createInvalidationTracker. It runs before the registered callbacks' onOpen.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations to confirm the database now matches the schema in createAllTables.
      // For each table in turn, it builds the expected TableInfo and reads the actual one with
      // TableInfo.read. On the first table that differs it throws IllegalStateException showing
      // both forms, so the tables after that one are not checked.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The third Column argument is notNull. The fourth is the column's 1-based position in the
        // primary key, with 0 meaning the column is not part of the key. Here only user_id has
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(15);
        _columnsUsers.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1));
        _columnsUsers.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0));
        _columnsUsers.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", false, 0));
        _columnsUsers.put("user_sex", new TableInfo.Column("user_sex", "INTEGER", true, 0));
        _columnsUsers.put("user_birthday", new TableInfo.Column("user_birthday", "TEXT", false, 0));
        _columnsUsers.put("user_online", new TableInfo.Column("user_online", "INTEGER", false, 0));
        _columnsUsers.put("user_avatar_big", new TableInfo.Column("user_avatar_big", "TEXT", false, 0));
        _columnsUsers.put("user_city", new TableInfo.Column("user_city", "TEXT", false, 0));
        _columnsUsers.put("user_nicky", new TableInfo.Column("user_nicky", "TEXT", false, 0));
        _columnsUsers.put("user_has_post_on_wall", new TableInfo.Column("user_has_post_on_wall", "INTEGER", false, 0));
        _columnsUsers.put("user_in_app", new TableInfo.Column("user_in_app", "INTEGER", false, 0));
        _columnsUsers.put("user_can_post", new TableInfo.Column("user_can_post", "INTEGER", false, 0));
        _columnsUsers.put("user_can_message", new TableInfo.Column("user_can_message", "INTEGER", false, 0));
        _columnsUsers.put("user_rating", new TableInfo.Column("user_rating", "INTEGER", false, 0));
        _columnsUsers.put("user_time_update", new TableInfo.Column("user_time_update", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        // TableInfo.read describes the table as it actually exists in the database. A missing
        // table reads back with no columns, so the comparison below fails and the message shows an
        // empty Found section.
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle users(code.data.database.user.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // Key positions 1, 2 and 3 for owner, time and fb_id follow PRIMARY KEY(owner, time,
        // fb_id). For example, giving fb_id 2 and time 3 would fail validation even though the
        // columns themselves are unchanged.
        final HashMap<String, TableInfo.Column> _columnsGuests = new HashMap<String, TableInfo.Column>(5);
        _columnsGuests.put("owner", new TableInfo.Column("owner", "INTEGER", true, 1));
        _columnsGuests.put("time", new TableInfo.Column("time", "INTEGER", true, 2));
        _columnsGuests.put("type_from", new TableInfo.Column("type_from", "INTEGER", true, 0));
        _columnsGuests.put("fb_id", new TableInfo.Column("fb_id", "INTEGER", true, 3));
        _columnsGuests.put("time_created", new TableInfo.Column("time_created", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuests = new TableInfo("guests", _columnsGuests, _foreignKeysGuests, _indicesGuests);
        final TableInfo _existingGuests = TableInfo.read(_db, "guests");
        if (! _infoGuests.equals(_existingGuests)) {
          throw new IllegalStateException("Migration didn't properly handle guests(code.data.database.guest.Guest).\n"
                  + " Expected:\n" + _infoGuests + "\n"
                  + " Found:\n" + _existingGuests);
        }
        // owner is 1 and fb_id is 2, following PRIMARY KEY(owner, fb_id). deleted_friends below
        // repeats these exact values.
        final HashMap<String, TableInfo.Column> _columnsFriends = new HashMap<String, TableInfo.Column>(2);
        _columnsFriends.put("owner", new TableInfo.Column("owner", "INTEGER", true, 1));
        _columnsFriends.put("fb_id", new TableInfo.Column("fb_id", "INTEGER", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriends = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriends = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriends = new TableInfo("friends", _columnsFriends, _foreignKeysFriends, _indicesFriends);
        final TableInfo _existingFriends = TableInfo.read(_db, "friends");
        if (! _infoFriends.equals(_existingFriends)) {
          throw new IllegalStateException("Migration didn't properly handle friends(code.data.database.friend.Friend).\n"
                  + " Expected:\n" + _infoFriends + "\n"
                  + " Found:\n" + _existingFriends);
        }
        final HashMap<String, TableInfo.Column> _columnsDeletedFriends = new HashMap<String, TableInfo.Column>(2);
        _columnsDeletedFriends.put("owner", new TableInfo.Column("owner", "INTEGER", true, 1));
        _columnsDeletedFriends.put("fb_id", new TableInfo.Column("fb_id", "INTEGER", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeletedFriends = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeletedFriends = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeletedFriends = new TableInfo("deleted_friends", _columnsDeletedFriends, _foreignKeysDeletedFriends, _indicesDeletedFriends);
        final TableInfo _existingDeletedFriends = TableInfo.read(_db, "deleted_friends");
        if (! _infoDeletedFriends.equals(_existingDeletedFriends)) {
          throw new IllegalStateException("Migration didn't properly handle deleted_friends(code.data.database.friend.DeletedFriend).\n"
                  + " Expected:\n" + _infoDeletedFriends + "\n"
                  + " Found:\n" + _existingDeletedFriends);
        }
        // owner_id is 1 and id is 2 in the composite key. time is 0 because it lies outside the
        // key.
        final HashMap<String, TableInfo.Column> _columnsBanedUsers = new HashMap<String, TableInfo.Column>(3);
        _columnsBanedUsers.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 1));
        _columnsBanedUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 2));
        _columnsBanedUsers.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBanedUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBanedUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBanedUsers = new TableInfo("baned_users", _columnsBanedUsers, _foreignKeysBanedUsers, _indicesBanedUsers);
        final TableInfo _existingBanedUsers = TableInfo.read(_db, "baned_users");
        if (! _infoBanedUsers.equals(_existingBanedUsers)) {
          throw new IllegalStateException("Migration didn't properly handle baned_users(code.data.database.baned.BanedUser).\n"
                  + " Expected:\n" + _infoBanedUsers + "\n"
                  + " Found:\n" + _existingBanedUsers);
        }
        // sections lists no foreign keys or indices, even though answers refers to it. A foreign
        // key is described only on the table that declares it, which is answers.
        final HashMap<String, TableInfo.Column> _columnsSections = new HashMap<String, TableInfo.Column>(8);
        _columnsSections.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSections.put("section_name", new TableInfo.Column("section_name", "TEXT", true, 0));
        _columnsSections.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsSections.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsSections.put("question_male", new TableInfo.Column("question_male", "TEXT", false, 0));
        _columnsSections.put("question_female", new TableInfo.Column("question_female", "TEXT", false, 0));
        _columnsSections.put("answer_male", new TableInfo.Column("answer_male", "TEXT", false, 0));
        _columnsSections.put("answer_female", new TableInfo.Column("answer_female", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSections = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSections = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSections = new TableInfo("sections", _columnsSections, _foreignKeysSections, _indicesSections);
        final TableInfo _existingSections = TableInfo.read(_db, "sections");
        if (! _infoSections.equals(_existingSections)) {
          throw new IllegalStateException("Migration didn't properly handle sections(code.data.database.section.Section).\n"
                  + " Expected:\n" + _infoSections + "\n"
                  + " Found:\n" + _existingSections);
        }
        // sectionId is NOT NULL here as well, so every answer must name a section. With
        // enforcement on, that section must exist by commit.
        final HashMap<String, TableInfo.Column> _columnsAnswers = new HashMap<String, TableInfo.Column>(6);
        _columnsAnswers.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAnswers.put("name_male", new TableInfo.Column("name_male", "TEXT", true, 0));
        _columnsAnswers.put("name_female", new TableInfo.Column("name_female", "TEXT", true, 0));
        _columnsAnswers.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsAnswers.put("may_fake", new TableInfo.Column("may_fake", "INTEGER", true, 0));
        _columnsAnswers.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", true, 0));
        // The arguments are, in order: parent table sections, NO ACTION on update, NO ACTION on
        // delete, then sectionId mapped to id. The deferral setting from the CREATE statement is
        // not part of this description, so changing it alone would not trip validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnswers = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAnswers.add(new TableInfo.ForeignKey("sections", "NO ACTION", "NO ACTION", Arrays.asList("sectionId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAnswers = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, so many answers may share a sectionId. The name
        // must match the CREATE INDEX statement exactly, or the comparison fails.
        _indicesAnswers.add(new TableInfo.Index("index_answers_sectionId", false, Arrays.asList("sectionId")));
        final TableInfo _infoAnswers = new TableInfo("answers", _columnsAnswers, _foreignKeysAnswers, _indicesAnswers);
        final TableInfo _existingAnswers = TableInfo.read(_db, "answers");
        if (! _infoAnswers.equals(_existingAnswers)) {
          throw new IllegalStateException("Migration didn't properly handle answers(code.data.database.answer.Answer).\n"
                  + " Expected:\n" + _infoAnswers + "\n"
                  + " Found:\n" + _existingAnswers);
        }
        // user_answers is keyed by id alone. Its twelve columns include TEXT to_id and from_id,
        // which may be null.
        final HashMap<String, TableInfo.Column> _columnsUserAnswers = new HashMap<String, TableInfo.Column>(12);
        _columnsUserAnswers.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserAnswers.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsUserAnswers.put("answerId", new TableInfo.Column("answerId", "INTEGER", true, 0));
        _columnsUserAnswers.put("sectionId", new TableInfo.Column("sectionId", "INTEGER", true, 0));
        _columnsUserAnswers.put("to_id", new TableInfo.Column("to_id", "TEXT", false, 0));
        _columnsUserAnswers.put("from_id", new TableInfo.Column("from_id", "TEXT", false, 0));
        _columnsUserAnswers.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0));
        _columnsUserAnswers.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", false, 0));
        _columnsUserAnswers.put("open", new TableInfo.Column("open", "INTEGER", false, 0));
        _columnsUserAnswers.put("fake", new TableInfo.Column("fake", "INTEGER", false, 0));
        _columnsUserAnswers.put("sex", new TableInfo.Column("sex", "INTEGER", false, 0));
        _columnsUserAnswers.put("opened_in_session", new TableInfo.Column("opened_in_session", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserAnswers = new HashSet<TableInfo.ForeignKey>(0);
        // Two non-unique single-column indices are expected, matching the two CREATE INDEX
        // statements for this table, and no foreign keys.
        final HashSet<TableInfo.Index> _indicesUserAnswers = new HashSet<TableInfo.Index>(2);
        _indicesUserAnswers.add(new TableInfo.Index("index_user_answers_answerId", false, Arrays.asList("answerId")));
        _indicesUserAnswers.add(new TableInfo.Index("index_user_answers_sectionId", false, Arrays.asList("sectionId")));
        final TableInfo _infoUserAnswers = new TableInfo("user_answers", _columnsUserAnswers, _foreignKeysUserAnswers, _indicesUserAnswers);
        final TableInfo _existingUserAnswers = TableInfo.read(_db, "user_answers");
        if (! _infoUserAnswers.equals(_existingUserAnswers)) {
          throw new IllegalStateException("Migration didn't properly handle user_answers(code.data.database.userAnswer.UserAnswer).\n"
                  + " Expected:\n" + _infoUserAnswers + "\n"
                  + " Found:\n" + _existingUserAnswers);
        }
        // In this table owner is position 0 and id is 1, which follows PRIMARY KEY(id). All
        // sixteen columns are expected to be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsFbPost = new HashMap<String, TableInfo.Column>(16);
        _columnsFbPost.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0));
        _columnsFbPost.put("owner_post", new TableInfo.Column("owner_post", "INTEGER", true, 0));
        _columnsFbPost.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFbPost.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0));
        _columnsFbPost.put("date_posted", new TableInfo.Column("date_posted", "INTEGER", true, 0));
        _columnsFbPost.put("date_posted_text", new TableInfo.Column("date_posted_text", "TEXT", true, 0));
        _columnsFbPost.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsFbPost.put("link", new TableInfo.Column("link", "TEXT", true, 0));
        _columnsFbPost.put("picture", new TableInfo.Column("picture", "TEXT", true, 0));
        _columnsFbPost.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsFbPost.put("link_content", new TableInfo.Column("link_content", "TEXT", true, 0));
        _columnsFbPost.put("likeUrl", new TableInfo.Column("likeUrl", "TEXT", true, 0));
        _columnsFbPost.put("attachments_counter", new TableInfo.Column("attachments_counter", "INTEGER", true, 0));
        _columnsFbPost.put("shares_counter", new TableInfo.Column("shares_counter", "INTEGER", true, 0));
        _columnsFbPost.put("likes_counter", new TableInfo.Column("likes_counter", "INTEGER", true, 0));
        _columnsFbPost.put("comments_counter", new TableInfo.Column("comments_counter", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFbPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFbPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFbPost = new TableInfo("fb_post", _columnsFbPost, _foreignKeysFbPost, _indicesFbPost);
        final TableInfo _existingFbPost = TableInfo.read(_db, "fb_post");
        if (! _infoFbPost.equals(_existingFbPost)) {
          throw new IllegalStateException("Migration didn't properly handle fb_post(code.data.database.fbPost.Post).\n"
                  + " Expected:\n" + _infoFbPost + "\n"
                  + " Found:\n" + _existingFbPost);
        }
        // Same layout rules as fb_post: id is the sole key and every column is NOT NULL. This
        // table has views_counter and title_album where fb_post has parent_id, likeUrl and
        // attachments_counter.
        final HashMap<String, TableInfo.Column> _columnsFbVideo = new HashMap<String, TableInfo.Column>(15);
        _columnsFbVideo.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0));
        _columnsFbVideo.put("owner_video", new TableInfo.Column("owner_video", "INTEGER", true, 0));
        _columnsFbVideo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFbVideo.put("date_posted", new TableInfo.Column("date_posted", "INTEGER", true, 0));
        _columnsFbVideo.put("date_posted_text", new TableInfo.Column("date_posted_text", "TEXT", true, 0));
        _columnsFbVideo.put("link", new TableInfo.Column("link", "TEXT", true, 0));
        _columnsFbVideo.put("title_album", new TableInfo.Column("title_album", "TEXT", true, 0));
        _columnsFbVideo.put("picture", new TableInfo.Column("picture", "TEXT", true, 0));
        _columnsFbVideo.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsFbVideo.put("link_content", new TableInfo.Column("link_content", "TEXT", true, 0));
        _columnsFbVideo.put("shares_counter", new TableInfo.Column("shares_counter", "INTEGER", true, 0));
        _columnsFbVideo.put("likes_counter", new TableInfo.Column("likes_counter", "INTEGER", true, 0));
        _columnsFbVideo.put("comments_counter", new TableInfo.Column("comments_counter", "INTEGER", true, 0));
        _columnsFbVideo.put("views_counter", new TableInfo.Column("views_counter", "INTEGER", true, 0));
        _columnsFbVideo.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFbVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFbVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFbVideo = new TableInfo("fb_video", _columnsFbVideo, _foreignKeysFbVideo, _indicesFbVideo);
        final TableInfo _existingFbVideo = TableInfo.read(_db, "fb_video");
        if (! _infoFbVideo.equals(_existingFbVideo)) {
          throw new IllegalStateException("Migration didn't properly handle fb_video(code.data.database.fbVideo.Video).\n"
                  + " Expected:\n" + _infoFbVideo + "\n"
                  + " Found:\n" + _existingFbVideo);
        }
        // Matches fb_video apart from owner_photo in place of owner_video and the absence of
        // views_counter. That makes fourteen columns, all NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsFbPhoto = new HashMap<String, TableInfo.Column>(14);
        _columnsFbPhoto.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0));
        _columnsFbPhoto.put("owner_photo", new TableInfo.Column("owner_photo", "INTEGER", true, 0));
        _columnsFbPhoto.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFbPhoto.put("date_posted", new TableInfo.Column("date_posted", "INTEGER", true, 0));
        _columnsFbPhoto.put("date_posted_text", new TableInfo.Column("date_posted_text", "TEXT", true, 0));
        _columnsFbPhoto.put("link", new TableInfo.Column("link", "TEXT", true, 0));
        _columnsFbPhoto.put("title_album", new TableInfo.Column("title_album", "TEXT", true, 0));
        _columnsFbPhoto.put("picture", new TableInfo.Column("picture", "TEXT", true, 0));
        _columnsFbPhoto.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsFbPhoto.put("link_content", new TableInfo.Column("link_content", "TEXT", true, 0));
        _columnsFbPhoto.put("shares_counter", new TableInfo.Column("shares_counter", "INTEGER", true, 0));
        _columnsFbPhoto.put("likes_counter", new TableInfo.Column("likes_counter", "INTEGER", true, 0));
        _columnsFbPhoto.put("comments_counter", new TableInfo.Column("comments_counter", "INTEGER", true, 0));
        _columnsFbPhoto.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFbPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFbPhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFbPhoto = new TableInfo("fb_photo", _columnsFbPhoto, _foreignKeysFbPhoto, _indicesFbPhoto);
        final TableInfo _existingFbPhoto = TableInfo.read(_db, "fb_photo");
        if (! _infoFbPhoto.equals(_existingFbPhoto)) {
          throw new IllegalStateException("Migration didn't properly handle fb_photo(code.data.database.fbPhoto.Photo).\n"
                  + " Expected:\n" + _infoFbPhoto + "\n"
                  + " Found:\n" + _existingFbPhoto);
        }
      }
    }, "5d0eb5d09a0a635107224d4a4e1b863c", "efdc1d576f969d0bcaeb21eb6791db3e");
    // The helper is configured with the app context, the file name from the builder and the
    // callback above. That callback is what ties the schema code in this class to opening the
    // file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Empties every table in one transaction. The answers' foreign key to sections is deferred, so
   * the order of the deletes does not matter.
   */
  @Override
  public void clearAllTables() {
    // Getting the writable database first may itself open the file and run the create, migrate and
    // open steps above. All of that happens before the transaction begins.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    super.beginTransaction();
    try {
      // DELETE FROM removes rows but keeps each table and its indexes. A table missing from this
      // array would keep its rows. room_master_table is not listed, so the stored hash survives
      // and the next open still passes the hash check.
      for (String _table : new String[]{"users","guests","friends","deleted_friends","baned_users","sections","answers","user_answers","fb_post","fb_video","fb_photo"}) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      // Success is marked only after every delete has run. If any delete throws, endTransaction in
      // the finally block rolls them all back, so either every table is emptied or none is.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /**
   * Lists the tables whose changes observers can follow; a table missing from this list is not
   * tracked. It names the same eleven tables, in the same order, as clearAllTables.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "users","guests","friends","deleted_friends","baned_users","sections","answers","user_answers","fb_post","fb_video","fb_photo");
  }

  /**
   * Lazy DAO creation with a double check. The unlocked read returns an existing DAO without
   * taking the lock. The second null test inside the lock stops two threads that both saw null
   * from building two instances.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        // Returns inside the lock, so a caller gets either the instance it just built or the one
        // another thread set first.
        return _userDao;
      }
    }
  }

  /**
   * Same pattern as userDao. Every getter locks on this same object, so first calls to different
   * getters briefly wait on one another.
   */
  @Override
  public GuestDao guestDao() {
    if (_guestDao != null) {
      return _guestDao;
    } else {
      synchronized(this) {
        if(_guestDao == null) {
          _guestDao = new GuestDao_Impl(this);
        }
        return _guestDao;
      }
    }
  }

  @Override
  public FriendDao friendDao() {
    if (_friendDao != null) {
      return _friendDao;
    } else {
      synchronized(this) {
        if(_friendDao == null) {
          _friendDao = new FriendDao_Impl(this);
        }
        return _friendDao;
      }
    }
  }

  @Override
  public DeletedFriendDao deletedFriendDao() {
    if (_deletedFriendDao != null) {
      return _deletedFriendDao;
    } else {
      synchronized(this) {
        if(_deletedFriendDao == null) {
          _deletedFriendDao = new DeletedFriendDao_Impl(this);
        }
        return _deletedFriendDao;
      }
    }
  }

  @Override
  public BanedUserDao banedUserDao() {
    if (_banedUserDao != null) {
      return _banedUserDao;
    } else {
      synchronized(this) {
        if(_banedUserDao == null) {
          _banedUserDao = new BanedUserDao_Impl(this);
        }
        return _banedUserDao;
      }
    }
  }

  @Override
  public SectionDao sectionDao() {
    if (_sectionDao != null) {
      return _sectionDao;
    } else {
      synchronized(this) {
        if(_sectionDao == null) {
          _sectionDao = new SectionDao_Impl(this);
        }
        return _sectionDao;
      }
    }
  }

  /**
   * Same double-checked pattern. The DAO receives this instance, so its queries run against the
   * connection that onOpen set up, with foreign keys on.
   */
  @Override
  public AnswerDao answerDao() {
    if (_answerDao != null) {
      return _answerDao;
    } else {
      synchronized(this) {
        if(_answerDao == null) {
          _answerDao = new AnswerDao_Impl(this);
        }
        return _answerDao;
      }
    }
  }

  /**
   * Same pattern. Each call after the first returns the stored field without taking the lock.
   */
  @Override
  public UserAnswerDao userAnswerDao() {
    if (_userAnswerDao != null) {
      return _userAnswerDao;
    } else {
      synchronized(this) {
        if(_userAnswerDao == null) {
          _userAnswerDao = new UserAnswerDao_Impl(this);
        }
        return _userAnswerDao;
      }
    }
  }

  @Override
  public PostDao postDao() {
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          _postDao = new PostDao_Impl(this);
        }
        return _postDao;
      }
    }
  }

  @Override
  public VideoDao videoDao() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }

  /**
   * Last of the eleven getters, following the same pattern. Together they give one DAO of each
   * type per AppDatabase_Impl instance.
   */
  @Override
  public PhotoDao photoDao() {
    if (_photoDao != null) {
      return _photoDao;
    } else {
      synchronized(this) {
        if(_photoDao == null) {
          _photoDao = new PhotoDao_Impl(this);
        }
        return _photoDao;
      }
    }
  }
}

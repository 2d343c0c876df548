/*
 * Defines the Room migration from schema version 1 to 2 and a getter exposing it for database
 * setup.
 */
package code.data.database

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.migration.Migration

val MIGRATION_1_2: Migration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Each NOT NULL column needs a default so rows already present can be filled.
        database.execSQL("ALTER TABLE fb_photo ADD COLUMN type INTEGER DEFAULT 0 NOT NULL")
        database.execSQL("ALTER TABLE fb_video ADD COLUMN type INTEGER DEFAULT 0 NOT NULL")
        database.execSQL("ALTER TABLE fb_post ADD COLUMN likeUrl TEXT DEFAULT '' NOT NULL")
        // The composite key allows one row per owner and friend id pair.
        database.execSQL(
            ("CREATE TABLE IF NOT EXISTS `deleted_friends` " +
                    "(`owner` INTEGER NOT NULL, " +
                    "`fb_id` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`owner`, `fb_id`))"))
    }
}

fun getMigration1To2(): Migration = MIGRATION_1_2

/*
 * Room database holding Draft entities at schema version 6, with column conversions from
 * DataConverters. getDatabase builds one shared instance of "ai_sdk_database" on first call using
 * double-checked locking and returns it afterwards. The registered migrations form a chain, so
 * Room upgrades an older file one version at a time until it reaches 6.
 */
package com.daltetra.uisdk.database

import android.content.Context
import androidx.annotation.Keep
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.daltetra.uisdk.database.dao.DraftDao
import com.daltetra.uisdk.database.entity.Draft
import converter.DataConverters

@Keep
@Database(entities = [Draft::class],version = 6)
@TypeConverters(DataConverters::class)
abstract class AppDatabase: RoomDatabase() {

    abstract fun getDraftDao(): DraftDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * IF NOT EXISTS lets this step run on a file that already has Media or CustomModel without
         * failing.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `Media` (`name` TEXT NOT NULL, `duration` INTEGER NOT NULL, `path` TEXT NOT NULL, `mimeType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `size` INTEGER NOT NULL, `cover` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `CustomModel` (`name` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `localPath` TEXT NOT NULL, `taskTime` INTEGER NOT NULL, `taskId` TEXT, `taskState` INTEGER NOT NULL, `taskUrl` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // A plain DROP with no IF EXISTS and no try, so it throws if CustomModel is
                // absent, and the upgrade stops there.
                database.execSQL("DROP TABLE `CustomModel`")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQL errors are printed and swallowed, so Room still counts this step as done and
                // moves on to 4→5.
                try {
                    database.execSQL("CREATE TABLE IF NOT EXISTS `MediaPack` (`name` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `cover` TEXT, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `pathList` TEXT NOT NULL, `author` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                    database.execSQL("ALTER TABLE `Media` ADD COLUMN `author` INTEGER NOT NULL DEFAULT 0")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("ALTER TABLE `Media` ADD COLUMN `width` INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE `Media` ADD COLUMN `height` INTEGER NOT NULL DEFAULT 0")

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // Existing draft rows receive previewType 0 through the column default.
                    database.execSQL("ALTER TABLE `Draft` ADD COLUMN `previewType` INTEGER NOT NULL DEFAULT 0")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        fun getDatabase(context: Context): AppDatabase {
            val tempInstance = instance
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
            // Re-check inside the lock, because another thread may have built the instance while
            // this one waited; without it two database objects would be opened.
            this.instance?.let { return it }
            // applicationContext keeps the singleton from holding an Activity; a version 3 file
            // runs 3→4, 4→5 and 5→6 in that order.
            val instance = Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "ai_sdk_database"
            ).addMigrations(MIGRATION_1_2,MIGRATION_2_3,MIGRATION_3_4,MIGRATION_4_5, MIGRATION_5_6).build()

            this.instance = instance
            return instance
            }
        }

    }

}

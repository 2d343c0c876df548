/*
 * Supplies the app-wide network and storage objects to Dagger: the REST client is exposed as
 * ApiClient and through its api, and a Room database is built from which every DAO binding is
 * read. The DAO providers depend on provideDatabase through their AppDatabase parameter, so Dagger
 * resolves the database before handing out any DAO.
 */
package code.di

import android.arch.persistence.room.Room
import android.content.Context

import code.FbGuestsApp
import code.data.database.AppDatabase
import code.data.database.MIGRATION_1_2
import code.data.database.answer.AnswerDao
import code.data.database.baned.BanedUserDao
import code.data.database.fbPhoto.PhotoDao
import code.data.database.fbPost.PostDao
import code.data.database.fbVideo.VideoDao
import code.data.database.friend.DeletedFriendDao
import code.data.database.friend.FriendDao
import code.data.database.guest.GuestDao
import code.data.database.section.SectionDao
import code.data.database.user.UserDao
import code.data.database.userAnswer.UserAnswerDao
import code.di.base.BaseAppModule
import code.network.api.Api
import code.network.api.ApiClient
import code.network.api.RestClient

import dagger.Module
import dagger.Provides

@Module
class AppModule(app: FbGuestsApp) : BaseAppModule<FbGuestsApp>(app) {
    //network
    @Provides
    fun provideApiClient(restClient: RestClient): ApiClient {
        // The cast is not checked by the compiler, so if RestClient does not implement ApiClient,
        // injection fails with ClassCastException when ApiClient is first requested.
        return restClient as ApiClient
    }

    @Provides
    fun provideApi(apiClient: ApiClient): Api {
        // Consumers that only need the api receive it through this binding and so depend on
        // neither RestClient nor ApiClient directly.
        return apiClient.api
    }

    //cache
    @Provides
    fun provideDatabase(context: Context): AppDatabase {
        // Room needs a registered migration for each schema version step it meets on an existing
        // fbguests.db file. MIGRATION_1_2 is the only one added here, so any later version bump
        // needs its own migration added to this chain.
        return Room.databaseBuilder(context, AppDatabase::class.java, "fbguests.db")
                .addMigrations(MIGRATION_1_2).build()
    }

    @Provides
    fun provideUserDao(db: AppDatabase): UserDao {
        // Each DAO binding below only forwards the matching accessor of the given AppDatabase, so
        // adding a DAO means adding its accessor to AppDatabase and one provider here.
        return db.userDao()
    }

    @Provides
    fun provideGuestDao(db: AppDatabase): GuestDao {
        return db.guestDao()
    }

    @Provides
    fun provideFriendDao(db: AppDatabase): FriendDao {
        return db.friendDao()
    }

    @Provides
    fun provideDeletedFriendDao(db: AppDatabase): DeletedFriendDao {
        return db.deletedFriendDao()
    }

    @Provides
    fun provideBanedUserDao(db: AppDatabase): BanedUserDao {
        return db.banedUserDao()
    }

    @Provides
    fun provideSectionDao(db: AppDatabase): SectionDao {
        return db.sectionDao()
    }

    @Provides
    fun provideAnswerDao(db: AppDatabase): AnswerDao {
        return db.answerDao()
    }

    @Provides
    fun provideUserAnswerDao(db: AppDatabase): UserAnswerDao {
        return db.userAnswerDao()
    }

    @Provides
    fun providePostDao(db: AppDatabase): PostDao {
        return db.postDao()
    }

    @Provides
    fun provideVideoDao(db: AppDatabase): VideoDao {
        return db.videoDao()
    }

    @Provides
    fun providePhotoDao(db: AppDatabase): PhotoDao {
        return db.photoDao()
    }
}

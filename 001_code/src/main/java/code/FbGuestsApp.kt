/*
 * Sets up app-wide services when the process starts. It stores the application context and a
 * Dagger component in companion fields for global access, then configures WorkManager, ads,
 * analytics and crash reporting. The component must exist before initWorkManager runs, because the
 * worker factory comes from it. Analytics is created lazily once and shared through a synchronized
 * getter.
 */
package code

import android.app.Application
import android.content.Context
import android.support.v7.app.AppCompatDelegate
import androidx.work.Configuration
import androidx.work.WorkManager
import code.di.AppComponent
import code.di.AppModule
import code.di.DaggerAppComponent
import code.utils.Preferences
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import io.fabric.sdk.android.Fabric

class FbGuestsApp : Application() {
    companion object {
        //For application context
        lateinit var appContext: Context
        /**
         * Set in onCreate; reading it before then throws, because it is lateinit.
         */
        lateinit var appComponent: AppComponent

        private var analytics: FirebaseAnalytics? = null
    }

    override fun onCreate() {
        super.onCreate()

        //Application context
        appContext = this

        Fabric.with(appContext)

        //Vector Drawable
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        //Dagger 2
        appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()

        //Work Manager
        initWorkManager()

        //Ads
        initAds()

        //Analytics
        getAnalytics()

        //Crashlytics
        Fabric.with(
            Fabric.Builder(this)
                .kits(Crashlytics())
                .debuggable(true)
                .build()
        )
    }

    private fun initAds() {
        MobileAds.initialize(this, "")
    }

    @Synchronized
    fun getAnalytics(): FirebaseAnalytics {
        // Creates the instance lazily under the lock. updateUserId calls back into this getter,
        // which works because the field is already set and the JVM monitor is reentrant.
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this)
            analytics!!.setAnalyticsCollectionEnabled(true)
            // Values are in milliseconds: a 10 second minimum session and a 30 minute timeout.
            analytics!!.setMinimumSessionDuration(10000L)
            analytics!!.setSessionTimeoutDuration(1800000L)

            updateUserId()
        }
        return analytics!!
    }

    @Synchronized
    fun updateUserId() {
        val analytics = getAnalytics()
        val userId = Preferences.getUserId()
        // No id (0) leaves whatever user id was set before.
        if (userId != 0L) {
            analytics.setUserId(userId.toString())
        }
    }

    private fun initWorkManager() {
        val context: Context = this
        val builder = Configuration.Builder()
        builder.setWorkerFactory(appComponent.workerFactory())
        WorkManager.initialize(context, builder.build())
    }
}

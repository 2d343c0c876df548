package code.jobs.services

import code.FbGuestsApp
import code.di.PresenterModule
import code.network.api.Api
import code.utils.managers.ManagerNotifications

import com.google.firebase.iid.FirebaseInstanceIdService

/**
 * Keeps the backend's copy of the push token: a new token goes there (POST firebase-tokens the
 * first time, PUT firebase-tokens/{old} after).
 */
class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {

    lateinit var api: Api

    override fun onCreate() {
        super.onCreate()
        FbGuestsApp.appComponent.presenterComponent(PresenterModule(this)).inject(this)
    }

    override fun onTokenRefresh() {
        ManagerNotifications.syncWithApi(api)
    }
}

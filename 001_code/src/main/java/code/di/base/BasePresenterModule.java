/*
 * Base presenter module built around exactly one Android host: an activity, fragment,
 * IntentService, Firebase instance-id service or broadcast receiver. Each constructor stores its
 * argument in the matching field and leaves the other four null.
 */
package code.di.base;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Dagger module that holds the Android component a presenter component is created for.
 */
public abstract class BasePresenterModule<A extends AppCompatActivity,
        F extends Fragment, S extends IntentService, C extends FirebaseInstanceIdService,
        B extends BroadcastReceiver> {

    /**
     * In any instance, only the field that matches the constructor used is non-null.
     */
    private A activity;
    private F fragment;
    private S service;
    private C firebaseService;
    private B broadcastReceiver;

    public BasePresenterModule(A activity) {
        this.activity = activity;
    }

    public BasePresenterModule(F fragment) {
        this.fragment = fragment;
    }

    public BasePresenterModule(S service) {
        this.service = service;
    }

    public BasePresenterModule(C firebaseService) {
        this.firebaseService = firebaseService;
    }

    public BasePresenterModule(B broadcastReceiver) {
        this.broadcastReceiver = broadcastReceiver;
    }

}

/*
 * Base application module holding the Context it was created with and binding MainThread,
 * Serializer and Executor to UIThread, GsonSerializer and ThreadExecutor.
 */
package code.di.base;

import android.content.Context;

import code.jobs.task.MainThread;
import code.jobs.task.ThreadExecutor;
import code.jobs.task.UIThread;
import code.network.serialization.GsonSerializer;
import code.network.serialization.Serializer;
import code.utils.Res;

import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Executor;

/**
 * Dagger module that provides the context and the core app dependencies.
 */
public abstract class BaseAppModule<T extends Context> {

    protected T context;

    public BaseAppModule(T context) {
        this.context = context;
        // The new Res is not stored here, so any effect it has comes from its constructor running
        // with this context.
        new Res(context);
        // This replaces RxJava's global error handler with one that ignores every error, so errors
        // RxJava cannot deliver are dropped.
        RxJavaPlugins.setErrorHandler(Functions.emptyConsumer());
    }

    public Context getContext() {
        return context;
    }

    public MainThread provideMainThread() {
        return new UIThread();
    }

    public Serializer provideSerializer(GsonSerializer serializer) {
        return serializer;
    }

    public Executor provideExecutor(ThreadExecutor executor) {
        return executor;
    }

}

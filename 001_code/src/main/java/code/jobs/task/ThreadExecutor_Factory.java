/*
 * Dagger factory for ThreadExecutor with no dependencies. create hands back one shared static
 * factory, yet each get builds a new ThreadExecutor.
 */
package code.jobs.task;

import dagger.internal.Factory;

public final class ThreadExecutor_Factory implements Factory {

    private static final ThreadExecutor_Factory INSTANCE = new ThreadExecutor_Factory();

    @Override
    public Object get() {
        return createInstance();
    }

    public ThreadExecutor createInstance() {
        return new ThreadExecutor();
    }

    public static ThreadExecutor_Factory create() {
        return INSTANCE;
    }
}

/*
 * Sets a receiver's Api and FindGuestsTask dependencies through its setters, one static method per
 * dependency.
 */
package code.jobs.receivers;

import code.jobs.task.FindGuestsTask;
import code.network.api.Api;

public final class AutoFindGuestsReceiver_MembersInjector {
    public static void injectApi(AutoFindGuestsReceiver instance, Api api) {
        instance.setApi(api);
    }

    public static void injectTask(AutoFindGuestsReceiver instance, FindGuestsTask task) {
        instance.setTask(task);
    }
}

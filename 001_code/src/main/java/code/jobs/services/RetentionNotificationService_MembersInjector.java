/*
 * Sets the package-private api field of a RetentionNotificationService directly to the given Api.
 */
package code.jobs.services;

import code.network.api.Api;

public final class RetentionNotificationService_MembersInjector {

    public static void injectApi(RetentionNotificationService instance, Api api) {
        instance.api = api;
    }
}

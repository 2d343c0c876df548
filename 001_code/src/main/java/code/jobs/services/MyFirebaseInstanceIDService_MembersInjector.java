/*
 * Hands an Api to a MyFirebaseInstanceIDService through its setApi method.
 */
package code.jobs.services;

import code.network.api.Api;

public final class MyFirebaseInstanceIDService_MembersInjector {

    public static void injectApi(MyFirebaseInstanceIDService instance, Api api) {
        instance.setApi(api);
    }
}

// Stand-in for io.fabric.sdk.android.Kit (Fabric): a service that Fabric starts, such as Crashlytics.
package io.fabric.sdk.android;

public abstract class Kit {
}

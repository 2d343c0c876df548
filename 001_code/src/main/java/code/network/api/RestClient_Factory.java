/*
 * Supplies RestClient to Dagger; the factory itself is one shared instance, but get builds a new
 * RestClient every time.
 */
package code.network.api;

import dagger.internal.Factory;

public final class RestClient_Factory implements Factory<RestClient> {
  private static final RestClient_Factory INSTANCE = new RestClient_Factory();

  @Override
  public RestClient get() {
    return newInstance();
  }

  public static RestClient_Factory create() {
    return INSTANCE;
  }

  public RestClient newInstance() {
    return new RestClient();
  }
}

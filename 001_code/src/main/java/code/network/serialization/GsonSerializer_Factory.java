/*
 * Supplies GsonSerializer to Dagger with no dependencies; create always returns the same factory,
 * while each get call constructs a fresh serializer.
 */
package code.network.serialization;

import dagger.internal.Factory;

public final class GsonSerializer_Factory implements Factory<GsonSerializer> {
  private static final GsonSerializer_Factory INSTANCE = new GsonSerializer_Factory();

  @Override
  public GsonSerializer get() {
    return newInstance();
  }

  public static GsonSerializer_Factory create() {
    return INSTANCE;
  }

  public GsonSerializer newInstance() {
    return new GsonSerializer();
  }
}

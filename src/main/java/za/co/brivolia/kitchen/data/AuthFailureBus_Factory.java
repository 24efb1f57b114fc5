/*
 * Dagger factory for AuthFailureBus, which takes no dependencies. get() builds a new instance on
 * each call, while create() returns one shared factory that InstanceHolder holds lazily.
 */
package za.co.brivolia.kitchen.data;

import dagger.internal.Factory;

public final class AuthFailureBus_Factory implements Factory<AuthFailureBus> {
  @Override
  public AuthFailureBus get() {
    return newInstance();
  }

  public static AuthFailureBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthFailureBus newInstance() {
    return new AuthFailureBus();
  }

  private static final class InstanceHolder {
    private static final AuthFailureBus_Factory INSTANCE = new AuthFailureBus_Factory();
  }
}

/*
 * Supplies GeneralPresenter objects through one shared factory, because the presenter takes no
 * constructor arguments.
 */
package code.ui.settings.item.general;

import dagger.internal.Factory;

public final class GeneralPresenter_Factory implements Factory<GeneralPresenter> {
  /**
   * The factory holds no state, so one instance serves every create() caller.
   */
  private static final GeneralPresenter_Factory INSTANCE = new GeneralPresenter_Factory();

  @Override
  public GeneralPresenter get() {
    // Each call still builds a new presenter; only the factory is shared.
    return new GeneralPresenter();
  }

  public static GeneralPresenter_Factory create() {
    return INSTANCE;
  }
}

/*
 * Assigns the container presenter to the activity's presenter field without any checks.
 */
package code.ui.container.activity;

public final class ContainerActivity_MembersInjector {
    public static void injectPresenter(ContainerActivity instance, ContainerPresenter presenter) {
        instance.presenter = presenter;
    }
}

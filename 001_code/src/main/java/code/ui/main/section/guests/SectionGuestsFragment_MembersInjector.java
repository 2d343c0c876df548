/*
 * Puts the presenter directly into the fragment's presenter field.
 */
package code.ui.main.section.guests;

public final class SectionGuestsFragment_MembersInjector {

    public static void injectPresenter(SectionGuestsFragment instance,
                                       SectionGuestsContract.Presenter presenter) {
        instance.presenter = presenter;
    }

}

/*
 * Writes the given presenter directly into the settings fragment's presenter field, replacing any
 * previous value.
 */
package code.ui.main.section.settings;

public final class SectionSettingsFragment_MembersInjector
{
	public static void injectPresenter(SectionSettingsFragment instance, SectionSettingsContract.Presenter presenter)
	{
		instance.presenter = presenter;
	}
}

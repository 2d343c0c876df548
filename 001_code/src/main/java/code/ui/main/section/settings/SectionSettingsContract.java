/*
 * Declares the settings section's view, whose own member exposes its host Activity, and a
 * presenter that is started and toggles notifications.
 */
package code.ui.main.section.settings;

import android.app.Activity;

import code.ui.base.BaseContract;

public final class SectionSettingsContract
{
	public interface View extends BaseContract.View
	{
		Activity getHostActivity();
	}

	public interface Presenter extends BaseContract.Presenter<View>
	{
		void start();

		void setNotificationsEnabled(boolean enabled);
	}
}

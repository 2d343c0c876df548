/*
 * Shows notification settings as three on/off switches for updates, new guests and new answers,
 * each loaded from and written back to Preferences. Rows for the guests and answers switches are
 * hidden when their section is missing from the app's configured sections. When the screen is
 * restored, the notification type and text carried in the activity's intent decide whether one
 * posted notification is cleared. Turning the guests switch on or off also enables or disables
 * AutoFindGuestsReceiver. The injected presenter is only attached here, and all preference work
 * happens in the fragment itself.
 */
package code.ui.settings.item.notifications

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.RelativeLayout

import code.di.PresenterComponent
import code.jobs.receivers.AutoFindGuestsReceiver
import code.ui.base.PresenterFragment
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.AppSectionsName
import code.utils.consts.Category
import code.utils.consts.Label
import code.utils.consts.ScreenName
import code.utils.managers.ManagerNotifications

import javax.inject.Inject

import shag.vmore.R

@SuppressLint("ValidFragment")
class NotificationsFragment : PresenterFragment(), NotificationsContract.View {

    override val logTag = NotificationsFragment::class.java.simpleName
    override val layoutId = R.layout.fragment_notification_settings
    /**
     * Stays -1 unless the launching intent carries "TYPE_NOTIFICATION"; -1 means no notification
     * gets hidden in initUI.
     */
    @Suppress("PrivatePropertyName")
    private var REQUEST_CODE = -1

    /**
     * A notification is hidden only when this differs from Label.getDefault(), compared ignoring
     * case.
     */
    private var filter = Label.getDefault()

    @Inject
    override lateinit var presenter: NotificationsContract.Presenter

    /**
     * The injection fills the lateinit presenter, so it must run before setupViews calls
     * presenter.attach.
     */
    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun getTitle(): String {
        return Res.getString(R.string.label_item_notification_general_setting)
    }

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)
        trackScreen()
        // The notification that opened the settings, as ContainerActivity.open puts it.
        activity?.intent?.let {
            // An intent without the extra yields -1, so the hiding block in initUI is skipped.
            REQUEST_CODE = it.getIntExtra("TYPE_NOTIFICATION", -1)
            // A missing text extra falls back to the default label, which also skips the hiding
            // block.
            filter = it.getStringExtra("TEXT_NOTIFICATION") ?: Label.getDefault()
        }
        initUI()
    }

    private fun initUI() {
        // The comma-separated section list is split and trimmed, so "A, B" becomes ["A", "B"]; an
        // empty list string gives [""], which hides both optional rows.
        val typesNotification = Preferences.getAppSections().sections.split(",").map { it.trim() }
        // contains() needs an exact, case-sensitive match with the section name after trimming.
        if (!typesNotification.contains(AppSectionsName.AVOWALS.getName()))
            view!!.findViewById<RelativeLayout>(R.id.rlNewAnswerNotificationSetting).visibility = View.GONE

        if (!typesNotification.contains(AppSectionsName.GUESTS.getName()))
            view!!.findViewById<RelativeLayout>(R.id.rlNewGuestsNotificationSetting).visibility = View.GONE

        // A row click only flips its switch, and the switch's own change listener then saves the
        // new value, so row and switch behave the same.
        view!!.findViewById<RelativeLayout>(R.id.rlNewUpdateNotificationSetting)
                .setOnClickListener {
                    view!!.findViewById<SwitchCompat>(R.id.scNewUpdate)
                            .isChecked = !view!!.findViewById<SwitchCompat>(R.id.scNewUpdate).isChecked
                }

        view!!.findViewById<RelativeLayout>(R.id.rlNewGuestsNotificationSetting)
                .setOnClickListener {
                    view!!.findViewById<SwitchCompat>(R.id.scNewGuests)
                            .isChecked = !view!!.findViewById<SwitchCompat>(R.id.scNewGuests).isChecked
                }

        view!!.findViewById<RelativeLayout>(R.id.rlNewAnswerNotificationSetting)
                .setOnClickListener {
                    view!!.findViewById<SwitchCompat>(R.id.scNewAnswer)
                            .isChecked = !view!!.findViewById<SwitchCompat>(R.id.scNewAnswer).isChecked
                }

        // The stored value is applied before the listener is attached, so loading it does not
        // write the preference back or toggle the receiver.
        val scNewUpdate = view!!.findViewById<SwitchCompat>(R.id.scNewUpdate)
        scNewUpdate.isChecked = Preferences.isNewUpdateNotificationEnabled()
        scNewUpdate.setOnCheckedChangeListener { _, isChecked ->
            Preferences.setNewUpdateNotificationEnabled(isChecked)
        }

        val scNewGuests = view!!.findViewById<SwitchCompat>(R.id.scNewGuests)
        scNewGuests.isChecked = Preferences.isNewGuestsNotificationEnabled()
        scNewGuests.setOnCheckedChangeListener { _, isChecked ->
            Preferences.setNewGuestsNotificationEnabled(isChecked)
            // The preference is saved even when the fragment has no activity; only the receiver
            // call is skipped then.
            if (isChecked) {
                activity?.let { AutoFindGuestsReceiver.enable(it) }
            } else {
                activity?.let { AutoFindGuestsReceiver.disable(it) }
            }
        }

        val scNewAnswer = view!!.findViewById<SwitchCompat>(R.id.scNewAnswer)
        scNewAnswer.isChecked = Preferences.isNewAnswerNotificationEnabled()
        scNewAnswer.setOnCheckedChangeListener { _, isChecked ->
            Preferences.setNewAnswerNotificationEnabled(isChecked)
        }

        // Hides the notification that belongs to the request code
        if (REQUEST_CODE != -1 && !filter.equals(Label.getDefault(), true)) {
            // Request code 1 hides notification id 1, 3 hides id 4 and 4 hides id 5; any other
            // code, including 2, hides nothing.
            when (REQUEST_CODE) {
                1 -> {
                    activity?.let { ManagerNotifications.hideNotificationById(it, 1) }
                }
                3 -> {
                    activity?.let { ManagerNotifications.hideNotificationById(it, 4) }
                }
                4 -> {
                    activity?.let { ManagerNotifications.hideNotificationById(it, 5) }
                }
            }
        }
    }

    /**
     * Logs an open-screen event, passing the notification-settings screen name as both screenName
     * and label.
     */
    private fun trackScreen() {
        Tools.trackEvent(activity?.application, activity,
                Action.instance.openAction, Bundle().apply {
                    putString("screenName", ScreenName.instance.settingsNotification)
                    putString("category", Category.instance.screen)
                    putString("label", ScreenName.instance.settingsNotification)
                })
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

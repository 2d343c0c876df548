/*
 * Handles the settings screen's actions. Logout requests go to Tools.logoutNew with the flag and
 * the view's host activity, and debug order creation runs for the stored user id. The logout task
 * is disposed when the presenter stops.
 */
package code.ui.main.section.settings

import code.jobs.task.CreateBotsPhotoOrdersTask
import code.jobs.task.LogoutTask
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Tools

import io.reactivex.functions.Consumer

class SectionSettingsPresenter(
        val logoutTask: LogoutTask,
        val createOrdersTask: CreateBotsPhotoOrdersTask
) : BasePresenter<SectionSettingsContract.View>(),
        SectionSettingsContract.Presenter {

    val tag: String = SectionSettingsPresenter::class.java.simpleName

    override fun onStop() {
        logoutTask.dispose()
        super.onStop()
    }

    override fun setNotificationsEnabled(isChecked: Boolean) {
        Tools.logoutNew(isChecked, logoutTask, view.hostActivity)
    }

    /**
     * The outcome is reported only by an error-level log and a toast, on both success and failure.
     */
    override fun start() {
        createOrdersTask.runWithErrorHandler(
                Preferences.getUserId(),
                Consumer {
                    Tools.logE(tag, "SUCCESS!! finish createOrdersTask")
                    Tools.showToast("SUCCESS!! finish createOrdersTask")
                },
                Consumer {
                    Tools.logE(tag, "!!ERROR finish createOrdersTask", it)
                    Tools.showToast("!!ERROR finish createOrdersTask")
                }
        )
    }
}

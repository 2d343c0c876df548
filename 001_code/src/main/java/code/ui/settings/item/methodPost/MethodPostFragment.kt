/*
 * Settings screen for two stored preferences: the post method (1 means make a post, 2 means send a
 * message) and a show-again flag (0 or 1). It reads both into the radio buttons and checkbox, then
 * writes back on every change, and logs a screen-open event each time the view is restored. The
 * presenter is attached but adds no behaviour here.
 */
package code.ui.settings.item.methodPost

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import code.di.PresenterComponent
import code.ui.base.PresenterFragment
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_method_post_settings.*
import shag.vmore.R

@SuppressLint("ValidFragment")
class MethodPostFragment : PresenterFragment(), MethodPostContract.View {

    private val tag = MethodPostFragment::class.java.simpleName
    override val logTag: String get() = tag

    override val layoutId = R.layout.fragment_method_post_settings

    @Inject override lateinit var presenter: MethodPostContract.Presenter

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        trackScreen()

        // Any value other than 1, including an unset default, checks the send-message option.
        if (Preferences.getMethodPost() != 1) {
            rbSendMessage.isChecked = true
        } else {
            rbMakePost.isChecked = true
        }

        // 0 - show again, 1 - don't show again, anything else is reset to 0
        val showAgain = Preferences.getMethodPostShowAgain()
        if (showAgain == 0) {
            cbNeedShowAgain.isChecked = true
        } else if (showAgain == 1) {
            cbNeedShowAgain.isChecked = false
        } else {
            // An unknown stored value is normalized to 0 and shown as checked.
            Preferences.setMethodPostShowAgain(0)
            cbNeedShowAgain.isChecked = true
        }

        // The listeners are added after the initial state is set, so restoring the view writes
        // nothing. Checking make-post writes 1, and unchecking send-message also writes 1, so the
        // two listeners agree.
        rbMakePost.setOnCheckedChangeListener({ _, isChecked ->
            Preferences.setMethodPost(if (isChecked) 1 else 2)
        })
        rbSendMessage.setOnCheckedChangeListener({ _, isChecked ->
            Preferences.setMethodPost(if (isChecked) 2 else 1)
        })

        // Checked means show again, which is stored as 0.
        cbNeedShowAgain.setOnCheckedChangeListener({ _, b ->
            Preferences.setMethodPostShowAgain(if (b) 0 else 1)
        })
    }

    override fun inject(component: PresenterComponent) = component.inject(this)

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun getTitle(): String = Res.getString(R.string.label_item_method_post_setting)

    private fun trackScreen () {
        // The screen name is sent as both screenName and label.
        Tools.trackEvent(activity?.application, activity, Action.instance.openAction, Bundle().apply {
            putString("screenName", ScreenName.instance.settingsMethodPost)
            putString("category", Category.instance.screen)
            putString("label", ScreenName.instance.settingsMethodPost)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

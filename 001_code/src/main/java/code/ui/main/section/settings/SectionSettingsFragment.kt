/*
 * Builds the settings screen. When the view is restored it sends an analytics event, wires the
 * toolbar, and fills in a version line and the saved Facebook and Google account details from
 * Preferences. It hides rows for sections missing from the configured app sections and attaches
 * click handlers. Row clicks open ContainerActivity with an integer type, logout buttons show a
 * SimpleDialog whose OK calls the presenter, and a debug-only button starts the presenter's order
 * task. The presenter is injected through inject() and bound to this view in setupViews().
 */
package code.ui.main.section.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import code.di.PresenterComponent
import code.ui.base.PresenterFragment
import code.ui.container.activity.ContainerActivity
import code.ui.dialogs.SimpleDialog
import code.ui.main.MainActivity
import code.ui.webbrowser.WebBrowserActivity
import code.utils.loadCircleAvatar
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.AppSectionsName
import code.utils.consts.Category
import code.utils.consts.ScreenName
import code.utils.consts.isDebug
import code.utils.interfaces.IToolbar

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_section_settings.*

import shag.vmore.R

@SuppressLint("ValidFragment")
class SectionSettingsFragment : PresenterFragment(), SectionSettingsContract.View {

    override val logTag: String = SectionSettingsFragment::class.java.simpleName

    override val layoutId = R.layout.fragment_section_settings

    @Inject override lateinit var presenter: SectionSettingsContract.Presenter

    override fun getHostActivity(): Activity? = activity

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    /**
     * Runs all view setup in one pass: content, visibility and listeners are set here and not
     * refreshed later, so Preferences changes show only after the view is restored again.
     */
    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        trackScreenView()

        (activity as? IToolbar)?.setupToolbar(toolbar)

        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Formats four values into the version label: version name, version code, last locale, and
        // either a newline plus the package name (VIP accounts with a context) or an empty string;
        // the cast requires a MainActivity host.
        tvVersionSettings.text = getString(
                R.string.label_item_version_information_setting,
                Tools.getVersionName(activity as MainActivity),
                Tools.getCurrentVersionCode().toString(),
                Preferences.getLastLocale(),
                if (context != null && Tools.isVipAccount()) "\n${context!!.packageName}" else ""
        )

        // With no saved Facebook login data, both Facebook text fields receive null.
        tvFullNameFacebook.text = Preferences.loadFbLoginData()?.name

        tvIdFacebook.text = Preferences.loadFbLoginData()?.userId

        // isNullOrEmpty covers both a missing login record and an empty avatar, falling back to
        // the default round avatar drawable.
        if (Preferences.loadFbLoginData()?.avatar.isNullOrEmpty()) {
            ivAvatarFacebook.setImageResource(R.drawable.default_circle_avatar_navigation_drawer)
        } else {
            loadCircleAvatar(activity!!, ivAvatarFacebook, Preferences.loadFbLoginData()?.avatar)
        }

        tvFullNameGoogle.text = Preferences.getAccountName()

        tvEmailGoogle.text = Preferences.getAccountEmail()

        if (Preferences.getAccountAvatar().isEmpty()) {
            ivAvatarGoogle.setImageResource(R.drawable.default_circle_avatar_navigation_drawer)
        } else {
            loadCircleAvatar(activity!!, ivAvatarGoogle, Preferences.getAccountAvatar())
        }

        // Trimming after the split makes "A, B" yield ["A", "B"], so a space after a comma does
        // not make contains() fail below.
        val sectionsList = Preferences.getAppSections()
                .sections
                .split(",")
                .map { it.trim() }

        // Rows are only ever hidden here, never shown again, so a section removed from the list
        // stays hidden for this view.
        if (!sectionsList.contains(AppSectionsName.AVOWALS.getName())) {
            rlMethodPostAvowalsSetting.visibility = View.GONE
        }

        if (!sectionsList.contains(AppSectionsName.GUESTS.getName())) {
            rlBlackListSetting.visibility = View.GONE
        }

        // Each row passes its own fixed container type to openContainer, which ContainerActivity
        // uses to choose what to show.
        rlGeneralSetting.setOnClickListener { openContainer(0) }
        rlMethodPostAvowalsSetting.setOnClickListener { openContainer(3) }
        rlNotificationSetting.setOnClickListener { openContainer(2) }
        rlBlackListSetting.setOnClickListener { openContainer(1) }
        rlNoAdsSubscriptionSetting.setOnClickListener { Tools.showToast("Not implemented!", false) }
        rlHelpSetting.setOnClickListener { Tools.showToast("Not implemented!", false) }
        rlTermsSetting.setOnClickListener {
            val title = getString(R.string.text_header_privacy_policy_dialog)
            WebBrowserActivity.open(this, "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/privacy_policy%20(17).html?alt=media&token=YOUR_DOWNLOAD_TOKEN", title)
        }
        // Copies the whole label, including the package name line when it is present.
        tvVersionSettings.setOnClickListener { Tools.copyPaste(activity, tvVersionSettings.text.toString(), getString(R.string.text_copy_to_clipboard)) }
        btnLogoutFacebook.setOnClickListener { showLogoutFacebookDialog() }
        btnLogoutGoogle.setOnClickListener { showLogoutGoogleDialog() }

        // The order-creation button appears only in debug builds; its handler calls
        // presenter.start().
        btnCreateOrders.visibility = if (isDebug) View.VISIBLE else View.GONE
        btnCreateOrders.setOnClickListener { presenter.start() }
    }

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun getTitle(): String = Res.getString(R.string.text_settings)

    /**
     * Analytics
     */
    private fun trackScreenView() {
        Tools.trackEvent(activity?.application, activity as Activity?, Action.instance.openAction, Bundle().apply {
            putString("screenName", ScreenName.instance.sectionSettings)
            putString("category", Category.instance.screen)
            putString("label", ScreenName.instance.sectionSettings)
        })
    }

    private fun openContainer(containerType: Int) {
        // Falls back to the fragment itself when it is not attached to an activity.
        ContainerActivity.open(activity ?: this, containerType)
    }

    /**
     * Working with dialogs
     */
    private fun showLogoutFacebookDialog() {
        Tools.log(logTag, "showUpdateDialog()")
        // Shown through a child transaction, so the dialog belongs to this fragment's child
        // fragment manager.
        SimpleDialog.show(beginChildTransaction(),
                getString(R.string.text_header_logout),
                getString(R.string.text_description_logout_facebook),
                getString(R.string.btn_ok),
                getString(R.string.btn_cancel),
                object : SimpleDialog.Callback() {
                    // Passes false to the presenter, which forwards it to Tools.logoutNew; the
                    // Google dialog passes true instead.
                    override fun onOk() {
                        presenter.setNotificationsEnabled(false)
                    }
                }
        )
    }

    @SuppressLint("CommitTransaction")
    private fun showLogoutGoogleDialog() {
        Tools.log(logTag, "showUpdateDialog()")

        SimpleDialog.show(beginChildTransaction(),
                getString(R.string.text_header_logout),
                getString(R.string.text_description_logout_google),
                getString(R.string.btn_ok),
                getString(R.string.btn_cancel),
                object : SimpleDialog.Callback() {
                    override fun onOk() {
                        presenter.setNotificationsEnabled(true)
                    }
                }
        )
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

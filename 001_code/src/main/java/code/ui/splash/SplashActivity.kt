/*
 * Splash screen view that reacts to what its presenter reports: it routes to the next screen,
 * offers an app update, or shows error dialogs that let the user retry or quit. An update dialog's
 * OK opens the store or a URL with the GOOGLE_PLAY request code, and coming back through
 * onActivityResult runs presenter.checkAuth again. Integer status codes from the presenter are
 * split in showStatus into fixed error cases and backend error codes shifted by startMode. Every
 * dialog's close path finishes the activity, except a closed optional update, which asks the
 * presenter to load the next step.
 */
package code.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes

import code.data.Update
import code.di.PresenterComponent
import code.ui.alternativeMain.AlternativeMainActivity
import code.ui.base.PresenterActivity
import code.ui.dialogs.PrivacyPolicyDialogFragment
import code.ui.dialogs.SimpleDialog
import code.ui.login.LoginActivity
import code.ui.loginNative.LoginNativeActivity
import code.ui.main.MainActivity
import code.utils.Preferences
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.ActivityRequestCode
import code.utils.consts.Category
import code.utils.consts.ScreenName
import code.utils.interfaces.IModelView

import javax.inject.Inject

import shag.vmore.R

class SplashActivity : PresenterActivity(), SplashContract.View,
        IModelView.Listener {

    override val logTag: String = SplashActivity::class.java.simpleName
    override val layoutId = R.layout.activity_splash
    /**
     * Returns this activity itself wherever the contract needs an Activity.
     */
    override fun getActivity(): Activity = this

    // The status codes that showStatus tells apart; from startMode on, a status carries the
    // backend's error code over it.
    private val errorInitDexCode = SplashContract.View.DefaultImpls.getModeFirst(this)
    private val errorLoadDexCode = SplashContract.View.DefaultImpls.getModeSecond(this)
    private val errorUpdateDexCode = SplashContract.View.DefaultImpls.getModeThird(this)

    /**
     * Each override reads a value from the contract's default implementations: endMode uses
     * getModeFourth, errorMode getModeFifth, delayMillis getModeNone and startMode
     * getDefaultDelayMillis, and showStatus compares statuses against these values.
     */
    override fun getEndMode() = SplashContract.View.DefaultImpls.getModeFourth(this)

    override fun getErrorMode() = SplashContract.View.DefaultImpls.getModeFifth(this)

    override fun getDelayMillis() = SplashContract.View.DefaultImpls.getModeNone(this)

    override fun getStartMode() = SplashContract.View.DefaultImpls.getDefaultDelayMillis(this)

    /**
     * The field is lateinit and is filled only by injectComponent; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    override lateinit var presenter: SplashContract.Presenter

    override fun injectComponent(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun initViews2() {
        presenter.attach(this)
    }

    override fun trackScreen() {
        Tools.trackEvent(application, this,
                Action.instance.openAction, Bundle().apply {
                    putString("screenName", ScreenName.instance.splash)
                    putString("category", Category.instance.screen)
                    putString("label", ScreenName.instance.splash)
                })
    }

    /**
     * Coming back from the store or update URL triggers checkAuth whatever the result code, and
     * super is not called for that request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            ActivityRequestCode.GOOGLE_PLAY.getCode() -> {
                presenter.checkAuth()
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The alternative-mode flag is checked first, so in alternative mode the auth flag is ignored.
     */
    override fun showNavigation(_isVmoreAuth: Boolean, _isAlternativeMode: Boolean) {
        Tools.log(logTag, "nextActivity()")
        if (_isAlternativeMode) {
            // Once the policy is accepted, later launches go straight to the alternative main
            // screen without the dialog.
            if (Preferences.isPrivacyPolicyAccepted()) {
                Tools.startActivityAndClearTask(this, AlternativeMainActivity::class.java)
            } else {
                // Accepting stores the choice and continues; declining stores the refusal and
                // closes the splash with nothing else started.
                PrivacyPolicyDialogFragment.show(getTransaction(),
                        object : PrivacyPolicyDialogFragment.Companion.Callback {
                            override fun onConfirm() {
                                Preferences.acceptPrivacyPolicy()
                                Tools.startActivityAndClearTask(this@SplashActivity, AlternativeMainActivity::class.java)
                            }

                            override fun onDecline() {
                                Preferences.declinePrivacyPolicy()
                                finish()
                            }
                        })
            }
        } else {
            if (_isVmoreAuth) {
                Tools.startActivityAndClearTask(this, MainActivity::class.java)
            } else {
                // Without app auth, the login screen depends on the native-login flag: disabled
                // opens LoginActivity, otherwise LoginNativeActivity.
                if (Preferences.isLoginNativeDisabled()) {
                    Tools.startActivityAndClearTask(this, LoginActivity::class.java)
                } else {
                    Tools.startActivityAndClearTask(this, LoginNativeActivity::class.java)
                }
            }
        }
    }

    /**
     * The update dialog offers OK to go to the update; its other button and the trailing callback
     * both go through finishOrContinue.
     */
    override fun showUpdate(update: Update) {
        Tools.log(logTag, "showUpdateDialog()")
        val title = getString(R.string.text_header_update_dialog)
        var message = getString(R.string.text_message_not_important_update_dialog)
        val ok = getString(R.string.text_btn_ok_update_dialog)
        var close = getString(R.string.btn_cancel)
        // Only type 1 counts as important: it switches the message and turns the second button
        // from cancel into close.
        val isImportantUpdate = update.type == 1
        if (isImportantUpdate) {
            message = getString(R.string.text_message_important_update_dialog)
            close = getString(R.string.btn_close)
        }

        val transaction = getTransaction()
        SimpleDialog.show(transaction, title, message, ok, close, object : SimpleDialog.Callback() {
            // urlIsApp == 1 opens the store app; any other value opens the URL, and either way the
            // return lands in onActivityResult.
            override fun onOk() {
                if (update.urlIsApp == 1) {
                    Tools.openPlayMarketApp(activity, update.url, ActivityRequestCode.GOOGLE_PLAY.getCode())
                } else {
                    Tools.openUrl(activity, update.url, ActivityRequestCode.GOOGLE_PLAY.getCode())
                }
            }

            override fun onSecond() {
                finishOrContinue(isImportantUpdate)
            }
        }, {
            // Same result as the second button, so every non-OK way out of the dialog is handled
            // alike.
            finishOrContinue(isImportantUpdate)
        })
    }

    /**
     * For example, status startMode + 7 shows the sign-in dialog prefixed with error code 7.
     */
    override fun showStatus(status: Int) {
        Tools.logE(logTag, "error($status)")
        // Below startMode, a status matching none of the six codes is logged and shows nothing;
        // Kotlin's when takes the first matching branch if two codes are equal.
        if (status < startMode) {
            when (status) {
                errorInitDexCode -> {
                    Tools.logCrash(logTag, "!!!ERROR error(ERROR_INIT_DEX)", Throwable())
                    showErrorRetryInitDexDialog()
                }

                errorLoadDexCode -> {
                    Tools.logCrash(logTag, "!!!ERROR error(ERROR_LOAD_DEX)", Throwable())
                    showErrorRetryInitDexDialog()
                }

                errorUpdateDexCode -> {
                    Tools.logCrash(logTag, "!!!ERROR error(ERROR_UPDATE_DEX)", Throwable())
                    showErrorRetryInitDexDialog()
                }

                endMode -> {
                    showGoogleSignInFailedDialog()
                }

                errorMode -> {
                    showGoogleSignInFailedDialog(R.string.text_retry_internet_connection_dialog)
                }

                delayMillis -> {
                    showGoogleSignInFailedDialog(R.string.text_retry_internet_connection_our_dialog)
                }
            }
        } else {
            // Status exactly equal to startMode gives errorCode 0, which shows the default message
            // with no code prefix.
            showGoogleSignInFailedDialog(errorCode = status - startMode)
        }
    }

    /**
     * Only action id 111 is handled, and it closes the splash; other ids are only logged.
     */
    override fun onModelAction(actionId: Int, model: Any) {
        Tools.log(logTag, "onModelAction($actionId)")
        when (actionId) {
            111 -> {
                finish()
            }
        }
    }

    // ----------------//
    // Utils
    // ----------------//
    private fun finishOrContinue(isImportantUpdate: Boolean) {
        // An important update cannot be skipped, so closing its dialog ends the app flow; an
        // optional one lets the presenter go on loading.
        if (isImportantUpdate) {
            finish()
        } else {
            presenter.loadUpdate()
        }
    }

    /**
     * The message is a string resource id, turned into text here; errorCode 0 means no code is
     * shown.
     */
    private fun showGoogleSignInFailedDialog(@StringRes message: Int = R.string.text_description_gsi_failed_dialog,
                                             errorCode: Int = 0) {
        Tools.log(logTag, "showGoogleSignInFailedDialog()")
        val title = getString(R.string.text_header_gsi_failed_dialog)
        val message = getString(message)
        val ok = getString(R.string.btn_ok)
        val close = getString(R.string.btn_close)

        val transaction = getTransaction()
        // With a non-zero code, the formatted error-code text plus a space is put before the
        // message.
        SimpleDialog.show(transaction, title,
                if (errorCode != 0) "${getString(R.string.text_error_code, errorCode)} " +
                        message else message,
                ok, close, object : SimpleDialog.Callback() {
            // OK asks the presenter to move on despite the failure, and close finishes the splash.
            override fun onOk() {
                presenter.navigateNext()
            }

            override fun onSecond() {
                finish()
            }
        })
    }

    /**
     * Shared by all three dex error statuses; it always shows the internet-connection retry
     * message.
     */
    private fun showErrorRetryInitDexDialog() {
        Tools.log(logTag, "showErrorRetryInitDexDialog()")
        val title = getString(R.string.text_error)
        val message = getString(R.string.text_retry_internet_connection_dialog)
        val ok = getString(R.string.btn_retry)
        val close = getString(R.string.btn_close)

        val transaction = getTransaction()
        SimpleDialog.show(transaction, title, message, ok, close,
                object : SimpleDialog.Callback() {
            override fun onOk() {
                // Retry runs the whole auth check again, not only the step that failed.
                presenter.checkAuth()
            }

            override fun onSecond() {
                finish()
            }
        })
    }
}

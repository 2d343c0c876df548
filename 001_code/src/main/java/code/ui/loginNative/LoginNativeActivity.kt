package code.ui.loginNative

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import code.di.PresenterComponent
import code.ui.base.PresenterActivity
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login_native.*

import org.jsoup.Connection

import shag.vmore.R

/**
 * The login with the Facebook login and password (AuthView's form).
 */
class LoginNativeActivity : PresenterActivity(), LoginNativeContract.View {

    override val logTag: String = LoginNativeActivity::class.java.simpleName
    override val layoutId = R.layout.activity_login_native

    @Inject
    override lateinit var presenter: LoginNativeContract.Presenter

    override fun injectComponent(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun initViews2() {
        presenter.attach(this)
        authView.setOnLoginClickListener(View.OnClickListener {
            presenter.login2(authView.getLogin(), authView.getPassword())
        })
        presenter.start()
    }

    override fun trackScreen() {
        Tools.trackEvent(application, this, Action.instance.openAction, Bundle().apply {
            putString("screenName", ScreenName.instance.loginNative)
            putString("category", Category.instance.screen)
            putString("label", ScreenName.instance.loginNative)
        })
    }

    override fun showProgress() {
        setLoading(true)
    }

    override fun hideProgress() {
        setLoading(false)
    }

    /**
     * Loading shows AuthView's progress in place of the form.
     */
    override fun setLoading(loading: Boolean) {
        authView.setType(loading)
    }

    override fun showMessage(message: String) {
        Tools.showToast(message, true)
    }

    override fun showResponse(response: Connection.Response) {
        showMessage(response.parse().title())
    }

    override fun getActivity(): AppCompatActivity = this
}

/*
 * Login panel that shows either a progress indicator or the login controls, chosen by an integer
 * XML attribute. The base class reads the attributes first. onFinishInflate then inflates the
 * layout and calls initViews, which wires the text watcher, loads the stored avatar and sets
 * visibility. While the user types, validateFields keeps the enter button enabled only when both
 * fields hold text, and callers read the credentials through getLogin and getPassword.
 */
package code.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import code.utils.Preferences
import code.utils.TextTools
import code.utils.isBlank
import code.utils.loadCircleAvatar
import kotlinx.android.synthetic.main.tool_auth.view.*
import shag.vmore.R

class AuthView(context: Context, attrs: AttributeSet?) : BaseConstraintLayout(context, attrs) {

    override fun getLayoutToInflate() = R.layout.tool_auth
    override fun getStyleable() = code.R.styleable.AuthView

    private var isLoading = true
    var loadingType = 0
    override fun applyAttributes(typedArray: TypedArray) {
        loadingType = typedArray.getInteger(0, 0)
        // Example: an attribute value of 2 gives loadingType 2 and isLoading false, so the enter
        // button and the native form are both shown.
        isLoading = loadingType == 0
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            validateFields()
        }
    }

    /**
     * Re-reads the attributes because this class's property initializers run after the base
     * constructor and reset isLoading and loadingType to their defaults.
     */
    init {
        initProperties(attrs)
    }

    override fun initViews() {
        loginLogin.addTextChangedListener(textWatcher)
        loginPassword.addTextChangedListener(textWatcher)

        with(Preferences.getAccountAvatar()) {
            if (this.isNotEmpty()) {
                loadCircleAvatar(context, ivGoogleAvatar, this)
            }
        }

        if (isLoading) {
            loading.visibility = View.VISIBLE
            loginEnter.visibility = View.GONE
            loginNative.visibility = View.GONE
        } else {
            loading.visibility = View.GONE
            loginEnter.visibility = View.VISIBLE
            // type 2 also shows the native login form
            if (loadingType == 2) {
                validateFields()
                loginNative.visibility = View.VISIBLE
            } else {
                loginNative.visibility = View.GONE
            }
        }
    }

    fun setOnLoginClickListener(listener: OnClickListener) {
        loginEnter.setOnClickListener(listener)
    }

    fun setOnGoogleLogoutClickListener(listener: OnClickListener) {
        ivGoogleAvatar.visibility = View.VISIBLE
        ivGoogleAvatar.setOnClickListener(listener)
    }

    /**
     * Rebuilds visibility from the new flag but keeps loadingType, so setType(false) on a view
     * declared with 0 shows the enter button without the native form.
     */
    fun setType(loading: Boolean) {
        this.isLoading = loading
        initViews()
    }

    fun setLoadingType(loading: Boolean) {
        this.isLoading = loading
    }

    fun getLogin() = TextTools.trimText(loginLogin)
    fun getPassword() = TextTools.trimText(loginPassword)

    private fun validateFields(): Boolean {
        val isValidate = !(loginLogin.isBlank() || loginPassword.isBlank())
        loginEnter.isEnabled = isValidate
        loginEnter.alpha = if (isValidate) 1f else 0.4f
        return isValidate
    }

}

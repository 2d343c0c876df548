/*
 * Shows the like candidates one at a time as a large avatar. The presenter fetches and cycles the
 * list, and this fragment asks it for the next item on Next, on Like and after every successful
 * fetch. Swipe-to-refresh and a tap on the empty view both refetch through presenter.like().
 * onLikeSuccess and onLikeFailure end each fetch by stopping the refresh spinner. changeStateData
 * switches among the loading, content and empty layouts.
 */
package code.ui.settings.item.methodPost

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import code.data.AlternativeObject
import code.di.PresenterComponent
import code.ui.base.PresenterFragment
import code.utils.Res
import code.utils.Tools
import code.utils.loadImageWithOptions
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_alternative_like.*
import shag.vmore.R

@SuppressLint("ValidFragment")
class AlternativeLikeFragment : PresenterFragment(), AlternativeLikeContract.View {

    private val tag = AlternativeLikeFragment::class.java.simpleName
    override val logTag: String get() = tag

    override val layoutId = R.layout.fragment_alternative_like

    @Inject override lateinit var presenter: AlternativeLikeContract.Presenter

    /**
     * The object shown, which the Like button likes.
     */
    private var current: AlternativeObject? = null

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        // A refresh replaces the whole candidate list; the spinner is cleared only in
        // onLikeSuccess or onLikeFailure.
        swipe?.setOnRefreshListener { presenter.like() }

        // Both buttons show the next item from the presenter's cycled list; Like first likes the
        // shown one.
        cvButtonNext.setOnClickListener { loadAvatar(presenter.getAlternative()) }
        cvButtonLike.setOnClickListener {
            // current is null before the first item loads or when the list is empty, so Like then
            // only asks for the next item.
            current?.let { presenter.likeObject(it) }
            loadAvatar(presenter.getAlternative())
        }
        llEmpty.setOnClickListener {
            // Loading is shown first; a failed fetch returns to the empty state through
            // onLikeFailure.
            changeStateData(0)
            presenter.like()
        }

        // The screen stays in loading until the presenter reports the first fetch.
        changeStateData(0)
    }

    override fun inject(component: PresenterComponent) = component.inject(this)

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun getTitle(): String = Res.getString(R.string.text_alternative_tab_1)

    override fun onLikeSuccess() {
        swipe.isRefreshing = false
        // The presenter's index is not reset by a fetch, so the first item shown comes from the
        // old position in the newly shuffled list.
        loadAvatar(presenter.getAlternative())
    }

    override fun onLikeFailure() {
        swipe.isRefreshing = false
        changeStateData(3)
    }

    private fun loadAvatar(alternative: AlternativeObject?) {
        // This is set even to null, so a later Like click has nothing to send.
        current = alternative
        // context is null once the fragment is detached; a late call then falls through to the
        // empty state.
        if (alternative != null && context != null) {
            // %d needs an integral facebookId, or String.format throws. The default avatar is used
            // both while loading and on error.
            loadImageWithOptions(context!!,
                    String.format("http://graph.facebook.com/%d/picture?type=square&width=720", alternative.facebookId),
                    iv,
                    RequestOptions()
                            .centerCrop()
                            .placeholder(ContextCompat.getDrawable(context!!, R.drawable.ic_avatar))
                            .error(ContextCompat.getDrawable(context!!, R.drawable.ic_avatar))
                            .priority(Priority.HIGH)
                    )

            // Content is shown at once; the image finishes loading asynchronously.
            changeStateData(1)
        } else {
            // A null item means the presenter's list is null or empty.
            changeStateData(3)
        }
    }

    // STATE VIEW: 0 - loading, 1 - content, anything else - empty
    private fun changeStateData(state: Int) {
        Tools.log(logTag, "changeStateData($state)")

        // Skips touching the synthetic views when the fragment is not attached, for example when a
        // network callback arrives late.
        if (!isAdded) {
            return
        }

        when (state) {
            0 -> {
                pbLoading.visibility = LinearLayout.VISIBLE
                llContent.visibility = LinearLayout.GONE
                llEmpty.visibility = View.GONE
            }
            1 -> {
                llContent.visibility = LinearLayout.VISIBLE
                pbLoading.visibility = LinearLayout.GONE
                llEmpty.visibility = View.GONE
            }
            else -> {
                llEmpty.visibility = LinearLayout.VISIBLE
                llContent.visibility = LinearLayout.GONE
                pbLoading.visibility = LinearLayout.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

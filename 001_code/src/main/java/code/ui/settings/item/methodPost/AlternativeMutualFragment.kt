/*
 * Shows a row of circular avatars, one for each mutual like that the presenter loads. Loading
 * starts when the presenter attaches and again on swipe-to-refresh. A failed load and a result of
 * null data both go through showAlternatives with null, which clears the row, stops the spinner
 * and shows the empty text.
 */
package code.ui.settings.item.methodPost

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import code.data.AlternativeObject
import code.di.PresenterComponent
import code.ui.base.PresenterFragment
import code.utils.Res
import code.utils.loadCircleAvatar
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_alternative_mutual.*
import shag.vmore.R

@SuppressLint("ValidFragment")
class AlternativeMutualFragment : PresenterFragment(), AlternativeMutualContract.View {

    private val tag = AlternativeMutualFragment::class.java.simpleName
    override val logTag: String get() = tag

    override val layoutId = R.layout.fragment_alternative_mutual

    @Inject override lateinit var presenter: AlternativeMutualContract.Presenter

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)

        // The spinner is stopped in showAlternatives, which showEmpty also reaches.
        swipe?.setOnRefreshListener { presenter.loadAlternatives() }
    }

    override fun inject(component: PresenterComponent) = component.inject(this)

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun getTitle(): String = Res.getString(R.string.text_alternative_tab_2)

    /**
     * An avatar for each mutual like; none shows the empty text.
     */
    override fun showAlternatives(objects: List<AlternativeObject>?) {
        swipe.isRefreshing = false
        // Old avatars are removed so that repeated loads do not pile up.
        llMutual.removeAllViews()
        objects?.forEach {
            val avatar = ImageView(context)
            // Each avatar is a fixed 96 dp square.
            llMutual.addView(avatar, LinearLayout.LayoutParams(Res.dpToPx(96), Res.dpToPx(96)))
            // context!! throws if results arrive after the fragment is detached.
            loadCircleAvatar(context!!, avatar, String.format("http://graph.facebook.com/%d/picture?type=square&width=720", it.facebookId))
        }
        // isNullOrEmpty covers both a null list and an empty one.
        tvEmpty.visibility = if (objects.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun showEmpty() {
        showAlternatives(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

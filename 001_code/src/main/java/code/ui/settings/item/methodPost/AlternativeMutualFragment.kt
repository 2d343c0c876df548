package code.ui.settings.item.methodPost

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import code.data.AlternativeObject
import code.di.PresenterComponent
import code.ui.base.PresenterFragment
import code.utils.Res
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

        // Pull-to-refresh reloads the mutual likes.
        swipe?.setOnRefreshListener { presenter.loadAlternatives() }
    }

    override fun inject(component: PresenterComponent) = component.inject(this)

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun getTitle(): String = Res.getString(R.string.text_alternative_tab_2)

    /**
     * Both outcomes only stop the refresh indicator.
     */
    override fun showAlternatives(objects: List<AlternativeObject>?) {
        swipe.isRefreshing = false
    }

    /**
     * Reached on any load error, not only when the list is empty.
     */
    override fun showEmpty() {
        swipe.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

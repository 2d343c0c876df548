package code.ui.base

import android.content.Intent

abstract class BasePresenter<V : BaseContract.View> : BaseContract.Presenter<V> {

    protected lateinit var view: V

    protected open fun onViewAttached(){}

    /**
     * view is set before onViewAttached, so the hook can use it. Reading view before attach
     * throws.
     */
    override fun attach(view: V) {
        this.view = view
        onViewAttached()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {}
}

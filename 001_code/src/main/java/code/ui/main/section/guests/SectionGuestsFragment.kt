/*
 * Hosts the guests or fans section: the type is read from the fragment arguments, and a
 * GuestsFragment for that type is placed in the container as a child. The title and the tracked
 * screen name both depend on whether the type is FAN. The presenter is injected and then attached
 * in setupViews.
 */
package code.ui.main.section.guests

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import code.R
import code.data.adapters.user.person.IGuestPerson
import code.di.PresenterComponent
import code.ui.base.BaseContract
import code.ui.base.PresenterFragment
import code.ui.main.section.guests.item.GuestsFragment
import code.utils.Res
import code.utils.Tools
import code.utils.consts.Action
import code.utils.consts.Category
import code.utils.consts.ScreenName

@SuppressLint("ValidFragment")
class SectionGuestsFragment : PresenterFragment(), SectionGuestsContract.View {

    companion object {

        /**
         * Builds a GuestsFragment, not this class, with the type stored under "GUEST_TYPE", the
         * same key that onViewRestored and getTitle read.
         */
        fun newInstance(type: IGuestPerson.Type): GuestsFragment {

            val args = Bundle()
            args.putSerializable("GUEST_TYPE", type)
            val fragment = GuestsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override val logTag: String
    override val layoutId: Int = shag.vmore.R.layout.fragment_main
    override lateinit var presenter: SectionGuestsContract.Presenter

    /**
     * Stays null until onViewRestored or getTitle reads it from the arguments.
     */
    private var guestType: IGuestPerson.Type? = null

    init {
        logTag = SectionGuestsFragment::class.java.simpleName
    }

    override fun onViewRestored(view: View, savedInstanceState: Bundle?) {
        super.onViewRestored(view, savedInstanceState)
        guestType = arguments?.getSerializable("GUEST_TYPE") as IGuestPerson.Type
        guestType?.let {
            // Replaces whatever child is in R.id.container, tagged with the type's toString, so a
            // restored view shows one child for its type.
            beginChildTransaction().replace(R.id.container, GuestsFragment.newInstance(it), it.toString()).commit()
        }
        // Runs after guestType is set, so the tracked screenName picks sectionFans or
        // sectionGuests correctly.
        trackScreen()
    }

    override fun inject(presenterComponent: PresenterComponent) {
        presenterComponent.inject(this)
    }

    override fun setupViews() {
        presenter.attach(this)
    }

    override fun getTitle(): String {
        // Lets getTitle work even if it is called before onViewRestored has filled guestType.
        if (guestType==null){
            guestType = arguments?.getSerializable("GUEST_TYPE") as IGuestPerson.Type
        }
        // Only FAN gives the fans title; GUEST and null both give the guests title.
        return if (guestType== IGuestPerson.Type.FAN){
            Res.getString(shag.vmore.R.string.text_fans)
        }
        else  Res.getString(shag.vmore.R.string.text_guests)
    }

    private fun trackScreen(){
        // Sends an open-screen event whose bundle carries the screen name, the screen category and
        // the current title as label.
        Tools.trackEvent(activity?.application, activity, Action.instance.openAction, Bundle().apply {
            putString("screenName", if (guestType== IGuestPerson.Type.FAN) ScreenName.instance.sectionFans else ScreenName.instance.sectionGuests)
            putString("category", Category.instance.screen)
            putString("label", getTitle())
        })
    }
}

/*
 * Builds the default-section list from the app-sections config stored in Preferences: a header
 * item, then one ItemSection per available section in a fixed order. Most sections are included
 * when their name appears in a comma-separated string. Likes and followers are instead gated by
 * Tools checks on the same config. The stored default is marked as checked, and its adapter
 * position is reported through showTitle before showItems delivers the list. All of this runs
 * synchronously when the view attaches.
 */
package code.ui.settings.item.general

import code.data.adapters.itemsection.ItemSection
import code.data.adapters.itemsection.ItemSectionInfo
import code.data.adapters.itemtop.ItemTop
import code.data.adapters.itemtop.ItemTopInfo
import code.ui.base.BasePresenter
import code.utils.Preferences
import code.utils.Res
import code.utils.Tools
import code.utils.consts.AppSectionsName
import code.utils.consts.DefaultSection
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.disposables.CompositeDisposable
import shag.vmore.R

class GeneralPresenter : BasePresenter<GeneralContract.View>(), GeneralContract.Presenter {

    private val tag = GeneralPresenter::class.java.simpleName
    private val disposables = CompositeDisposable()

    override fun onViewAttached() {
        loadSections()
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    fun loadSections() {
        val items = ArrayList<IFlexible<*>>()

        items.add(ItemTopInfo(
                ItemTop(R.drawable.ic_info_ban, Res.getString(R.string.label_item_description_basic_setting))))

        val sections = ArrayList<ItemSection>()
        val remote = Preferences.getAppSections()

        // Entries are trimmed so spacing in the config does not matter: "a, b" becomes ["a", "b"],
        // and both match exactly.
        val enabledSections = remote.sections.split(",").map { it.trim() }

        val hasLiker = Tools.hasLiker(remote)
        val hasFollowers = Tools.hasFollowers(remote)

        if (AppSectionsName.GUESTS.getName() in enabledSections) {
            sections.add(ItemSection(Res.getString(R.string.text_guests), DefaultSection.guests()))
        }

        if (AppSectionsName.FANS.getName() in enabledSections) {
            sections.add(ItemSection(Res.getString(R.string.text_fans), DefaultSection.fans()))
        }

        if (AppSectionsName.AVOWALS.getName() in enabledSections) {
            sections.add(ItemSection(Res.getString(R.string.text_avowals), DefaultSection.avowals()))
        }

        if (AppSectionsName.STATISTICS.getName() in enabledSections) {
            sections.add(ItemSection(Res.getString(R.string.text_statistics), DefaultSection.statistics()))
        }

        if (hasLiker) {
            sections.add(ItemSection(Res.getString(R.string.text_likes), DefaultSection.likes()))
        }

        if (hasFollowers) {
            sections.add(ItemSection(Res.getString(R.string.text_followers), DefaultSection.followers()))
        }

        if (AppSectionsName.FRIENDS.getName() in enabledSections) {
            sections.add(ItemSection(Res.getString(R.string.text_friends), DefaultSection.friends()))
        }

        // The reported position is index + 1 because the header sits at 0. If the default is the
        // third section (index 2), showTitle(3) is called. If no section matches, showTitle is not
        // called, and the fragment keeps its earlier selectedPosition.
        sections.forEachIndexed { index, it ->
            if (it.getType() == Preferences.getDefaultSection()) {
                it.setChecked(true)
                view.showTitle(index + 1)
            }
            items.add(ItemSectionInfo(it))
        }

        // showItems comes after showTitle, so the fragment already knows the selected row when the
        // rows arrive.
        view.showItems(items)
    }
}

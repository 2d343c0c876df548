/*
 * List item for a guest that inflates the guest grid layout, can be filtered by name and sorts by
 * visit time.
 */
package code.data.adapters.user.guest

import code.data.adapters.base.AdapterItem
import code.data.adapters.user.person.IGuestPerson

import eu.davidea.flexibleadapter.items.IFilterable

import shag.vmore.R

class GuestInfo(model: IGuestPerson) : AdapterItem<IGuestPerson, GuestGridItemView>(model),
        IFilterable<String>,
        Comparable<Any>
{

    override fun getLayoutRes(): Int {
        return R.layout.view_guest_grid_item
    }

    /**
     * Case-insensitive substring match on the name; a missing model or name never matches.
     */
    override fun filter(constraint: String): Boolean = model?.name?.toLowerCase()?.contains(constraint.toLowerCase()) ?: false

    // Latest visit first
    override fun compareTo(other: Any): Int {
        // Sorts by descending visitTime: an other item without a time sorts first, and this item
        // without a time counts as 0. E.g. mine 200 and other 100 gives -1, so this item comes
        // first.
        val otherValue : Long = (other as GuestInfo).model?.visitTime ?: return 1
        val myValue : Long = model?.visitTime ?: 0

        return if (otherValue < myValue) -1 else if (otherValue == myValue) 0 else 1

    }

    override fun toString(): String =  model?.let { it.toString() } ?: super.toString()
}

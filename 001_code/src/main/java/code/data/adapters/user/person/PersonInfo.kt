/*
 * Wraps a person as a filterable list item shown with the grid item layout.
 */
package code.data.adapters.user.person

import code.data.adapters.base.AdapterItem
import eu.davidea.flexibleadapter.items.IFilterable
import java.io.Serializable
import shag.vmore.R

class PersonInfo(model: ISimplePerson) : AdapterItem<ISimplePerson, PersonGridItemView>(model), IFilterable<String>,
    Serializable {

    override fun getLayoutRes(): Int {
        return R.layout.view_person_grid_item
    }

    /**
     * Case-insensitive substring match on the name; a missing model or name never matches.
     */
    override fun filter(constraint: String): Boolean {
        return model?.getName()?.toLowerCase()?.contains(constraint.toLowerCase()) ?: false
    }
}

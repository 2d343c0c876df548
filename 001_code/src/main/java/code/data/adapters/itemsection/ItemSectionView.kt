/*
 * Shows an ItemSection as a single radio button. Its label and checked state are copied from the
 * model each time one is assigned. This class never calls the listener.
 */
package code.data.adapters.itemsection

import android.content.Context
import android.util.AttributeSet
import code.ui.widget.BaseConstraintLayout
import code.utils.interfaces.IModelView
import kotlinx.android.synthetic.main.view_section_list_item.view.*

class ItemSectionView : BaseConstraintLayout, IModelView<ItemSection> {

    val TAG = ItemSectionView::class.java.simpleName
    override var listener: IModelView.Listener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override var model: ItemSection? = null
        set(i) {
            field = i
            if (i != null) {
                rbDefaultSection.text = i.getText()
                // The state flows only from model to view; tapping the button does not write back
                // into the ItemSection here.
                rbDefaultSection.isChecked = i.isChecked()
            }
        }

    override fun initViews() {
        if (isInEditMode) {
            return
        }
    }
}

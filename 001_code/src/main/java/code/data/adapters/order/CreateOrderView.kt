/*
 * Shows an order picker as a three-column grid: the given model comes first, followed by seven
 * preset amounts from 10 to 1000. Each time model is set, a new adapter and grid manager are
 * built, attached to createOrderList, and filled with the whole list. The view is also a listener,
 * and when it receives an Int amount it sends action 124 with a CreateOrderRequest built from
 * orderable and that amount. orderable must be assigned before an amount arrives, or the lateinit
 * read throws.
 */
package code.data.adapters.order

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import code.R
import code.data.CreateOrderRequest
import code.data.Orderable
import code.data.adapters.base.FlexibleModelAdapter
import code.ui.widget.BaseLinearLayout
import code.utils.interfaces.IModelView
import eu.davidea.flexibleadapter.items.IFlexible

class CreateOrderView : BaseLinearLayout, IModelView<IFlexible<*>>, IModelView.Listener {

    val TAG: String = CreateOrderView::class.java.simpleName

    override var listener: IModelView.Listener? = null

    override var model: IFlexible<*>? = null
        set(value) {
            field = value

            // The adapter is given this view, which implements IModelView.Listener.
            val listAdapter = FlexibleModelAdapter<IFlexible<*>>(this)

            val viewManager = GridLayoutManager(context, 3).apply {
                // The last item (the wide value) takes two columns
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override
                    fun getSpanSize(position: Int): Int {
                        // Position 7 is the 1000 cell only when model is non-null; listOfNotNull
                        // drops a null model, which moves the wide cell to position 6, where it
                        // gets one column.
                        return if (position == 7) 2 else 1
                    }
                }
            }

            findViewById<RecyclerView>(R.id.createOrderList).apply {
                layoutManager = viewManager

                adapter = listAdapter
            }

            listAdapter.updateDataSet(listOfNotNull(
                    value,
                    OrderValueInfo(10),
                    OrderValueInfo(25),
                    OrderValueInfo(50),
                    OrderValueInfo(100),
                    OrderValueInfo(200),
                    OrderValueInfo(500),
                    OrderValueWideInfo(1000)
            ))
        }

    lateinit var orderable: Orderable
    var adapter: FlexibleModelAdapter<IFlexible<*>>? = null

    override
    fun onModelAction(action: Int, model: Any) {
        // Any model that is not an Int is ignored.
        if (model is Int) {
            listener?.onModelAction(124, CreateOrderRequest(orderable, model))
        }
    }

    override
    fun initViews() {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}

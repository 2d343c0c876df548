/*
 * Renders two list widgets inside a bare themed activity: NoListDataView switching between
 * loading, empty, hidden and the avowals block, and an order row built by FlexibleModelAdapter
 * from an OrderItemInfo. Every action a view reports goes to one shared listener, which records
 * its id and model in actions so the tests can compare them.
 */
package code.ui.widget

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import code.R
import code.data.ContentType
import code.data.Order
import code.data.adapters.base.FlexibleModelAdapter
import code.data.adapters.order.OrderItemInfo
import code.data.adapters.order.OrderItemView
import code.utils.Res
import code.utils.interfaces.IModelView
import eu.davidea.flexibleadapter.items.IFlexible
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListViewsTest {
    private lateinit var activity: AppCompatActivity
    /**
     * Each entry pairs the reported action id with the model it came with.
     */
    private val actions = mutableListOf<Pair<Int, Any>>()
    private val listener = object : IModelView.Listener {
        override fun onModelAction(actionId: Int, model: Any) { actions += actionId to model }
    }

    @Before
    fun setUp() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so it is in place when the activity is created and the
        // inflated views resolve their attributes against it.
        controller.get().setTheme(shag.vmore.R.style.AppTheme)
        activity = controller.setup().get()
        Res(activity)
    }

    private fun visibility(root: View, id: Int) = root.findViewById<View>(id).visibility

    @Test
    fun noListDataViewShowsOneStateAtATime() {
        // The view is inflated from the list page's layout with no parent, so its own visibility
        // defaults apply.
        val page = LayoutInflater.from(activity).inflate(shag.vmore.R.layout.fragment_list, null)
        val noData = page.findViewById<NoListDataView>(R.id.listNoData)

        noData.state = ItemListState.LOADING
        // In order: the whole view, its progress bar and its empty message.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE),
                listOf(noData.visibility, visibility(noData, R.id.pbLoading), visibility(noData, R.id.tvEmptyBase)))

        // The message is set before the empty state, and the empty state then shows it.
        noData.setEmptyMessageText("Nothing yet")
        noData.state = ItemListState.EMPTY
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE),
                listOf(noData.visibility, visibility(noData, R.id.pbLoading), visibility(noData, R.id.tvEmptyBase)))
        assertEquals("Nothing yet", noData.findViewById<TextView>(R.id.tvEmptyBase).text.toString())

        // Once data has loaded, the whole view is hidden.
        noData.state = ItemListState.ALL_READY
        assertEquals(View.GONE, noData.visibility)

        // the avowals block replaces the message and reports its button
        noData.setEmptyTypeView(1)
        // The listener is attached before the state that shows the button it reports.
        noData.listener = listener
        noData.state = ItemListState.EMPTY
        assertEquals(listOf(View.VISIBLE, View.GONE),
                listOf(visibility(noData, R.id.llEmptyAvowals), visibility(noData, R.id.tvEmptyBase)))
        noData.findViewById<View>(R.id.llNoAnswerForYou).performClick()
        // The button reports action 118.
        assertEquals(118, actions.single().first)
    }

    @Test
    fun orderItemIsBoundThroughItsAdapterItem() {
        // The order has 120 wanted and 30 processed, which gives the figures checked below.
        val order = Order(id = 3L, objectId = 9L, orderCount = 120, orderProcessed = 30, status = -1,
                objectType = ContentType.PHOTO, objectImg = "")
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = FlexibleModelAdapter<IFlexible<*>>(listOf(OrderItemInfo(order)), null, listener)
        activity.setContentView(list)
        // Idling the main looper lets the RecyclerView lay out and bind its row.
        shadowOf(Looper.getMainLooper()).idle()

        val view = list.getChildAt(0) as OrderItemView
        assertEquals(order, view.model)
        // The current count is the processed count, 30, put into its pattern.
        assertEquals(activity.getString(shag.vmore.R.string.pattern_current_order_count, "30"),
                view.findViewById<TextView>(R.id.orderCurrent).text.toString())
        assertEquals("120", view.findViewById<TextView>(R.id.orderTotal).text.toString())
        // 30 of 120 processed is 25 percent.
        assertEquals(25, view.findViewById<ProgressBar>(R.id.orderProgress).progress)

        view.performClick()
        // A click on the row reports action 125 with the bound order.
        assertEquals(listOf(125 to order), actions)
    }
}

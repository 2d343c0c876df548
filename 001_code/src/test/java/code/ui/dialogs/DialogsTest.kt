/*
 * Drives the app's dialogs inside a bare AppCompatActivity under Robolectric. Each dialog is shown
 * through a fresh fragment transaction, the main looper is idled, and then the dialog is found by
 * its tag and its views are clicked. Results come back through callbacks that append to a local
 * list, so each asserted list also fixes the order of the calls. A dismissed dialog is no longer
 * found by its tag, and that is how closing is checked. The controller is kept so that one test
 * can recreate the screen and tearDown can destroy whichever activity is current.
 */
package code.ui.dialogs

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import code.R
import code.data.CreateOrderRequest
import code.data.UserOrderData
import code.data.adapters.order.OrderValueView
import code.data.adapters.order.user.UserItemInfo
import code.utils.Res
import code.utils.interfaces.IModelView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import smilerating.SmileRating

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        activity = controller.get()
        // The theme is set between get and setup so it is in place before onCreate inflates
        // anything; setup then runs create, start and resume.
        activity.setTheme(shag.vmore.R.style.AppTheme)
        controller.setup()
        Res(activity)
    }

    @After
    fun tearDown() {
        controller.destroy()
    }

    /**
     * Runs all work posted to the main looper, so committed transactions and click handlers finish
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns null when no fragment has the tag, which includes a dialog after it has been
     * dismissed.
     */
    private fun shown(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag)

    private fun click(tag: String, id: Int) {
        // Both !! throw if the dialog is not showing or has no view yet, so the test fails at the
        // click and not at a later assertion.
        shown(tag)!!.view!!.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun simpleDialogButtonsReportAndClose() {
        val calls = mutableListOf<String>()
        val callback = object : SimpleDialog.Callback() {
            override fun onOk() { calls += "ok" }
            override fun onSecond() { calls += "second" }
        }
        // The transaction is passed in uncommitted, and the dialog exists only after idle has run
        // it.
        SimpleDialog.show(activity.supportFragmentManager.beginTransaction(), "Title", "Body", "Yes", "No", callback)
        idle()
        assertEquals("Body", shown(SimpleDialog.getTag())!!.view!!.findViewById<TextView>(R.id.tvContent).text.toString())
        click(SimpleDialog.getTag(), R.id.btnSecond)
        assertNull(shown(SimpleDialog.getTag()))

        // closed, so the next one is shown again; without a second text its button only closes
        SimpleDialog.show(activity.supportFragmentManager.beginTransaction(), "", "Body", "Yes", "", callback)
        idle()
        click(SimpleDialog.getTag(), R.id.btnSecond)
        SimpleDialog.show(activity.supportFragmentManager.beginTransaction(), "", "Body", "Yes", "", callback)
        idle()
        click(SimpleDialog.getTag(), R.id.btnOk)
        // The middle dialog had an empty second text, so its btnSecond click added nothing. Only
        // the first dialog's "second" and the last dialog's "ok" are recorded.
        assertEquals(listOf("second", "ok"), calls)
        assertNull(shown(SimpleDialog.getTag()))
    }

    @Test
    fun inputDialogHandsOverWhatWasTypedEvenWhenEmpty() {
        val texts = mutableListOf<String>()
        val callback = object : InputDialog.Callback() {
            override fun onConfirm(text: String) { texts += text }
        }
        val tag = InputDialog.getLogTag()
        InputDialog.show4(activity.supportFragmentManager.beginTransaction(), "Link", "", "https://", btnOk = "OK", btnSecond = "", callback = callback)
        idle()
        click(tag, R.id.btnOk)
        assertNull(shown(tag))

        InputDialog.show4(activity.supportFragmentManager.beginTransaction(), "Link", "", "https://", btnOk = "OK", btnSecond = "", callback = callback)
        idle()
        shown(tag)!!.view!!.findViewById<EditText>(R.id.etInput).setText("https://m.facebook.com/1")
        click(tag, R.id.btnOk)
        assertEquals(listOf("", "https://m.facebook.com/1"), texts)
    }

    @Test
    fun ratingDialogWantsASmileBeforeItReports() {
        val ratings = mutableListOf<Int>()
        RatingDialog.show(activity.supportFragmentManager.beginTransaction(), object : RatingDialog.Callback {
            override fun onRating(rating: Int) { ratings += rating }
        })
        idle()
        val tag = RatingDialog.getTag()
        // Pressing OK before any smile is picked shows the empty-rating toast and leaves the
        // dialog open.
        click(tag, R.id.btnOk)
        assertEquals(activity.getString(shag.vmore.R.string.text_empty_rating), ShadowToast.getTextOfLatestToast())
        assertNotNull(shown(tag))

        val smiles = shown(tag)!!.view!!.findViewById<SmileRating>(R.id.smileRating)
        // Child 4 carries the "great" label. Clicking child 3 must report 4, so the reported
        // rating is the child index plus one.
        assertEquals(activity.getString(shag.vmore.R.string.status_rating_great), (smiles.getChildAt(4) as TextView).text.toString())
        smiles.getChildAt(3).performClick()
        click(tag, R.id.btnOk)
        assertEquals(listOf(4), ratings)
        assertNull(shown(tag))
    }

    @Test
    fun dialogsWhoseCallbackIsLostCloseWhenTheScreenIsRecreated() {
        // A lambda, so each show gets its own transaction; a committed transaction cannot be
        // committed again.
        val transaction = { activity.supportFragmentManager.beginTransaction() }
        RatingDialog.show(transaction(), object : RatingDialog.Callback { override fun onRating(rating: Int) {} })
        PublishFansDialog.show(transaction(), emptyList(), object : PublishFansDialog.Callback() {})
        SimpleDialog.show(transaction(), "", "Body", "Yes", "", null)
        idle()
        // recreate destroys the activity and builds a new one with its fragments restored. The old
        // reference is stale, so it is read again.
        controller.recreate()
        activity = controller.get()
        idle()

        assertNull(shown(RatingDialog.getTag()))
        assertNull(shown(PublishDurationFbDialog.TAG))
        // Without a callback nothing is lost, so this one stays.
        assertEquals("Body", shown(SimpleDialog.getTag())!!.view!!.findViewById<TextView>(R.id.tvContent).text.toString())
        // A click after the restore shows that the kept dialog still responds with its null
        // callback.
        click(SimpleDialog.getTag(), R.id.btnOk)
    }

    @Test
    fun createOrderDialogReportsTheChosenAmountForTheOrderable() {
        val actions = mutableListOf<Pair<Int, Any>>()
        val profile = UserOrderData(link = "https://m.facebook.com/anna", ownerId = 7L)
        val item = UserItemInfo(profile)
        // createDialog returns the dialog itself and not a fragment, so its views are looked up on
        // the dialog.
        val dialog = CreateOrderDialog.createDialog(activity, object : IModelView.Listener {
            override fun onModelAction(actionId: Int, model: Any) { actions += actionId to model }
        }, item, profile)
        idle()
        val list = dialog.findViewById<RecyclerView>(R.id.createOrderList)
        // Only the list's laid-out children are read, and rows that are not OrderValueView are
        // dropped.
        val amounts = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<OrderValueView>()
        assertEquals(listOf(10, 25, 50, 100, 200, 500), amounts.map { it.model })
        amounts.first { it.model == 50 }.performClick()
        // Picking 50 reports action id 124 with a CreateOrderRequest of the profile and that
        // amount. Cancelling afterwards is expected to report 111 with the item.
        assertEquals(listOf(124 to CreateOrderRequest(profile, 50)), actions)

        dialog.cancel()
        idle()
        assertEquals(111 to item, actions.last())
    }
}

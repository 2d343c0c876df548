/*
 * Shows the placeholder area of a list screen: a progress bar while data loads, or one of three
 * empty-list blocks picked by emptyType, and hides itself once the list has content. emptyType
 * comes from the styleable attribute or from setEmptyTypeView, after which initViews makes only
 * the chosen block visible and wires its click. Setting state then toggles just that chosen block
 * against the progress bar, so the other blocks keep the visibility initViews gave them. Taps are
 * reported through the IModelView listener.
 */
package code.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import code.utils.interfaces.IModelView
import shag.vmore.R

class NoListDataView(context: Context, attrs: AttributeSet?) : BaseRelativeLayout(context, attrs), IModelView<Boolean> {

    override var model: Boolean? = null
    override var listener: IModelView.Listener? = null
    override fun getLayoutToInflate() = R.layout.view_no_list_data
    override fun getStyleable(): IntArray? = code.R.styleable.ListNoDataView

    /**
     * Drives what the view shows. LOADING hides the chosen empty block and shows the progress bar.
     * ALL_READY hides the whole view. Any other value, null included, shows the chosen block and
     * hides the progress bar. Each lookup uses a safe call, so an id missing from the layout is
     * skipped rather than crashing.
     */
    var state: ItemListState? = null
        set(value) {
            field = value
            when (value) {
                ItemListState.LOADING -> {
                    when (emptyType) {
                        1 -> {
                            val ll_empty_avowals = findViewById<LinearLayout>(code.R.id.llEmptyAvowals)
                            ll_empty_avowals?.visibility = View.GONE
                        }
                        2 -> {
                            val ll_empty_like_orders = findViewById<LinearLayout>(code.R.id.llEmptyLikeOrders)
                            ll_empty_like_orders?.visibility = View.GONE
                        }
                        else -> {
                            val tv_message = findViewById<TextView>(code.R.id.tvEmptyBase)
                            tv_message?.visibility = View.GONE
                        }
                    }
                    val pb_loading = findViewById<ProgressBar>(code.R.id.pbLoading)
                    pb_loading?.visibility = View.VISIBLE
                    // The view itself is made visible again in both the loading and the empty
                    // case, since an earlier ALL_READY may have hidden it.
                    this@NoListDataView.visibility = View.VISIBLE
                }
                ItemListState.ALL_READY -> {
                    this@NoListDataView.visibility = View.GONE
                }
                else -> {
                    when (emptyType) {
                        1 -> {
                            val ll_empty_avowals = findViewById<LinearLayout>(code.R.id.llEmptyAvowals)
                            ll_empty_avowals?.visibility = View.VISIBLE
                        }
                        2 -> {
                            val ll_empty_like_orders = findViewById<LinearLayout>(code.R.id.llEmptyLikeOrders)
                            ll_empty_like_orders?.visibility = View.VISIBLE

                        }
                        else -> {
                            val tv_message = findViewById<TextView>(code.R.id.tvEmptyBase)
                            tv_message?.visibility = View.VISIBLE
                        }
                    }
                    val pb_loading = findViewById<ProgressBar>(code.R.id.pbLoading)
                    pb_loading?.visibility = View.GONE
                    this@NoListDataView.visibility = View.VISIBLE
                }
            }
        }

    // 1: avowals block, 2: like orders block, anything else: plain message
    var emptyType: Int = 0

    init {
        initProperties(attrs)
    }

    /**
     * Sets the visibility of all three blocks for the current emptyType, so switching type leaves
     * exactly one of them visible. Type 1 also attaches the click handler. The listener is read on
     * each tap, so a listener set after initViews still receives it.
     */
    override fun initViews() {
        when (emptyType) {
            1 -> {
                val tv_message = findViewById<TextView>(code.R.id.tvEmptyBase)
                tv_message?.visibility = View.GONE
                val ll_empty_avowals = findViewById<LinearLayout>(code.R.id.llEmptyAvowals)
                ll_empty_avowals?.visibility = View.VISIBLE
                val ll_empty_like_orders = findViewById<LinearLayout>(code.R.id.llEmptyLikeOrders)
                ll_empty_like_orders?.visibility = View.GONE
                val ll_no_answer_for_you = findViewById<LinearLayout>(code.R.id.llNoAnswerForYou)
                ll_no_answer_for_you?.setOnClickListener {
                    // action code reported for the "no answer for you" tap
                    listener?.onModelAction(118, it)
                }
            }
            2 -> {
                val tv_message = findViewById<TextView>(code.R.id.tvEmptyBase)
                tv_message?.visibility = View.GONE
                val ll_empty_avowals = findViewById<LinearLayout>(code.R.id.llEmptyAvowals)
                ll_empty_avowals?.visibility = View.GONE
                val ll_empty_like_orders = findViewById<LinearLayout>(code.R.id.llEmptyLikeOrders)
                ll_empty_like_orders?.visibility = View.VISIBLE
            }
            else -> {
                val tv_message = findViewById<TextView>(code.R.id.tvEmptyBase)
                tv_message?.visibility = View.VISIBLE
                val ll_empty_avowals = findViewById<LinearLayout>(code.R.id.llEmptyAvowals)
                ll_empty_avowals?.visibility = View.GONE
                val ll_empty_like_orders = findViewById<LinearLayout>(code.R.id.llEmptyLikeOrders)
                ll_empty_like_orders?.visibility = View.GONE
            }
        }
    }

    /**
     * Only the plain message text changes, and it is seen only while emptyType is neither 1 nor 2.
     */
    fun setEmptyMessageText(text: CharSequence) {
        val tv_message = findViewById<TextView>(code.R.id.tvEmptyBase)
        tv_message?.text = text
    }

    fun setEmptyMessageTextRes(messageRes: Int) {
        val tv_message = findViewById<TextView>(code.R.id.tvEmptyBase)
        tv_message?.setText(messageRes)
    }

    /**
     * Use this instead of writing emptyType directly. The state setter touches only the block of
     * the current type, so without the initViews call a block shown for the previous type would
     * stay visible.
     */
    fun setEmptyTypeView(type:Int) {
        emptyType = type
        initViews()
    }

    /**
     * Reads index 0 of the ListNoDataView styleable as the empty type. It defaults to 0, which
     * falls into the plain-message branch.
     */
    override fun applyAttributes(array: TypedArray) {
        emptyType = array.getInteger(0, 0)
    }
}

/*
 * Row widget that shows a purchase option in one of two styles. Featured options show a video
 * label and icon. Regular options show the price and title. Setting the model fills the child
 * views and records the style in the view tag. The click listener set up in initViews reads that
 * tag to pick which action code it sends to the listener.
 */
package code.data.adapters.avowals.buy

import android.content.Context
import android.util.AttributeSet
import android.view.View

import code.ui.widget.BaseRelativeLayout
import code.utils.Res
import code.utils.interfaces.IModelView

import kotlinx.android.synthetic.main.view_buy_option.view.*

import shag.vmore.R

class BuyOptionMoneyView : BaseRelativeLayout, IModelView<BuyOptionMoney> {
    override var listener: IModelView.Listener? = null

    override var model: BuyOptionMoney? = null
        set(d) {
            field = d
            d?.let { model ->
                buyName.text = model.amount.toString()
                // The enabled background and padding are set again on every bind because rows are
                // recycled, and an earlier disabled featured option would otherwise leave its
                // background in place.
                llMain.setBackgroundResource(R.drawable.bg_item_buy_coin_enable)
                val dim = resources.getDimensionPixelSize(R.dimen.margin_item_buy)
                llMain.setPadding(dim, 0, dim, 0)

                if (model.featured) {
                    buyTitle.visibility = View.GONE
                    buyNameAds.text = Res.getString(R.string.label_play_video_item_buy_coins)
                    ivIconButtonAds.visibility = View.VISIBLE
                    buyName.minEms = 0
                    // Only featured options can show the disabled background; for regular options
                    // enable has no visible effect.
                    if (!model.enable) {
                        llMain.setBackgroundResource(R.drawable.bg_item_buy_coin_disable)
                    }
                    tag = 1
                } else {
                    buyTitle.visibility = View.VISIBLE
                    buyNameAds.text = model.price
                    ivIconButtonAds.visibility = View.GONE
                    buyName.minEms = 3
                    tag = 0
                }

            }
        }

    val TAG = BuyOptionMoneyView::class.java.simpleName

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun initViews() {
        if (isInEditMode) return

        // tag 0 is set for regular options, tag 1 for featured ones
        setOnClickListener {
            // Tags other than 0, including an unset null tag, fall through to code 114, and no
            // action is sent while the model is null.
            if (it.tag == 0) {
                model?.let {
                    listener?.onModelAction(113, it)
                }
            } else {
                model?.let {
                    listener?.onModelAction(114, it)
                }
            }
        }
    }

    companion object
}

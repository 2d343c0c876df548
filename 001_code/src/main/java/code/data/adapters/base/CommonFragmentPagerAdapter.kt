/*
 * ViewPager adapter over a list of fragments that grows only by appending. It also builds custom
 * tab views that show each page title with a capped counter badge. getTabView fills a new or
 * reused tab layout and delegates the badge to updateCounter, which callers can also use directly
 * when a count changes.
 */
package code.data.adapters.base

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import code.ui.base.BaseFragment
import code.utils.Tools

import shag.vmore.R

class CommonFragmentPagerAdapter(private val manager: FragmentManager) : FragmentPagerAdapter(manager) {
    private val TAG: String = CommonFragmentPagerAdapter::class.java.simpleName

    private val fragments: MutableList<BaseFragment> = ArrayList()

    /**
     * An index out of range returns null instead of throwing.
     */
    override fun getItem(position: Int): Fragment? = try {
        fragments[position]
    } catch (t: Throwable) {
        null
    }

    override fun getCount(): Int = fragments.size

    /**
     * Unlike getItem, an invalid position throws here.
     */
    override fun getPageTitle(position: Int): CharSequence = fragments[position].getTitle()

    /**
     * After adding, the caller has to notify the adapter before the pager shows the new page.
     */
    fun addFragment(fragment: BaseFragment) {
        fragments.add(fragment)
    }

    fun getTabView(context: Context, position: Int, counter: Int, view: View? = null): View {
        Tools.log(TAG, "getTabView($position, $counter)")
        // A view passed in is reused and refilled. Otherwise custom_tab is inflated with no
        // parent.
        val view1 = view ?: LayoutInflater.from(context).inflate(R.layout.custom_tab, null)

        val tv_text    = view1.findViewById<View>(code.R.id.tv_text) as TextView
        val iv_icon    = view1.findViewById<View>(code.R.id.iv_icon) as AppCompatImageView
        tv_text.text = getPageTitle(position)
        tv_text.visibility = View.VISIBLE
        // The icon is always hidden, so tabs are text only.
        iv_icon.visibility = View.GONE
        updateCounter(view1, counter)

        return view1
    }

    fun updateCounter(view: View?, counter: Int) {
        Tools.log(TAG, "updateCounter($view, $counter)")
        if (view == null) return

        val tv_counter = view.findViewById<View>(code.R.id.tv_counter) as TextView

        // Zero or negative counts hide the badge. A count of 150 is clamped and shows "99", while
        // a count of 5 shows "5".
        if (counter > 0) {
            val cnt = if (counter > 99) {
                99
            } else {
                counter
            }

            tv_counter.text = cnt.toString()
            tv_counter.visibility = View.VISIBLE
        } else {
            tv_counter.visibility = View.GONE
        }
    }
}

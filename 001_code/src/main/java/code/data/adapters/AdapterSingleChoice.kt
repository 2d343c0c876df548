/*
 * Shows a list of strings in a RecyclerView, one text row per item, and reports the position of a
 * tapped row to a callback. onCreateViewHolder inflates each row through createItemViewHolder.
 * onBindViewHolder sets the row's text and stores its position as the view's tag, and the click
 * listener reads that tag back. A null list gives zero rows.
 */
package code.data.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.json.JSONException

import shag.vmore.R

class AdapterSingleChoice(private val items: List<String>?, private val callback: Callback?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ItemViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_single_choice_dialog, parent, false))
    }

    fun bindItem(holder: ItemViewHolder, position: Int) {
        items?.let {
            if (!it.isNullOrEmpty()) {
                holder.textView.text = it[position]
                // Keeping the position in the tag means a recycled row reports its latest binding,
                // not the one it was first created for.
                holder.textView.tag = position
                holder.textView.setOnClickListener { v ->
                    try {
                        callback?.onItemSelected(v.tag as Int)
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Zero for a null or empty list, so bindItem is never reached without items.
        return items?.size ?: 0
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(code.R.id.tvItemText)
    }

    interface Callback {
        @Throws(JSONException::class)
        fun onItemSelected(position: Int)
    }

    companion object {
        private val TAG = AdapterSingleChoice::class.java.simpleName
    }
}

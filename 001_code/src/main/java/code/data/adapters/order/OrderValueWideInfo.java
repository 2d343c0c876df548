/*
 * List item for FlexibleAdapter that shows an int index in an OrderValueViewWide holder. The
 * holder is inflated from the wide layout, view_order_value_wide. The adapter creates the holder
 * and then binds it, and both calls go to AdapterItem's typed createHolder and bindHolder.
 */
package code.data.adapters.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import code.data.adapters.base.AdapterItem;
import code.data.adapters.base.ModelViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

import shag.vmore.R;

public final class OrderValueWideInfo extends AdapterItem<Integer, OrderValueViewWide> {

    /**
     * The index goes to AdapterItem as the item's Integer value.
     */
    public OrderValueWideInfo(int index) {
        super(index);
    }

    @Override
    public int getLayoutRes() {
        // This is the only difference in layout from OrderValueInfo.
        return R.layout.view_order_value_wide;
    }

    // AbstractFlexibleItem's raw signatures, which javac does not match with AdapterItem's Kotlin
    // overrides; both do what those do.
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return createHolder(view, adapter);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // The cast is unchecked; it is valid only for holders made by createViewHolder above.
        bindHolder(adapter, (ModelViewHolder<OrderValueViewWide>) holder, position, payloads);
    }
}

/*
 * List item for FlexibleAdapter that shows an int index in an OrderValueView holder. The holder is
 * inflated from view_order_value. The adapter first calls createViewHolder and then
 * bindViewHolder, and both forward to the typed createHolder and bindHolder that AdapterItem
 * provides.
 */
package code.data.adapters.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import code.data.adapters.base.AdapterItem;
import code.data.adapters.base.ModelViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

import shag.vmore.R;

public final class OrderValueInfo extends AdapterItem<Integer, OrderValueView> {

    /**
     * The index goes to AdapterItem as the item's Integer value.
     */
    public OrderValueInfo(int index) {
        super(index);
    }

    @Override
    public int getLayoutRes() {
        // FlexibleAdapter inflates this layout for the view that createViewHolder receives.
        return R.layout.view_order_value;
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
        // The unchecked cast holds only while the adapter passes back a holder that
        // createViewHolder built.
        bindHolder(adapter, (ModelViewHolder<OrderValueView>) holder, position, payloads);
    }
}

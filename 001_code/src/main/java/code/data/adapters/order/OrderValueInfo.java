package code.data.adapters.order;

import code.data.adapters.base.AdapterItem;

import shag.vmore.R;

/**
 * Adapter item keyed by an Integer, displayed with the view_order_value layout.
 */
public final class OrderValueInfo extends AdapterItem<Integer, OrderValueView> {

    public OrderValueInfo(int index) {
        super(index);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_order_value;
    }
}

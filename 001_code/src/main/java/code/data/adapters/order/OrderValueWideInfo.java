package code.data.adapters.order;

import code.data.adapters.base.AdapterItem;

import shag.vmore.R;

/**
 * Same as OrderValueInfo, but inflates the wide order-value layout instead.
 */
public final class OrderValueWideInfo extends AdapterItem<Integer, OrderValueViewWide> {

    public OrderValueWideInfo(int index) {
        super(index);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_order_value_wide;
    }
}

/*
 * Master order list restricted to the "cancelled" order type.
 */
package com.jalsatix.commnue.modules.master.fragment;

public class FragmentMasterOrderCancelledList extends FragmentMasterOrderList {

    @Override
    protected String getOrderType() {
        return "cancelled";
    }
}

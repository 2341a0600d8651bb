/*
 * Master order list restricted to the "completed" order type.
 */
package com.jalsatix.commnue.modules.master.fragment;

public class FragmentMasterOrderCompletedList extends FragmentMasterOrderList {

    @Override
    protected String getOrderType() {
        return "completed";
    }
}

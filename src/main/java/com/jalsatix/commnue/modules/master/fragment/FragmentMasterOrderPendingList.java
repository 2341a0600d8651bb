/*
 * Pending-orders page: its only change to the shared list is sending "pending" as the order type.
 */
package com.jalsatix.commnue.modules.master.fragment;

/**
 * 显示未完成订单的列表
 */
public class FragmentMasterOrderPendingList extends FragmentMasterOrderList {
    @Override
    protected String getOrderType() {
        return "pending";
    }
}

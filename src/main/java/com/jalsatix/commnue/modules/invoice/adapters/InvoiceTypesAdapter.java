/*
 * Feeds a list of InvoiceTypeModel to a Spinner. The closed view uses simple_spinner_item and the
 * drop-down uses simple_spinner_dropdown_item; bind fills both with the name in text1. Only a
 * reference to the caller's list is kept, so the caller changes the list and then calls
 * notifyDataSetChanged.
 */
package com.jalsatix.commnue.modules.invoice.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevan.models.InvoiceTypeModel;

import java.util.List;

/**
 * Spinner of invoice categories. The item id is the category id, which the invoice form sends as
 * the invoice type. The list is the caller's own.
 */
public class InvoiceTypesAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<InvoiceTypeModel> invoiceTypes;

    public InvoiceTypesAdapter(Activity activity, List<InvoiceTypeModel> invoiceTypes) {
        this.inflater = LayoutInflater.from(activity);
        this.invoiceTypes = invoiceTypes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows nothing and no other method is
        // reached.
        return invoiceTypes == null ? 0 : invoiceTypes.size();
    }

    @Override
    public InvoiceTypeModel getItem(int position) {
        return invoiceTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The spinner's selected item id is therefore the category id, not the position.
        return invoiceTypes.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * A convertView is reused when one is given, and a new view is inflated only when it is null.
     * The closed and drop-down views each pass their own layout.
     */
    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }
}

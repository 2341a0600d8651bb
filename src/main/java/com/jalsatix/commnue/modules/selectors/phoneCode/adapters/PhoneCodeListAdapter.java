/*
 * Binds a list of PhoneCode items to RecyclerView rows built from item_phone_code and shows a
 * section header on a row whose index string differs from the row above. Each view holder receives
 * the PhoneCodeList so the row can call back into it. The adapter keeps the list it is given
 * rather than a copy, so whoever changes that list must then call the adapter's notify methods.
 */
package com.jalsatix.commnue.modules.selectors.phoneCode.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.selectors.phoneCode.PhoneCodeList;
import com.jalsatix.commnue.modules.selectors.phoneCode.models.PhoneCode;
import com.jalsatix.commnue.modules.selectors.phoneCode.viewHolders.PhoneCodeViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.List;

public class PhoneCodeListAdapter extends RecyclerView.Adapter<PhoneCodeViewHolder> {

    private final List<PhoneCode> items;
    private PhoneCodeList phoneCodeList;
    private final LayoutInflater layoutInflater;
    private Activity activity;

    public PhoneCodeListAdapter(Activity activity, PhoneCodeList phoneCodeList, List<PhoneCode> items) {
        this.activity = activity;
        this.phoneCodeList = phoneCodeList;
        this.items = items;
        this.layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public PhoneCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated unattached, because RecyclerView attaches them itself.
        return new PhoneCodeViewHolder(layoutInflater.inflate(R.layout.item_phone_code, parent, false), activity, phoneCodeList);
    }

    @Override
    public void onBindViewHolder(PhoneCodeViewHolder phoneCodeViewHolder, int position) {
        // The model is set and drawn first, because the header check below reads the holder's
        // index string for that model.
        phoneCodeViewHolder.setModel(getItem(position));
        phoneCodeViewHolder.updateView();
        String indexString = phoneCodeViewHolder.getIndexString();
        phoneCodeViewHolder.setHeaderVisible(needsHeader(position, indexString));
    }

    /**
     * A header shows on the first row and wherever the index changes from the previous row's
     * item (as it is now in the list, bound or not).
     */
    private boolean needsHeader(int position, String currentIndexString) {
        // Row 0 always gets a header; later rows compare with the item above through the static
        // getIndexString, which needs no bound holder.
        if (position > 0) {
            String posibleHeaderIndexString = PhoneCodeViewHolder.getIndexString(getItem(position - 1));
            if (TextUtils.equals(posibleHeaderIndexString, currentIndexString))
                return false;
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // The row count comes from CollectionUtils.size on the stored list.
        return CollectionUtils.size(items);
    }

    public PhoneCode getItem(int position) {
        // A position that CollectionUtils.validPosition rejects returns null instead of throwing.
        return !CollectionUtils.validPosition(items, position) ? null : items.get(position);
    }
}

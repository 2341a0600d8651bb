package com.jalsatix.commnue.modules.selectors.phoneCode.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.selectors.phoneCode.PhoneCodeList;
import com.jalsatix.commnue.modules.selectors.phoneCode.models.PhoneCode;
import com.jalsatix.commnue.modules.selectors.phoneCode.viewHolders.PhoneCodeViewHolder;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.List;

/**
 * The list is used as passed, not copied, so changes made elsewhere show after a notify call.
 */
public class PhoneCodeListAdapter extends RecyclerView.Adapter<PhoneCodeViewHolder> {

    private final List<PhoneCode> items;
    private PhoneCodeList phoneCodeList;
    private final LayoutInflater layoutInflater;
    private Activity activity;
    /**
     * Index string of each bound position, used to decide whether a row starts a new group.
     */
    private final SparseArray<String> indexArray = new SparseArray<>();

    public PhoneCodeListAdapter(Activity activity, PhoneCodeList phoneCodeList, List<PhoneCode> items) {
        this.activity = activity;
        this.phoneCodeList = phoneCodeList;
        this.items = items;
        this.layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public PhoneCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhoneCodeViewHolder(layoutInflater.inflate(R.layout.item_phone_code, parent, false), activity, phoneCodeList);
    }

    /**
     * The index must be stored before needsHeader so later rows can compare against this one.
     */
    @Override
    public void onBindViewHolder(PhoneCodeViewHolder phoneCodeViewHolder, int position) {
        phoneCodeViewHolder.setModel(getItem(position));
        phoneCodeViewHolder.updateView();
        String indexString = phoneCodeViewHolder.getIndexString();
        indexArray.put(position, indexString);
        phoneCodeViewHolder.setHeaderVisible(needsHeader(position, indexString));
    }

    /**
     * A header shows on the first row and wherever the index changes from the previous row. If the
     * previous position has not been bound yet, the lookup gives null. The header then shows
     * unless the current index is also null.
     */
    private boolean needsHeader(int position, String currentIndexString) {
        if (position > 0) {
            String posibleHeaderIndexString = indexArray.get(position - 1);
            if (TextUtils.equals(posibleHeaderIndexString, currentIndexString))
                return false;
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public PhoneCode getItem(int position) {
        return !CollectionUtils.validPosition(items, position) ? null : items.get(position);
    }
}

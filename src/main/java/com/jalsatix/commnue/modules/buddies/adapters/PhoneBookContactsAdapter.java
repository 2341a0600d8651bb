/*
 * Phone-book variant of the contacts adapter. Every row uses the phone-book layout and a holder
 * that gets the item-click callback. The fast scroller's bubble shows an index character for the
 * item at the scrolled position.
 */
package com.jalsatix.commnue.modules.buddies.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.utils.PingYinUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.RecyclerViewOnItemClickInterface;
import com.jalsatix.commnue.modules.buddies.viewHolders.ContactViewHolder;
import com.jalsatix.commnue.modules.buddies.viewHolders.PhoneBookContactViewHolder;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.viethoa.RecyclerViewFastScroller;

import java.util.List;
import java.util.Locale;

public class PhoneBookContactsAdapter extends ContactsAdapter implements RecyclerViewFastScroller.BubbleTextGetter {

    public PhoneBookContactsAdapter(BaseActivity baseActivity, List<MemberRequestModel> items, RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface) {
        super(baseActivity, items, recyclerViewOnItemClickInterface);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share a single type, so onCreateViewHolder ignores its viewType argument.
        return 0;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_phonebook_contact, parent, false);
        return new PhoneBookContactViewHolder(view, baseActivity, this, recyclerViewOnItemClickInterface);
    }

    public static String defaultString = "*";
    public static String defaultNumberString = "#";

    /**
     * Takes the first character of the name's first-spell form and uppercases it with the default
     * locale. If the converted name starts with 'b', the bubble shows "B". A leading '7' gives
     * "#", and an empty result or any character outside A–Z gives "*".
     */
    private String sliderValue(MemberModel item) {

        String name = item.getName();
        name = PingYinUtil.converterToFirstSpell(name);

        String fv = defaultString;
        if (TextUtils.isEmpty(name)) {
            return fv;
        }

        fv = name.substring(0,1).toUpperCase(Locale.getDefault());

        char c = fv.charAt(0);
        if (c >= '0' && c <= '9') {
            fv = defaultNumberString;
        } else if (c < 'A' || c > 'Z') {
            fv = defaultString;
        }

        return fv;
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        return sliderValue(getItem(pos));
    }
}

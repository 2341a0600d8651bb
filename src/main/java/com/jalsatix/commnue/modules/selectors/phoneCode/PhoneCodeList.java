/*
 * Operations an owner of a phone code list provides: reading an item by position, replacing or
 * appending items, refreshing the view and handling a picked code.
 */
package com.jalsatix.commnue.modules.selectors.phoneCode;

import com.jalsatix.commnue.modules.selectors.phoneCode.models.PhoneCode;

import java.util.List;

public interface PhoneCodeList {

    PhoneCode getItem(int position);

    void clearList();

    void addItems(List<PhoneCode> phoneCodes);

    void setItems(List<PhoneCode> phoneCodes);

    void updateList();

    void onItemSelected(PhoneCode phoneCode);
}

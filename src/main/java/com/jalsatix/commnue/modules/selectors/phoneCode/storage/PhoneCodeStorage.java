/*
 * Contract for storing phone codes per language, where the overloads without a language leave the
 * choice of language to the implementation.
 */
package com.jalsatix.commnue.modules.selectors.phoneCode.storage;

import com.jalsatix.commnue.modules.selectors.phoneCode.models.PhoneCode;

import java.util.List;

public interface PhoneCodeStorage {

    boolean insertItemArray(List<PhoneCode> phoneCodes);

    boolean insertItemArray(List<PhoneCode> phoneCodes, String language);

    boolean insertItem(PhoneCode phoneCode, String language);

    List<PhoneCode> queryItems();

    List<PhoneCode> queryItems(String language);

    int clear();

    int clear(String language);
}

package com.jalsatix.commnue.modules.selectors.phoneCode;

/**
 * Adds a shared key name and two status constants to PhoneCodeList.
 */
public interface PhoneCodeSelector extends PhoneCodeList {

    String PHONE_CODE = "phone_code";
    int PHONE_SELECTED = 1;
    int PHONE_NOT_SELECTED = -1;
}

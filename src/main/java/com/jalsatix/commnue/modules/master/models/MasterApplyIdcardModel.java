package com.jalsatix.commnue.modules.master.models;

import java.io.Serializable;

/**
 * The verified name and identity number of the user, mapped by Gson, used to prefill the expert
 * application.
 */
public class MasterApplyIdcardModel implements Serializable {

    private String real_name;
    private String credential_no;

    public String getReal_name() {
        return real_name;
    }

    public String getCredential_no() {
        return credential_no;
    }
}

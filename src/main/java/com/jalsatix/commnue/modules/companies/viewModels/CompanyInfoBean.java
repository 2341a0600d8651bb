package com.jalsatix.commnue.modules.companies.viewModels;

import java.io.Serializable;

/**
 * A company's name and description, mapped by Gson from the company-info reply.
 */
public class CompanyInfoBean implements Serializable {

    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}

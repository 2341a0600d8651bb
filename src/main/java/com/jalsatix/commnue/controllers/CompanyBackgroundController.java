/*
 * Builds the large cover image URL of a company from its id.
 */
package com.jalsatix.commnue.controllers;

public class CompanyBackgroundController extends BackgroundController {

    public static String largeUrl(int companyId) {
        return largeUrl("company", companyId);
    }
}

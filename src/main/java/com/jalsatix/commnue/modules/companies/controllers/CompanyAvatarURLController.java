/*
 * Builds company avatar URLs by passing "company" to the inherited helpers; the large variant then
 * turns "avatar_large.jpg" into "avatar.jpg" within the result.
 */
package com.jalsatix.commnue.modules.companies.controllers;

import com.caltevan.akario.controller.AvatarURLController;

public class CompanyAvatarURLController extends AvatarURLController {

	public static String smallUrl(int company_id){
		return smallUrl("company", company_id);
	}
	
	public static String mediumUrl(int company_id){
		return mediumUrl("company", company_id);
	}
	
	public static String largeUrl(int company_id) {
        return largeUrl("company", company_id).replace("avatar_large.jpg", "avatar.jpg");
	}
}

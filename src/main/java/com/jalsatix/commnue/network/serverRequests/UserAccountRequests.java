/*
 * Sends account requests for the user: balance, invoice balance, member card status and card
 * block, basic account data, and phone and email binding. Each method builds its address, fills a
 * JSON body where one is needed, and hands method, address, body, callback and its own TAG_
 * constant to RequestFactory. Balance and member card calls go to the CRM base, while binding and
 * basic account calls go to the REST root. The two web page getters only return addresses and send
 * nothing.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.caltevan.utils.MLog;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountRequests extends ServerRequest {

	public static final String TAG_SUBMIT_PHONE_BIND = "TAG_SUBMIT_PHONE_BIND";
	public static final String TAG_VERIFY_PHONE_BIND = "TAG_VERIFY_PHONE_BIND";
	public static final String TAG_GET_USER_BALANCE = "TAG_GET_USER_BALANCE";
	public static final String TAG_GET_USER_INVOICE_BALANCE = "TAG_GET_USER_INVOICE_BALANCE";
	public static final String TAG_SUBMIT_EMAIL_BIND = "TAG_SUBMIT_EMAIL_BIND";
	public static final String TAG_VERIFY_EMAIL_BIND = "TAG_VERIFY_EMAIL_BIND";
	public static final String TAG_GET_MEMBER_CARD = "get_member_card";
	public static final String TAG_POST_BLOCK_MEMBER_CARD = "block_member_card";
	public static final String TAG_GET_USER_BASIC_ACCOUNT = "TAG_GET_USER_BASIC_ACCOUNT";

	
	/**
	 * Builds client/user/account on the CRM base; getUserAccountUriBuilder builds the same
	 * segments on the REST root.
	 */
	private static Uri.Builder getClientUserAccountCRMUriBuilder() {
		Uri.Builder builder = ServerRequest.getClientUserCRMUriBuilder();
		builder.appendPath("account");
		return builder;
	}

	/**
	 * Returns a web page address, not a request: the mobile web base plus recharge, and vip in the
	 * next getter.
	 */
	public static String getUserBalanceWebPageUrl() {
		Uri.Builder builder = ServerRequest.getMobileWebUriBuilder();
		builder.appendPath("recharge");
		return builder.toString();
	}
	
	public static String getVipWebPageUrl(){
		Uri.Builder builder = ServerRequest.getMobileWebUriBuilder();
		builder.appendPath("vip");
		return builder.toString();
	}

	/**
	 * Phone and email binding each use a submit and a verify endpoint under this prefix; each
	 * verify body repeats its submit fields and adds CODE.
	 */
	private static Uri.Builder getUserPhoneBindUriBuilder() {
		Uri.Builder builder = getClientUserUriBuilder();
		builder.appendPath("phone");
		builder.appendPath("bind");
		return builder;
	}
	
	private static Uri.Builder getUserEmailBindUriBuilder(){
		Uri.Builder builder = getClientUserUriBuilder();
		builder.appendPath("email");
		builder.appendPath("bind");
		return builder;
	}
	
	private static Uri.Builder getUserAccountUriBuilder(){
		Uri.Builder builder = getClientUserUriBuilder();
		builder.appendPath("account");
		return builder;
	}
	
	/**
	 * GET with no body to client/user/account/balance on the CRM base.
	 */
	public static void getUserBalance(Context context, NetworkResponseInterface responseCb){
		Uri.Builder builder = getClientUserAccountCRMUriBuilder();
		builder.appendEncodedPath("balance");
		RequestFactory.makeObjectRequest(context, Method.GET, builder.toString(), null, responseCb, TAG_GET_USER_BALANCE, null);
	}
	
	/**
	 * Same balance segment, but under client/user/invoice on the CRM base.
	 */
	public static void getUserInvoiceBalance(Context context, NetworkResponseInterface responseCb){
        Uri.Builder builder = getClientUserInvoiceCRMUriBuilder();
        builder.appendEncodedPath("balance");
        RequestFactory.makeObjectRequest(context, Method.GET, builder.toString(), null, responseCb, TAG_GET_USER_INVOICE_BALANCE, null);
    }

	public static void submitPhoneBind(Context context, NetworkResponseInterface responseCb, CharSequence phoneNum,
			CharSequence areaCode) {
		JSONObject object = new JSONObject();
		try {
			object.put(PHONE, phoneNum);
			object.put(PHONE_CODE, areaCode);
		} catch (JSONException e) {
			// Only logs: the request below is still sent with whatever fields were added before
			// the failure; on Android a null value leaves its key out of the body.
			MLog.e(ServerRequest.LOG_TAG, e);
		}
		Uri.Builder builder = getUserPhoneBindUriBuilder();
		builder.appendPath("submit");
		// POST to client/user/phone/bind/submit on the REST root.
		RequestFactory.makeObjectRequest(context, Method.POST, builder.toString(), object, responseCb, TAG_SUBMIT_PHONE_BIND, null);
	}
	
	/**
	 * Same body as submitPhoneBind plus the CODE field, posted to the verify endpoint.
	 */
	public static void verifyPhoneBind(Context context, NetworkResponseInterface responseCb, CharSequence phoneNum, CharSequence areaCode, CharSequence code) {
		JSONObject object = new JSONObject();
		try {
			object.put(PHONE, phoneNum);
			object.put(PHONE_CODE, areaCode);
			object.put(CODE, code);
		} catch (JSONException e) {
			MLog.e(ServerRequest.LOG_TAG, e);
		}
		Uri.Builder builder = getUserPhoneBindUriBuilder();
		builder.appendPath("verify");
		RequestFactory.makeObjectRequest(context, Method.POST, builder.toString(), object, responseCb, TAG_VERIFY_PHONE_BIND, null);
	}
	
	/**
	 * Email variant: the body carries only EMAIL and goes to client/user/email/bind/submit.
	 */
	public static void submitEmailBind(Context context, NetworkResponseInterface responseCb, CharSequence email){
		JSONObject object = new JSONObject();
		try {
			object.put(EMAIL, email);
		} catch (JSONException e) {
			MLog.e(ServerRequest.LOG_TAG, e);
		}
		Uri.Builder builder = getUserEmailBindUriBuilder();
		builder.appendPath("submit");
		RequestFactory.makeObjectRequest(context, Method.POST, builder.toString(), object, responseCb, TAG_SUBMIT_EMAIL_BIND, null);
	}
	
	public static void verifyEmailBind(Context context, NetworkResponseInterface responseCb, CharSequence email, CharSequence code){
		JSONObject object = new JSONObject();
		try {
			object.put(EMAIL, email);
			object.put(CODE, code);
		} catch (JSONException e) {
			MLog.e(ServerRequest.LOG_TAG, e);
		}
		Uri.Builder builder = getUserEmailBindUriBuilder();
		builder.appendPath("verify");
		RequestFactory.makeObjectRequest(context, Method.POST, builder.toString(), object, responseCb, TAG_VERIFY_EMAIL_BIND, null);
	}
	
	/**
	 * GET to the CRM account path plus authentication; no body.
	 */
	public static void getMemberCard(Context context, NetworkResponseInterface responseCb){
		Uri.Builder builder = getClientUserAccountCRMUriBuilder();
		builder.appendEncodedPath("authentication");
		RequestFactory.makeObjectRequest(context, Method.GET, builder.toString(), null, responseCb, TAG_GET_MEMBER_CARD, null);
	}
	
	/**
	 * Uses PUT with a null body; the loss segment alone selects the action.
	 */
	public static void blockMemberCard(Context context, NetworkResponseInterface responseCb){
		Uri.Builder builder = getClientUserAccountCRMUriBuilder();
		builder.appendEncodedPath("loss");
		RequestFactory.makeObjectRequest(context, Method.PUT, builder.toString(), null, responseCb, TAG_POST_BLOCK_MEMBER_CARD, null);
	}
	
	/**
	 * Takes no further segment or query: the address is client/user/account on the REST root.
	 */
	public static void getUserBasicAccount(Context context, NetworkResponseInterface responseCb){
		Uri.Builder builder = getUserAccountUriBuilder();
		RequestFactory.makeObjectRequest(context, Method.GET, builder.toString(), null, responseCb, TAG_GET_USER_BASIC_ACCOUNT, null);
	}
}

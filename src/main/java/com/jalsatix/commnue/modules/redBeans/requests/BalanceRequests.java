/*
 * Builds and sends the server calls for the beans feature, all through RequestFactory. Most paths
 * start from the client API base plus a "beans" segment, and each method adds its own segments
 * before sending. Each response is routed back through the given NetworkResponseInterface under a
 * tag: a fixed constant for some calls and a caller-supplied string for the record list and task
 * list. These list calls ask for array responses, matching the array methods of the parsers.
 */
package com.jalsatix.commnue.modules.redBeans.requests;

import android.content.Context;
import android.net.Uri;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceRequests extends ServerRequest {

	///////////////////////////////////////////////////////////////////////////
	// tags
	///////////////////////////////////////////////////////////////////////////
	public static final String TAG_POST_BEANS_BALANCE = "TAG_POST_BEANS_BALANCE";
	public static final String TAG_GET_MY_BEANS_BALANCE = "TAG_GET_MY_BEANS_BALANCE";
	public static final String TAG_GET_MY_BEANS_LIST_RECORD = "TAG_GET_MY_BEANS_LIST_RECORD";
	public static final String TAG_GET_DUIBA_URL = "TAG_GET_DUIBA_URL";
	public static final String TAG_GET_BEAN_TASK = "TAG_GET_BEAN_TASK";
	public static final String TAG_BEAN_SUCCESS_INVITATION = "TAG_BEAN_SUCCESS_INVITATION";

	/**
	 * Each constant holds the lowercase string sent as the "source" field of the balance POST.
	 */
	public enum EnumGetBeansType {
		LOGIN("login"),
		REGISTER("register"),
		SHARE("share");
		private String value;
		EnumGetBeansType(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// uri
	///////////////////////////////////////////////////////////////////////////
	private static Uri.Builder getClientBeansUrlBuilder() {
		// Callers add further path segments to the builder this returns.
		Uri.Builder builder = getClientAPIUriBuilder();
		builder.appendPath("beans");
		return builder;
	}

	/**
	 * Sends {"source": type value} to the beans root. Method code 1 here, against 0 in the
	 * fetching calls, pairs with the TAG_POST tag; tagObject is passed through with the response.
	 */
	public static void requestFetchBeansBalanceByType(final Context context,
	                                                  NetworkResponseInterface networkResponseInterface,
	                                                  Object tagObject,
	                                                  EnumGetBeansType type) {

		Uri.Builder builder = getClientBeansUrlBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			// A null type throws a NullPointerException here, before any request is built.
			jsonObject.put("source", type.getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestFactory.makeObjectRequest(context,
				1, builder.toString(),
				jsonObject, networkResponseInterface,
				TAG_POST_BEANS_BALANCE, tagObject, null);
	}

	public static void requestGetMyBeansBalance(final Context context,
	                                      NetworkResponseInterface networkResponseInterface) {

		Uri.Builder builder = getClientBeansUrlBuilder();
		// Requests beans/balance with no body and no tag object.
		builder.appendPath("balance");
		RequestFactory.makeObjectRequest(context, 0,
				builder.toString(), null, networkResponseInterface,
				TAG_GET_MY_BEANS_BALANCE, null, null);
	}
	public static void requestGetMyBeansBalanceRecord(final Context context,
	                                                  NetworkResponseInterface networkResponseInterface,
	                                                  String tag,
													  int limit, int offset) {

		Uri.Builder builder = getClientBeansUrlBuilder();
		builder.appendPath("flows");
		// A limit or offset of zero or less leaves that parameter out. For example, limit 20 and
		// offset 0 give beans/flows?limit=20, and limit 20 and offset 40 give
		// beans/flows?limit=20&offset=40.
		if(limit>0){
			builder.appendQueryParameter("limit", String.valueOf(limit));
		}
		if(offset>0){
			builder.appendQueryParameter("offset", String.valueOf(offset));
		}
		// The caller's tag lets separate record lists tell their responses apart.
		RequestFactory.makeArrayRequest(context, 0,
				builder.toString(), null, networkResponseInterface,
				tag, null);
	}

	public static void requestGetDuiBaUrl(final Context context,
	                                       NetworkResponseInterface networkResponseInterface) {

		// Starts from the client API base, not the beans path, so the path is duiba/login.
		Uri.Builder builder = getClientAPIUriBuilder();
		builder.appendPath("duiba");
		builder.appendPath("login");
		RequestFactory.makeObjectRequest(context, 0,
				builder.toString(), null, networkResponseInterface,
				TAG_GET_DUIBA_URL, null, null);
	}

	public static void requestGetBeansTask(final Context context,String tag,
										   NetworkResponseInterface networkResponseInterface) {

		Uri.Builder builder = getClientBeansUrlBuilder();
		builder.appendPath("task");
		// Fetches the task list as an array under the caller's tag.
		RequestFactory.makeArrayRequest(context, 0,
				builder.toString(), null, networkResponseInterface,
				tag, null, null);
	}

	public static void requestGetBeanSuccessInvitation(final Context context,
	                                                   NetworkResponseInterface networkResponseInterface) {

		// Uses the parameter API base and asks for the by/key entry whose key query value is
		// bean_success_invitation.
		Uri.Builder builder = getParameterAPIUriBuilder();
		builder.appendPath("by");
		builder.appendPath("key");
		builder.appendQueryParameter("key", "bean_success_invitation");
		RequestFactory.makeObjectRequest(context, 0,
				builder.toString(), null, networkResponseInterface,
				TAG_BEAN_SUCCESS_INVITATION, null, null);
	}


}

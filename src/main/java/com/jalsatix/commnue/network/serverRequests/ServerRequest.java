/*
 * Collects the key names used in request bodies and query strings, and builds endpoint addresses
 * on top of base URLs read from InstanceModel. Every builder starts from a fresh Uri.Builder
 * parsed from one base (the REST API root, the CRM root, the mobile web, order web or invoice web
 * base, or the event base) and appends path segments. Deeper endpoints are built by extending the
 * shallower helpers. Methods returning Uri.Builder leave the address open for callers to add
 * segments or query parameters; methods returning String hand back a finished address.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.net.Uri;

import com.caltevan.akario.model.InstanceModel;

public class ServerRequest {
	/**
	 * Log tag the request subclasses pass to MLog when building a JSON body fails.
	 */
	public static final String LOG_TAG = "Server_request";
	
	/**
	 * Keys shared by request bodies and query strings; the subclasses put PHONE, PHONE_CODE, CODE,
	 * EMAIL, NAME and ID into JSON bodies and USER_ID into query strings.
	 */
	public static final String PASSWORD = "password";
	public static final String EMAIL = "email";
	public static final String LAST_ID = "last_id";
	public static final String QUERY = "query";
	public static final String TOUCHID = "0";
	
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String CODE = "code";
	public static final String PHONE = "phone";
	public static final String PHONE_CODE = "phone_code";
	public static final String INVITER_PHONE = "inviter_phone";
	
	public static final String OFFSET = "offset";
	public static final String COMMNUE = "commnue";
	public static final String WECHAT = "wechat";
	public static final String USER_ID = "user_id";
	/**
	 * Holds the same key text as USER_ID, so either constant yields the same parameter.
	 */
	public static final String PARAM_USER_ID = "user_id";
	
	// parameters that's shared among the servlets
	public static final String MESSAGE = "message";
	public static final String PTYPE = "ptype";
	public static final String CONTENT = "content";
	public static final String ATTACHMENT_TYPE = "attachment_type";
	public static final String FILE_NAME = "file_name";
	public static final String PREVIEW = "preview";
	public static final String SIZE = "size";
	public static final String PLATFORM = "platform";
	
	// batch queries use the id[] key
	public static final String PARAM_ID_ARRAY = "id[]";
	

	/**
	 * Base address of the REST API as a plain string; the REST builders below all start from it
	 * through getRootAPIUriBuilder.
	 */
	public static String getRootAPI() {
		return InstanceModel.getRESTApiUrl();
	}
	
	/**
	 * Parses the root into a new Builder on each call, so segments a caller appends stay local to
	 * that builder and never leak into later addresses.
	 */
	public static Uri.Builder getRootAPIUriBuilder() {
		return Uri.parse(getRootAPI()).buildUpon();
	}
	
	public static Uri.Builder getCommnueAPIUriBuilder() {
		Uri.Builder builder = getRootAPIUriBuilder();
		builder.appendPath(COMMNUE);
		return builder;
	}
	
	public static Uri.Builder getParameterAPIUriBuilder() {
		Uri.Builder builder = getRootAPIUriBuilder();
		builder.appendPath("parameter");
		return builder;
	}
	
	public static Uri.Builder getClientAPIUriBuilder() {
		Uri.Builder builder = getRootAPIUriBuilder();
		builder.appendPath("client");
		return builder;
	}
	
	public static Uri.Builder getClientUserUriBuilder() {
		Uri.Builder builder = getClientAPIUriBuilder();
		builder.appendPath("user");
		return builder;
	}
	
	public static Uri.Builder getUserUriBuilder() {
		Uri.Builder builder = getRootAPIUriBuilder();
		builder.appendPath("user");
		return builder;
	}
	
	public static Uri.Builder getClientUserProfileUriBuilder() {
		Uri.Builder builder = getClientUserUriBuilder();
		builder.appendPath("profile");
		return builder;
	}
	
    public static Uri.Builder getClientCompaniesUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("companies");
        return builder;
    }

    /**
     * Adds the company id as one more segment; for company 12 the address is the root followed by
     * client/companies/12.
     */
    public static Uri.Builder getClientCompanyUriBuilder(int company_id) {
        Uri.Builder builder = getClientCompaniesUriBuilder();
        builder.appendPath(String.valueOf(company_id));
        return builder;
    }
    
    protected static Uri.Builder getClientOrdersUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("orders");
        return builder;
    }

    /**
     * Appends two segments in order, giving the root followed by client/payment/check_code.
     */
    protected static Uri.Builder getClientPayCode() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("payment");
        builder.appendPath("check_code");
        return builder;
    }

    /**
     * Order 7 yields the root followed by client/orders/7.
     */
    protected static Uri.Builder getClientOrderUriBuilder(int order_id) {
        Uri.Builder builder = getClientOrdersUriBuilder();
        builder.appendPath(String.valueOf(order_id));
        return builder;
    }
	

	/**
	 * CRM addresses are built on their own base; the client and client/user segments below repeat
	 * the REST layout on that base.
	 */
	public static Uri.Builder getRootCRMAPI(){
		return Uri.parse(InstanceModel.getCrm()).buildUpon();
	}
	
	public static Uri.Builder getClientCRMUriBuilder(){
		return getRootCRMAPI().appendPath("client");
	}
	
	public static Uri.Builder getClientUserCRMUriBuilder(){
		return getClientCRMUriBuilder().appendPath("user");
	}
	
   /**
    * Adds invoice under client/user on the CRM base; UserAccountRequests appends balance to it.
    */
   public static Uri.Builder getClientUserInvoiceCRMUriBuilder(){
        return getClientUserCRMUriBuilder().appendPath("invoice");
    }
   

	/**
	 * Web page bases: each parses its own InstanceModel address, and the String getters below
	 * append one page segment and return the finished text.
	 */
	public static Uri.Builder getMobileWebUriBuilder() {
		return Uri.parse(InstanceModel.getMobileWeb()).buildUpon();
	}
	
	public static Uri.Builder getOrderWebUriBuilder(){
		return Uri.parse(InstanceModel.getmOrder()).buildUpon();
	}

	public static Uri.Builder getInvoiceWebUriBuilder(){
		return Uri.parse(InstanceModel.getInvoice()).buildUpon();
	}
	
	public static String getNewsUrl() {
		Uri.Builder builder = getMobileWebUriBuilder();
		builder.appendPath("news");
		return builder.toString();

	}

	/**
	 * Same path as getEventUrlBuild but closed into a string; use the builder form when query
	 * parameters must follow.
	 */
	public static String getEventUrl() {
        return Uri.parse(InstanceModel.getmUlr()).buildUpon().appendPath("event").toString();
    }

	public static Uri.Builder getEventUrlBuild() {
		return Uri.parse(InstanceModel.getmUlr()).buildUpon().appendPath("event");
	}
	
	public static String getInvoiceUrl(){
		Uri.Builder builder = getInvoiceWebUriBuilder();
		builder.appendPath("invoice");
		return builder.toString();
	}
	
	public static String getApplyUrl(){
		Uri.Builder builder = getOrderWebUriBuilder();
		builder.appendPath("longrent");
		return builder.toString();
	}
	
	public static String getOrderUrl(){
		Uri.Builder builder = getOrderWebUriBuilder();
		builder.appendPath("home");
		return builder.toString();
	}

	public static String getLicenseUrl() {
		Uri.Builder builder = getMobileWebUriBuilder();
		builder.appendPath("protocol");
		return builder.toString();
	}
	
	/**
	 * appendQueryParameter encodes the value, so version 2.1 gives the mobile web base followed by
	 * about?version=2.1.
	 */
	public static String getAboutUrl(String version) {
		Uri.Builder builder = getMobileWebUriBuilder();
		builder.appendPath("about");
		builder.appendQueryParameter("version", version);
		return builder.toString();
	}
	
	/**
	 * Works on a base passed in by the caller instead of an InstanceModel address; the slash in
	 * checkout/success is percent-encoded because it is a query value.
	 */
	public static String getFoodPaymentSuccessUrl(String foodUrl) {
		Uri.Builder builder = Uri.parse(foodUrl).buildUpon();
		builder.appendPath("index.php");
		builder.appendQueryParameter("route", "checkout/success");
		return builder.toString();
	}
	
    /**
     * For order 42 the result is the given base followed by order?ptype=success&orderid=42.
     */
    public static String getNewFoodPaymentSuccessUrl(String foodUrl, int orderId) {
        Uri.Builder builder = Uri.parse(foodUrl).buildUpon();
        builder.appendPath("order");
        builder.appendQueryParameter("ptype", "success");
        builder.appendQueryParameter("orderid", String.valueOf(orderId));
        
        return builder.toString();
    }

	/**
	 * Adds no path segment, only ptype=detail and the product id as query parameters on the given
	 * base.
	 */
	public static String getDetailPageUrl(String foodUrl, int productId) {
		Uri.Builder builder = Uri.parse(foodUrl).buildUpon();
		builder.appendQueryParameter("ptype", "detail");
		builder.appendQueryParameter("id", String.valueOf(productId));
		
		return builder.toString();

	}

	/**
	 * Four segments on the REST root in order: plugins, fileServer, fileservice, sts.
	 */
	public static String getOssTokenUrl() {
		Uri.Builder builder = ServerRequest.getRootAPIUriBuilder();
		builder.appendPath("plugins");
		builder.appendPath("fileServer");
		builder.appendPath("fileservice");
		builder.appendPath("sts");
		return builder.toString();
	}

}

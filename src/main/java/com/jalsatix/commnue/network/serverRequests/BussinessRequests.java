/*
 * Builds the business-service endpoints: service types, filtered and paged service lists, a
 * service's details, ordering, a customer-service lookup and favourites. Most URLs start from the
 * Commnue API root plus "client", while the customer-service and favourites calls start from the
 * root API builder instead. Each method fills in a URL from a base helper and passes it, with a
 * fixed tag that marks the reply, to RequestFactory. The region lookup is delegated to
 * LocationsRequests.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BussinessRequests extends ServerRequest {

    public static final String TAG_BUSSINESS_TYPE = "tag_bussiness_type";
    public static final String TAG_BUSSINESS_SORT = "tag_bussiness_sort";
    public static final String TAG_BUSSINESS_MORE = "tag_bussiness_more";
    public static final String TAG_BUSSINESS_ITEM = "tag_bussiness_item";
    public static final String TAG_BUSSINESS_DETAIL = "tag_bussiness_detail";
    public static final String TAG_BUSSINESS_LOCATIONG = "tag_bussiness_locationg";
    public static final String TAG_BUSSINESS_POST_FAVORITES = "tag_bussiness_post_favorites";
    public static final String TAG_BUSSINESS_DELETE_FAVORITES = "tag_bussiness_delete_favorites";
    public static final String TAG_BUSSINESS_CREATE_ORDER ="tag_bussiness_create_order";
    public static final String TAG_BUSSINESS_CUSTOMERSERVICE ="tag_bussiness_customerservice";


    /**
     * Shared prefix for the service-type, list, detail and order URLs.
     */
    public static Uri.Builder getBussinessBaseUriBuilder(){
        Uri.Builder builder = getCommnueAPIUriBuilder();
        builder.appendPath("client");
        return builder;
    }

    public static void getBussinessType(Context context, NetworkResponseInterface callback){
        Uri.Builder builder = getBussinessBaseUriBuilder();
        builder.appendPath("servicesTypes");

        RequestFactory.makeStringRequest(context, 0, builder.toString(),
                callback, TAG_BUSSINESS_TYPE, null, null);
    }

    public static void getBussinessLocation(Context context, NetworkResponseInterface callback){
        // Delegates to LocationsRequests with 1 and this class's location tag, so region replies
        // arrive tagged TAG_BUSSINESS_LOCATIONG.
        LocationsRequests.getRegions(context, callback, 1, TAG_BUSSINESS_LOCATIONG);
    }

    public static void getBussinessSort(Context context, NetworkResponseInterface callback){

    }

    public static void getBussinessList(Context context, NetworkResponseInterface callback,
                                        String type, String sort, int province_id, int city_id,int district_id){

        Uri.Builder builder = getBussinessBaseUriBuilder();
        builder.appendPath("services");

        // Text filters are skipped when null or empty, and the id filters below are skipped when
        // negative, so -1 means no filter; type "food", empty sort, province 3, city -1 and
        // district -1 give services?type=food&province=3.
        if(!TextUtils.isEmpty(type)){
            builder.appendQueryParameter("type", type);
        }

        if(!TextUtils.isEmpty(sort)){
            builder.appendQueryParameter("sort", sort);
        }

        if(province_id>=0){
            builder.appendQueryParameter("province", ""+province_id);
        }

        if(city_id>=0){
            builder.appendQueryParameter("city", ""+city_id);
        }

        if(district_id>=0){
            builder.appendQueryParameter("district", ""+district_id);
        }


        RequestFactory.makeStringRequest(context, 0, builder.toString(),
                callback, TAG_BUSSINESS_ITEM, null, null);

    }

    public static void getBussinessListMore(Context context, NetworkResponseInterface callback,
                                            String type, String sort, int province_id, int city_id,int district_id, int list_size){

        Uri.Builder builder = getBussinessBaseUriBuilder();
        builder.appendPath("services");

        if(!TextUtils.isEmpty(type)){
            builder.appendQueryParameter("type", type);
        }

        // Unlike the announcements offset, this is sent whenever list_size is 0 or more, so 0
        // still adds offset=0; the other filters follow the same rules as getBussinessList.
        if(list_size>=0){
            builder.appendQueryParameter("offset", ""+list_size);
        }

        if(!TextUtils.isEmpty(sort)){
            builder.appendQueryParameter("sort", sort);
        }

        if(province_id>=0){
            builder.appendQueryParameter("province", ""+province_id);
        }

        if(city_id>=0){
            builder.appendQueryParameter("city", ""+city_id);
        }

        if(district_id>=0){
            builder.appendQueryParameter("district", ""+district_id);
        }


        RequestFactory.makeStringRequest(context, 0, builder.toString(),
                callback, TAG_BUSSINESS_MORE, null, null);

    }

    public static void getBussinessDetail(Context context, NetworkResponseInterface callback, int bussiness_id){
        Uri.Builder builder = getBussinessBaseUriBuilder();
        builder.appendPath("services");
        // Detail URL is services/{id}, e.g. id 42 gives client/services/42.
        builder.appendPath(""+bussiness_id);

        RequestFactory.makeStringRequest(context, 0, builder.toString(),
                callback, TAG_BUSSINESS_DETAIL, null, null);

    }

    public static void getBussinessDetailCustomerservice(Context context, NetworkResponseInterface callback, int company_id){
        // Starts from the root API builder, not the Commnue base, so client/customerservice sits
        // under that other root.
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("client");
        builder.appendPath("customerservice");

        JSONObject payLoadObject = new JSONObject();

        // The body names the company plus fixed tag and platform values; a JSONException is only
        // printed and the request still goes out with whatever was put.
        try {
            payLoadObject.put("company_id", company_id);
            payLoadObject.put("tag", "service");
            payLoadObject.put("platform", "commnue");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestFactory.makeObjectRequest(context, 1, builder.toString(),
                payLoadObject, callback, TAG_BUSSINESS_CUSTOMERSERVICE, null);
    }

    public static void createOrder(Context context,
                                   NetworkResponseInterface callback,int service_id, JSONArray jsonArray){
        Uri.Builder builder = getBussinessBaseUriBuilder();
        // Orders use the singular "service" segment: service_id 42 gives client/service/42/orders,
        // with the JSON array as the body.
        builder.appendPath("service");
        builder.appendPath(""+service_id);
        builder.appendPath("orders");

        RequestFactory.makeArrayRequest(context, 1, builder.toString(),
                jsonArray, callback, TAG_BUSSINESS_CREATE_ORDER, null, null);
    }




    /**
     * Object type sent in every favourite payload.
     */
    private static final String SERVICE = "service";
    /**
     * isFavorite is the current state: false sends with method code 1 and the post tag, true with
     * code 3 and the delete tag, both with the same body to client/user/favorites.
     */
    public static void changFavorite(Context context, NetworkResponseInterface callback, int bussiness_id, boolean isFavorite){
        Uri.Builder builder =getRootAPIUriBuilder();
        builder.appendPath("client");
        builder.appendPath("user");
        builder.appendPath("favorites");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("object",SERVICE);
            // The id is sent as a string, e.g. 42 becomes "42".
            jsonObject.put("objectId", ""+bussiness_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(!isFavorite){
            RequestFactory.makeObjectRequest(context, 1, builder.toString(),
                    jsonObject , callback, TAG_BUSSINESS_POST_FAVORITES, null, null);
        }else {
            RequestFactory.makeObjectRequest(context, 3, builder.toString(),
                    jsonObject , callback, TAG_BUSSINESS_DELETE_FAVORITES, null, null);
        }
    }
}

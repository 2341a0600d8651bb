package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.OssUploadController;
import com.jalsatix.commnue.network.RequestFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the experts ("masters"): the public list and detail pages, favourites and orders
 * of a user, and the expert's own application, profile and order book.
 */
public class MasterRequests extends ServerRequest {

    public static final String TAG_MASTER_TYPE = "tag_master_type";
    public static final String TAG_MASTER_LOCATIONG = "tag_master_locationg";
    public static final String TAG_MASTER_ITEM = "tag_master_item";
    public static final String TAG_MASTER_MORE = "tag_master_more";
    public static final String TAG_MASTER_DETAIL = "tag_master_detail";
    public static final String TAG_MASTER_POST_FAVORITES = "tag_master_post_favorites";
    public static final String TAG_MASTER_DELETE_FAVORITES = "tag_master_delete_favorites";
    public static final String TAG_MASTER_CREATE_ORDER = "tag_master_create_order";
    public static final String TAG_MASTER_BECOME = "tag_master_become";
    public static final String TAG_MASTER_UPDATE = "tag_master_update";
    public static final String TAG_MASTER_IDCARD = "tag_master_idcard";
    public static final String TAG_MASTER_MY_INFO = "tag_master_my_info";
    public static final String TAG_MASTER_ORDERS = "tag_master_orders";
    public static final String TAG_MASTER_ORDERS_MORE = "tag_master_orders_more";
    public static final String TAG_MASTER_ORDERS_COMPLETED = "tag_master_orders_completed";
    public static final String TAG_MASTER_ORDERS_REMARK = "tag_master_orders_remark";

    /** The favourites object type of experts. */
    private static final String EXPERT = "expert";
    /** The upload folder of expert photos. */
    private static final String PHOTO_DIR = "expert";

    /**
     * R/commnue/client/experts
     */
    private static Uri.Builder getExpertsUriBuilder() {
        Uri.Builder builder = getCommnueAPIUriBuilder();
        builder.appendPath("client");
        builder.appendPath("experts");
        return builder;
    }

    /**
     * R/commnue/client/experts/my, the signed-in user's own expert record.
     */
    private static Uri.Builder getMyExpertUriBuilder() {
        Uri.Builder builder = getExpertsUriBuilder();
        builder.appendPath("my");
        return builder;
    }

    public static void getMasterType(Context context, NetworkResponseInterface callback) {
        Uri.Builder builder = getExpertsUriBuilder();
        builder.appendPath("types");
        RequestFactory.makeStringRequest(context, Request.Method.GET, builder.toString(),
                callback, TAG_MASTER_TYPE, null, null);
    }

    /**
     * The provinces, from the location service, answered under this class's tag.
     */
    public static void getMasterLocation(Context context, NetworkResponseInterface callback) {
        LocationsRequests.getRegions(context, callback, 1, TAG_MASTER_LOCATIONG);
    }

    /**
     * The first page. A negative type or place id leaves that filter out; an empty sort too.
     */
    public static void getMasterList(Context context, NetworkResponseInterface callback, int typeId, String sort,
                                     int provinceId, int cityId, int districtId) {
        Uri.Builder builder = getListUriBuilder(typeId, sort, provinceId, cityId, districtId);
        RequestFactory.makeStringRequest(context, Request.Method.GET, builder.toString(),
                callback, TAG_MASTER_ITEM, null, null);
    }

    /**
     * The next page after the loadedCount experts already listed, with the same filters.
     */
    public static void getMasterListMore(Context context, NetworkResponseInterface callback, int typeId, String sort,
                                         int provinceId, int cityId, int districtId, int loadedCount) {
        Uri.Builder builder = getListUriBuilder(typeId, sort, provinceId, cityId, districtId);
        builder.appendQueryParameter(OFFSET, String.valueOf(loadedCount));
        RequestFactory.makeStringRequest(context, Request.Method.GET, builder.toString(),
                callback, TAG_MASTER_MORE, null, null);
    }

    private static Uri.Builder getListUriBuilder(int typeId, String sort, int provinceId, int cityId, int districtId) {
        Uri.Builder builder = getExpertsUriBuilder();
        if (typeId >= 0) {
            builder.appendQueryParameter("field", String.valueOf(typeId));
        }
        if (!TextUtils.isEmpty(sort)) {
            builder.appendQueryParameter("sort", sort);
        }
        if (provinceId >= 0) {
            builder.appendQueryParameter("province", String.valueOf(provinceId));
        }
        if (cityId >= 0) {
            builder.appendQueryParameter("city", String.valueOf(cityId));
        }
        if (districtId >= 0) {
            builder.appendQueryParameter("district", String.valueOf(districtId));
        }
        return builder;
    }

    public static void getMasterDetail(Context context, NetworkResponseInterface callback, int masterId) {
        Uri.Builder builder = getExpertsUriBuilder();
        builder.appendPath(String.valueOf(masterId));
        RequestFactory.makeStringRequest(context, Request.Method.GET, builder.toString(),
                callback, TAG_MASTER_DETAIL, null, null);
    }

    /**
     * isFavorite is the current state: false adds the expert to the user's favourites (POST),
     * true removes it (DELETE with the same body).
     */
    public static void changFavorite(Context context, NetworkResponseInterface callback, int masterId, boolean isFavorite) {
        Uri.Builder builder = getClientUserUriBuilder();
        builder.appendPath("favorites");

        JSONObject body = new JSONObject();
        try {
            body.put("object", EXPERT);
            body.put("objectId", String.valueOf(masterId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!isFavorite) {
            RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
                    body, callback, TAG_MASTER_POST_FAVORITES, null, null);
        } else {
            RequestFactory.makeObjectRequest(context, Request.Method.DELETE, builder.toString(),
                    body, callback, TAG_MASTER_DELETE_FAVORITES, null, null);
        }
    }

    /**
     * Orders a consultation; the reply's "id" is the new order's id.
     */
    public static void createOrder(Context context, NetworkResponseInterface callback, int masterId) {
        Uri.Builder builder = getExpertsUriBuilder();
        builder.appendPath(String.valueOf(masterId));
        builder.appendPath("orders");
        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
                new JSONObject(), callback, TAG_MASTER_CREATE_ORDER, null, null);
    }

    /**
     * Sends the application to become an expert: the first one is created (POST), a later one
     * replaces the pending one (PUT). A photo given as a local file is uploaded first and sent as
     * its URL, which is then also the preview; a failed upload answers onError with -1.
     */
    public static void becomeMaster(final Context context, final NetworkResponseInterface callback,
                                    String name, String gender, String credentialNo, String phone, String email,
                                    final String photo, String identity, String introduction, String description,
                                    int provinceId, int cityId, int districtId, int[] fieldIds,
                                    boolean isFirst, final String preview) {
        final JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            body.put("gender", gender);
            body.put("credential_no", credentialNo);
            body.put("phone", phone);
            body.put("email", email);
            body.put("identity", identity);
            body.put("introduction", introduction);
            body.put("description", description);
            body.put("province_id", provinceId);
            body.put("city_id", cityId);
            body.put("district_id", districtId);
            body.put("field_ids", toJsonArray(fieldIds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final int method = isFirst ? Request.Method.POST : Request.Method.PUT;
        sendWithPhoto(context, callback, TAG_MASTER_BECOME, method, body, photo, preview, isLocalFile(photo));
    }

    /**
     * Updates the expert's profile. With needUpload the photo is a newly picked local file,
     * uploaded first like in becomeMaster; otherwise photo and preview are sent as they are.
     * basePrice is sent as a number when it is one.
     */
    public static void updateMaster(final Context context, final NetworkResponseInterface callback,
                                    boolean isService, final String photo, final String preview, String basePrice,
                                    String identity, String introduction, String description,
                                    int provinceId, int cityId, int districtId, int[] fieldIds, boolean needUpload) {
        final JSONObject body = new JSONObject();
        try {
            body.put("is_service", isService);
            body.put("base_price", toNumberOrText(basePrice));
            body.put("identity", identity);
            body.put("introduction", introduction);
            body.put("description", description);
            body.put("province_id", provinceId);
            body.put("city_id", cityId);
            body.put("district_id", districtId);
            body.put("field_ids", toJsonArray(fieldIds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendWithPhoto(context, callback, TAG_MASTER_UPDATE, Request.Method.PUT, body, photo, preview,
                needUpload && isLocalFile(photo));
    }

    /**
     * The real name and id card number of the user's identity check, to fill the application.
     */
    public static void getIdcardInfomation(Context context, NetworkResponseInterface callback) {
        Uri.Builder builder = getMyExpertUriBuilder();
        builder.appendPath("idcard");
        RequestFactory.makeStringRequest(context, Request.Method.GET, builder.toString(),
                callback, TAG_MASTER_IDCARD, null, null);
    }

    public static void myMasterInfo(Context context, NetworkResponseInterface callback) {
        RequestFactory.makeStringRequest(context, Request.Method.GET, getMyExpertUriBuilder().toString(),
                callback, TAG_MASTER_MY_INFO, null, null);
    }

    /**
     * The first page of the expert's orders in one state ("pending", "completed", "cancelled").
     */
    public static void getMasterOrderList(Context context, NetworkResponseInterface callback, String orderType) {
        RequestFactory.makeStringRequest(context, Request.Method.GET,
                getMyOrdersUriBuilder(orderType).toString(), callback, TAG_MASTER_ORDERS, null, null);
    }

    /**
     * The next page; offset is what the list passes on, the id of its last order.
     */
    public static void getMasterOrderList(Context context, NetworkResponseInterface callback, String orderType, int offset) {
        Uri.Builder builder = getMyOrdersUriBuilder(orderType);
        builder.appendQueryParameter(OFFSET, String.valueOf(offset));
        RequestFactory.makeStringRequest(context, Request.Method.GET, builder.toString(),
                callback, TAG_MASTER_ORDERS_MORE, null, null);
    }

    private static Uri.Builder getMyOrdersUriBuilder(String orderType) {
        Uri.Builder builder = getMyExpertUriBuilder();
        builder.appendPath("orders");
        if (!TextUtils.isEmpty(orderType)) {
            builder.appendQueryParameter("status", orderType);
        }
        return builder;
    }

    /**
     * Marks an order done; the reply is an array.
     */
    public static void completedOrder(Context context, NetworkResponseInterface callback, int orderId) {
        Uri.Builder builder = getMyOrdersUriBuilder(null);
        builder.appendPath(String.valueOf(orderId));
        builder.appendPath("complete");
        RequestFactory.makeArrayRequest(context, Request.Method.POST, builder.toString(),
                new JSONArray(), callback, TAG_MASTER_ORDERS_COMPLETED, null, null);
    }

    public static void addOrderRemark(Context context, NetworkResponseInterface callback, String remark, int orderId) {
        Uri.Builder builder = getMyOrdersUriBuilder(null);
        builder.appendPath(String.valueOf(orderId));
        builder.appendPath("remarks");

        JSONObject body = new JSONObject();
        try {
            body.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
                body, callback, TAG_MASTER_ORDERS_REMARK, null, null);
    }

    /**
     * Sends body to R/commnue/client/experts/my with "photo" and "preview" set; when upload is
     * set the photo file goes to the file server first (off the main thread).
     */
    private static void sendWithPhoto(final Context context, final NetworkResponseInterface callback, final String tag,
                                      final int method, final JSONObject body, final String photo,
                                      final String preview, boolean upload) {
        if (!upload) {
            putPhoto(body, photo, preview);
            RequestFactory.makeObjectRequest(context, method, getMyExpertUriBuilder().toString(),
                    body, callback, tag, null, null);
            return;
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OssUploadController.uploadImage(context, PHOTO_DIR, photo);
            }

            @Override
            protected void onPostExecute(String url) {
                if (url == null) {
                    if (callback != null) {
                        callback.onError(tag, null, -1, null);
                    }
                    return;
                }
                putPhoto(body, url, url);
                RequestFactory.makeObjectRequest(context, method, getMyExpertUriBuilder().toString(),
                        body, callback, tag, null, null);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void putPhoto(JSONObject body, String photo, String preview) {
        try {
            body.put("photo", photo);
            if (preview != null) {
                body.put("preview", preview);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean isLocalFile(String path) {
        return !TextUtils.isEmpty(path) && !path.startsWith("http://") && !path.startsWith("https://");
    }

    private static JSONArray toJsonArray(int[] values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (int value : values) {
                array.put(value);
            }
        }
        return array;
    }

    private static Object toNumberOrText(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return value;
        }
    }
}

/*
 * Builds the URLs and bodies for the company endpoints and hands each one to RequestFactory, which
 * sends it. Each request method is static and void, so results reach the caller only through the
 * supplied NetworkResponseInterface under a request tag. Paths start from
 * getClientCompaniesUriBuilder, except getCompanyInfo, which starts from getClientAPIUriBuilder.
 * List reads page with an offset query parameter, and reads and deletes carry ids in the path or
 * as repeated query parameters. Creation posts a JSON object, and edits send a PATCH array of add
 * operations built by parseModificationObject. Several methods return without making any request
 * when their input is empty or null.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.PortfolioModel;
import com.caltevan.utils.MLog;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server Request
 */
public class CompanyRequests extends ServerRequest{
    //Tags
    public static final String TAG_COMPANY_INFO = "tag_company_info";
    /**
     * These are the fixed request tags for the methods that take no requestTag argument; the list
     * and search methods pass the caller's tag instead.
     */
    public static final String TAG_MY_COMPANIES = "my_companies";
    public static final String TAG_GET_COMPANY = "get_company";
    public static final String TAG_GET_FULL_COMPANY = "get_full_company";
    public static final String TAG_CREATE_COMPANYY = "create_company";
    public static final String TAG_EDIT_COMPANT = "edit_company";
    public static final String TAG_ADD_COMPANY_PORTFOLIO = "add_company_porfolio";
    public static final String TAG_REMOVE_COMPANY_PORTFOLIO = "remove_company_portfolio";
    public static final String TAG_DELETE_COMPANY = "delete_company";

    /**
     * JSON field names for the create body built by convertCompanyToJSON; PARAM_ID is also the
     * base of the id[] query parameter in removePortfolios.
     */
    protected static final String PARAM_ADDRESS = "address";
    protected static final String PARAM_DESCRIPTION = "description";
    protected static final String PARAM_FACEBOOK = "facebook";
    protected static final String PARAM_FAX = "fax";
    protected static final String PARAM_ID = "id";
    protected static final String PARAM_INDUSTRIES = "industries";
    protected static final String PARAM_LINKEDIN = "linkedin";
    protected static final String PARAM_NAME = "name";
    protected static final String PARAM_PHONE = "phone";
    protected static final String PARAM_PORTFOLIOS = "portfolios";
    protected static final String PARAM_SINA_WEIBO = "sina_weibo";
    protected static final String PARAM_TENCENT_WEIBO = "tencent_weibo";
    protected static final String PARAM_WEBSITE = "website";
    protected static final String PARAM_EMAIL = "email";

    /**
     * Query parameter name repeated once per industry in getRecommendedCompanies; the brackets are
     * part of the name, and Uri.Builder percent-encodes them.
     */
    private static final String PARAM_INDUSTRY_ID_ARRAY = "industry_id[]";
    private static final String ADD = "add";

    /**
     * Keys of one patch operation object as built by parseModificationObject, whose op is always
     * ADD.
     */
    private static final String OP = "op";
    private static final String PATH = "path";
    private static final String VALUE = "value";
    /**
     * Keys of one portfolio entry, shared by convertPortfoliosToJSONArray and addCompanyPortfolio.
     */
    private static final String SIZE = "size";
    private static final String FILE_NAME = "file_name";
    private static final String ATTACHMENT_TYPE = "attachment_type";
    private static final String PREVIEW = "preview";
    private static final String CONTENT = "content";



    /**
     * get the my companies list
     * @param context
     * @param networkResponseInterface
     * @param requestTag
     * @param list_size
     */
    public static void getAllMyCompanies( Context context,
                                            NetworkResponseInterface networkResponseInterface,
                                            String requestTag,
                                            Integer list_size ) {

        // list_size doubles as the offset: for 20 the URL gets offset=20, and 0 or less adds no
        // offset. It must not be null, because the comparison unboxes it. It is also passed to
        // RequestFactory as its own argument.
        Uri.Builder builder = getClientCompaniesUriBuilder();
        if (list_size > 0) {
            builder.appendQueryParameter("offset", list_size.toString());
        }
        RequestFactory.makeArrayRequest(context,
                Request.Method.GET,
                builder.toString(),
                null,
                networkResponseInterface,
                requestTag,
                list_size, null);
    }

    /**
     * get the nearby companies list
     * @param context
     * @param networkResponseInterface
     * @param requestTag
     * @param list_size
     */
    public static void getNearbyCompanies( Context context,
                                          NetworkResponseInterface networkResponseInterface,
                                          String requestTag,
                                          Integer list_size ) {

        Uri.Builder builder = getClientCompaniesUriBuilder();
        // This works the same as getAllMyCompanies, with a nearby segment added after the
        // companies base.
        builder.appendPath("nearby");
        if (list_size > 0) {
            builder.appendQueryParameter("offset", list_size.toString());
        }
        RequestFactory.makeArrayRequest(context,
                Request.Method.GET,
                builder.toString(),
                null,
                networkResponseInterface,
                requestTag,
                list_size, null);
    }

    /**
     * get the recommend companies list
     * @param context
     * @param networkResponseInterface
     * @param requestTag
     * @param industies  (BasicInfoModel)
     * @param list_size
     */
    public static void getRecommendedCompanies( Context context,
                                           NetworkResponseInterface networkResponseInterface,
                                           String requestTag,
                                           List<BasicInfoModel> industies,
                                           Integer list_size ) {

        Uri.Builder builder = getClientCompaniesUriBuilder();
        builder.appendPath("recommend");
        if (list_size > 0) {
            builder.appendQueryParameter("offset", list_size.toString());
        }
        // industies must not be null, or the loop throws. Null entries are skipped, and each other
        // industry adds one industry_id[] parameter in list order, so ids 3 and 7 give two
        // parameters. An empty list sends the plain recommend request.
        for (BasicInfoModel industry : industies) {
            if (industry != null)
                builder.appendQueryParameter(PARAM_INDUSTRY_ID_ARRAY, String.valueOf(industry.getId()));
        }
        RequestFactory.makeArrayRequest(context,
                Request.Method.GET,
                builder.toString(),
                null,
                networkResponseInterface,
                requestTag,
                list_size, null);
    }

    /**
     * get the recommend companies list
     * @param context
     * @param networkResponseInterface
     * @param requestTag
     * @param list_size
     */
    public static void getRecommendedCompanies( Context context,
                                           NetworkResponseInterface networkResponseInterface,
                                           String requestTag,
                                           Integer list_size ) {

        // This is the recommend request with no industry filter; it is otherwise identical to the
        // overload above.
        Uri.Builder builder = getClientCompaniesUriBuilder();
        builder.appendPath("recommend");
        if (list_size > 0) {
            builder.appendQueryParameter("offset", list_size.toString());
        }
        RequestFactory.makeArrayRequest(context,
                Request.Method.GET,
                builder.toString(),
                null,
                networkResponseInterface,
                requestTag,
                list_size, null);
    }

    /**
     * search the company list request
     * @param context
     * @param networkResponseInterface
     * @param requestTag
     * @param key_word
     * @param list_size
     */

    public static void searchCompany(  Context context,
                                                   NetworkResponseInterface networkResponseInterface,
                                                   String requestTag,
                                                   String key_word,
                                                   Integer list_size) {
        // An empty or null key word makes no request at all.
        if (!TextUtils.isEmpty(key_word)) {
            Uri.Builder builder = getClientCompaniesUriBuilder();
            builder.appendPath("search");
            if (list_size > 0) {
                builder.appendQueryParameter("offset", list_size.toString());
            }
            // The key word is passed as is, and Uri.Builder encodes spaces and reserved characters
            // in it.
            builder.appendQueryParameter("query", key_word);
            RequestFactory.makeArrayRequest(context,
                    Request.Method.GET,
                    builder.toString(),
                    null,
                    networkResponseInterface,
                    requestTag,
                    list_size, null);
        }
    }

    /**
     * get the company information request
     * @param context
     * @param networkResponseInterface
     * @param company_id
     */
   public static void getCompany(Context context,
                                                NetworkResponseInterface networkResponseInterface,
                                                int company_id ) {
        // The path is the companies base plus the id, so id 15 ends in /15. The tag is fixed to
        // TAG_GET_COMPANY rather than chosen by the caller.
        Uri.Builder builder = getClientCompaniesUriBuilder();
        builder.appendPath(String.valueOf(company_id));
        RequestFactory.makeObjectRequest(context,
                Request.Method.GET,
                builder.toString(),
                null,
                networkResponseInterface,
                TAG_GET_COMPANY, null);
    }

    /**
     * get the full company information request
     * @param context
     * @param networkResponseInterface
     * @param company_id
     */
    public static void getFullCompany( Context context,
                                           NetworkResponseInterface networkResponseInterface,
                                           int company_id ) {
        Uri.Builder builder = getClientCompaniesUriBuilder();
        builder.appendPath(String.valueOf(company_id));
        // The extra all segment after the id is the only difference from getCompany's URL.
        builder.appendPath("all");
        RequestFactory.makeObjectRequest(context,
                Request.Method.GET,
                builder.toString(),
                null,
                networkResponseInterface,
                TAG_GET_FULL_COMPANY, null);

    }

    /**
     * create the company information
     * @param context
     * @param networkResponseInterface
     * @param name
     */
    public static void createCompany( Context context,
            NetworkResponseInterface networkResponseInterface,
            String name ) {

        // An empty or null name sends nothing. A JSONException is only logged, and the POST still
        // goes out with whatever params holds.
        if (!TextUtils.isEmpty(name)) {
            JSONObject params = new JSONObject();
            try {
                params.put(PARAM_NAME, name);
            } catch (JSONException e) {
                MLog.e("Server_request", e);
            }
            RequestFactory.makeObjectRequest(context,
                    Request.Method.POST,
                    getClientCompaniesUriBuilder().toString(),
                    params,
                    networkResponseInterface,
                    TAG_CREATE_COMPANYY, null);
        }
    }

    /**
     * Posts the whole model as built by convertCompanyToJSON. There is no null check here, so a
     * null model posts an empty JSON object.
     */
    public static void createCompany( Context context,
                                          NetworkResponseInterface networkResponseInterface,
                                          CompaniesModel companiesModel ) {
        JSONObject params;

        params = convertCompanyToJSON(companiesModel);

        RequestFactory.makeObjectRequest(context,
                Request.Method.POST,
                getClientCompaniesUriBuilder().toString(),
                params,
                networkResponseInterface,
                TAG_CREATE_COMPANYY, null);

    }

    /**
     * Builds one patch operation whose op is always add, whose path is modiType and whose value is
     * newValue; ("/fax", "123") gives op add, path /fax, value 123. A JSONException is logged and
     * the partly filled object is returned.
     */
    public static JSONObject parseModificationObject(String modiType,String newValue){

        JSONObject object = new JSONObject();
        try {
            object.put(OP, ADD);
            object.put(PATH,modiType);
            object.put(VALUE,newValue);


        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }
        return object;
    }


    /**
     * Note the argument order: tag becomes the operation's path and name becomes its value. Null
     * or empty values are dropped, so editCompany can set fields but never clear one to empty.
     */
    private static void addToJsonArray(JSONArray parent,String name,String tag){
        if(parent != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(tag))
            parent.put(parseModificationObject(tag,name));

    }

    public static void editCompany( Context context,
                                      NetworkResponseInterface networkResponseInterface,
                                      int company_id, String name, String phone,
                                        String fax,String building_id, String address, String email, String website,
                                        String about, String tencent_weibo, String sina_weibo,
                                        String facebook, String linkedIn) {

        Uri.Builder builder = getClientCompaniesUriBuilder();
        builder.appendPath(String.valueOf(company_id));

        // Only non-empty arguments become operations, in this fixed order. If every field is
        // empty, the PATCH carries an empty array. The about argument is sent under the
        // /description path.
        JSONArray parent = new JSONArray();

        addToJsonArray(parent,name,"/name");
        addToJsonArray(parent,email,"/email");
        addToJsonArray(parent,phone,"/phone");
        addToJsonArray(parent,fax,"/fax");
        addToJsonArray(parent,building_id,"/building_id");
        addToJsonArray(parent,address,"/address");
        addToJsonArray(parent,website,"/website");
        addToJsonArray(parent,about,"/description");
        addToJsonArray(parent,tencent_weibo,"/tencent_weibo");
        addToJsonArray(parent,sina_weibo,"/sina_weibo");
        addToJsonArray(parent,facebook,"/facebook");
        addToJsonArray(parent,linkedIn,"/linkedin");


        // The PATCH goes to the companies base plus the id, with the operation array as its body.
        RequestFactory.makeArrayRequest(context,
                Request.Method.PATCH,
                builder.toString(),
                parent,
                networkResponseInterface,
                TAG_EDIT_COMPANT, null);
    }


    /**
     * A null company gives an empty object. Android's JSONObject.put removes the key when the
     * value is null, so null model fields are left out of the body rather than sent as null. A
     * JSONException stops the filling partway, and the partial object is returned.
     */
    private static JSONObject convertCompanyToJSON(CompaniesModel company){
        JSONObject jsonObject = new JSONObject();
        if(company != null){
            try {
                jsonObject.put(PARAM_NAME,company.getName());
                jsonObject.put(PARAM_DESCRIPTION,company.getDescription());
                jsonObject.put(PARAM_ADDRESS,company.getAddress());
                jsonObject.put(PARAM_PHONE,company.getPhone());
                jsonObject.put(PARAM_FAX,company.getFax());
                jsonObject.put(PARAM_EMAIL,company.getEmail());
                jsonObject.put(PARAM_WEBSITE,company.getWebsite());
                jsonObject.put(PARAM_SINA_WEIBO,company.getSina_weibo());
                jsonObject.put(PARAM_TENCENT_WEIBO,company.getTencent_weibo());
                jsonObject.put(PARAM_FACEBOOK,company.getFacebook());
                jsonObject.put(PARAM_LINKEDIN, company.getLinkedIn());
                jsonObject.put(PARAM_SINA_WEIBO, company.getSina_weibo());
                // Industries and portfolios are always written as arrays, which are empty when
                // their lists are null.
                jsonObject.put(PARAM_INDUSTRIES,convertIndustriesToJSONArray(company.getIndustiresList()));
                jsonObject.put(PARAM_PORTFOLIOS,convertPortfoliosToJSONArray(company.getPortfolioModelList()));


            } catch (JSONException e) {
                MLog.e("Server_request", e);
            }
        }
        return jsonObject;
    }

    /**
     * A null list gives an empty array, but list elements must not be null. Size is sent as a
     * string. Content is written as whatever object getContent returns, whereas
     * addCompanyPortfolio sends the file URL. A JSONException ends the loop and keeps the entries
     * added before it.
     */
    private static JSONArray convertPortfoliosToJSONArray(List<PortfolioModel> protfoliosList){
        JSONArray jsonArray = new JSONArray();
        if(protfoliosList !=null){
            try {
                for(PortfolioModel portfolioModel : protfoliosList){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(CONTENT,portfolioModel.getContent());
                    jsonObject.put(ATTACHMENT_TYPE,portfolioModel.getAttachment_type());
                    jsonObject.put(FILE_NAME,portfolioModel.getFile_name());
                    jsonObject.put(PREVIEW,portfolioModel.getPreview());
                    jsonObject.put(SIZE,String.valueOf(portfolioModel.getSize()));
                    jsonArray.put(jsonObject);

                }

            } catch (JSONException e) {
                MLog.e("Server_request", e);
            }
        }

        return jsonArray;
    }

    /**
     * Each industry becomes an object holding only an id key, so ids 3 and 7 give two one-key
     * objects. The recommend request sends industry ids as query parameters instead.
     */
    private static JSONArray convertIndustriesToJSONArray(List<BasicInfoModel> industryList){
        JSONArray jsonArray = new JSONArray();

        if(industryList !=null){
            try {
                for(BasicInfoModel basicInfoModel : industryList){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(PARAM_ID,basicInfoModel.getId());
                    jsonArray.put(jsonObject);

                }

            } catch (JSONException e) {
                MLog.e("Server_request", e);
            }
        }

        return jsonArray;
    }



    /**
     * add protfolios request
     * @param context
     * @param networkResponseInterface
     * @param portfolioModelList
     * @param company_id
     */
    public static void addCompanyPortfolio(Context context,
                                  NetworkResponseInterface networkResponseInterface,
                                  List<PortfolioModel> portfolioModelList,
                                  int company_id) {

        // A null list sends nothing, while an empty list still posts an empty array.
        if (portfolioModelList != null) {
            JSONArray params = new JSONArray();
            try{
                for (PortfolioModel portfolio : portfolioModelList) {
                    JSONObject jobj = new JSONObject();
                    // Each entry's content must be a FileContentData, or the cast throws
                    // ClassCastException. Its URL is used for both content and preview.
                    jobj.put(CONTENT, ((FileContentData)portfolio.getContent()).getUrl());
                    jobj.put(ATTACHMENT_TYPE, portfolio.getAttachment_type());
                    jobj.put(FILE_NAME, portfolio.getFile_name());
                    jobj.put(PREVIEW, ((FileContentData) portfolio.getContent()).getUrl());
                    jobj.put(SIZE, String.valueOf(portfolio.getSize()));
                    params.put(jobj);
                }
            } catch (JSONException e) {
                MLog.e("Server_request", e);
            }

            // The request goes to the company's portfolios sub-path, and the original list is
            // handed to RequestFactory along with it. The array is still posted if a JSONException
            // cut it short.
            Uri.Builder builder = getClientCompaniesUriBuilder();
            builder.appendPath(String.valueOf(company_id));
            builder.appendPath("portfolios");
            RequestFactory.makeArrayRequest(context,
                    Request.Method.POST,
                    builder.toString(),
                    params,
                    networkResponseInterface,
                    TAG_ADD_COMPANY_PORTFOLIO, portfolioModelList, null);
        }
    }

        /**
         * Wraps one portfolio in a list and delegates. A null portfolio is skipped there, so the
         * DELETE is then sent with no id parameters.
         */
        public static void removePortfolio(Context context,
                                             NetworkResponseInterface networkResponseInterface,
                                             PortfolioModel portfolioModel,
                                             int company_id){
            List<PortfolioModel> portfolioModelList = new ArrayList<>();
            portfolioModelList.add(portfolioModel);
            removePortfolios(context,networkResponseInterface,portfolioModelList,company_id);
        }

    /**
     * remove protfolios request
     * @param context
     * @param networkResponseInterface
     * @param portfolioModelList
     * @param company_id
     */
    public static void removePortfolios(Context context,
                                        NetworkResponseInterface networkResponseInterface,
                                        List<PortfolioModel> portfolioModelList,
                                        int company_id) {

        // A null list sends nothing. Each non-null portfolio adds one id[] query parameter, so
        // portfolios 4 and 9 give two id[] values; the ids travel in the URL because the DELETE
        // has no body. Null entries are skipped, but they stay in the list passed to
        // RequestFactory.
        if (portfolioModelList != null) {
            Uri.Builder builder = getClientCompaniesUriBuilder();
            builder.appendPath(String.valueOf(company_id));
            builder.appendPath("portfolios");
            for (PortfolioModel portfolio: portfolioModelList) {
                if (portfolio != null)
                    builder.appendQueryParameter(PARAM_ID + "[]", String.valueOf(portfolio.getId()));
            }

            RequestFactory.makeArrayRequest(context,
                    Request.Method.DELETE,
                    builder.toString(),
                    null,
                    networkResponseInterface,
                    TAG_REMOVE_COMPANY_PORTFOLIO, portfolioModelList, null);
        }
    }

    public static void deleteCompany( Context context,
                                        NetworkResponseInterface networkResponseInterface,
                                        int company_id) {
        // Deletes by the id in the path, as an object request with the fixed TAG_DELETE_COMPANY.
        Uri.Builder builder = getClientCompaniesUriBuilder();
        builder.appendPath(String.valueOf(company_id));

        RequestFactory.makeObjectRequest(context,
                Request.Method.DELETE,
                builder.toString(),
                null,
                networkResponseInterface,
                TAG_DELETE_COMPANY, null);
    }

    public static void getCompanyInfo(   Context context,
                                       NetworkResponseInterface networkResponseInterface,
                                       int company_id ) {
        // Unlike the other methods, this starts from getClientAPIUriBuilder and builds
        // sales/companies/{id}/description, so id 15 ends in sales/companies/15/description. It
        // asks for a plain string response.
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("sales");
        builder.appendPath("companies");
        builder.appendPath(company_id+"");
        builder.appendPath("description");
        RequestFactory.makeStringRequest(context,
                Request.Method.GET,
                builder.toString(),
                networkResponseInterface,
                CompanyRequests.TAG_COMPANY_INFO, null, null);

    }


}

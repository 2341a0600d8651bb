/*
 * Shows one building's detail page. A BuildingModel arrives in the arguments and fills the header
 * views, the tag, room-type and service lists, and a three-tab bottom pager. On each resume the
 * building is fetched again, and the "tag_building" response replaces buildingModel and redraws
 * everything through updateBuildingDetails. Server replies come in through the onSuccess overloads
 * and are routed by request tag to the redraw, to opening a customer-service chat, or to the
 * company-info display. A FavoritePresenter keeps the favorite state and reports it through
 * onFavoriteChecked, which switches the menu items. Sharing first downloads the building avatar
 * and then opens a share dialog that carries that bitmap.
 */
package com.jalsatix.commnue.modules.buildings.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.AttachmentModel;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.BuildingRoomTypeModel;
import com.caltevan.models.BuildingServiceModel;
import com.caltevan.models.BuildingTag;
import com.caltevan.models.ShareModel;
import com.caltevan.network.parsers.LocationsParser;
import com.caltevan.utils.GetResourceUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.SandboxSharedPreferences;
import com.jalsatix.commnue.callbacks.DownloadInterface;
import com.jalsatix.commnue.controllers.DownloadController;
import com.jalsatix.commnue.controllers.WechatController;
import com.jalsatix.commnue.modules.buildings.BuildingItem;
import com.jalsatix.commnue.modules.buildings.adapters.BuildingAttachmentsViewPagerAdapter;
import com.jalsatix.commnue.modules.buildings.adapters.BuildingRoomTypeListAdapter;
import com.jalsatix.commnue.modules.buildings.adapters.BuildingServiceListAdapter;
import com.jalsatix.commnue.modules.buildings.adapters.BuildingTagsAdapter;
import com.jalsatix.commnue.modules.buildings.models.CustomerServiceModel;
import com.jalsatix.commnue.modules.buildings.parsers.BuildingCustomerServiceParser;
import com.jalsatix.commnue.modules.buildings.requests.GetBuildingCustomerServiceRequest;
import com.jalsatix.commnue.modules.buildings.viewModels.BuildingDetailTagViewModel;
import com.jalsatix.commnue.modules.buildings.viewModels.BuildingRoomTypeListItemViewModel;
import com.jalsatix.commnue.modules.buildings.viewModels.BuildingServiceListItemViewModel;
import com.jalsatix.commnue.modules.chat.activity.MyMapPickerActivity;
import com.jalsatix.commnue.modules.chat.controllers.ChatController;
import com.jalsatix.commnue.modules.companies.viewModels.CompanyInfoBean;
import com.jalsatix.commnue.modules.favorites.FavoriteView;
import com.jalsatix.commnue.modules.favorites.presenters.BasicFavoritePresenter;
import com.jalsatix.commnue.modules.favorites.presenters.FavoritePresenter;
import com.jalsatix.commnue.modules.rooms.fragments.FragmentBuildingDetailProductList;
import com.jalsatix.commnue.modules.share.adapters.ShareGridAdapter;
import com.jalsatix.commnue.modules.webview.fragments.FragmentStaticContentWebView;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.serverRequests.CompanyRequests;
import com.jalsatix.commnue.network.serverRequests.LocationsRequests;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;
import com.jalsatix.commnue.ui.views.SandboxSmartTabLayout;
import com.jalsatix.commnue.utils.CollectionUtils;
import com.jalsatix.commnue.utils.SandboxToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentBuildingDetail extends BaseFragment implements View.OnClickListener, BuildingItem, FragmentBuildingDetailProductList.OnViewAllProductsListener, FavoriteView {

    private final static String TAG = FragmentBuildingDetail.class.getSimpleName();
    /**
     * Created in onCreate. onCreateOptionsMenu and onResume both call checkFavorite on it, so they
     * depend on onCreate having run first.
     */
    private FavoritePresenter favoritePresenter;
    /**
     * Request code passed to requestPermissions in callPhoneNumber. onRequestPermissionsResult
     * matches it and retries the call once the permission is granted.
     */
    private static final int REQUEST_CALL_PHONE_PERMISSION = 1;
    private SandboxSmartTabLayout sstl_tabs;
    private ViewPager vp_bottom_sections;

    /**
     * These lists back the three RecyclerView adapters built in findViews. The update methods
     * clear and refill these same instances and pass them back to updateDataSet, so the adapters
     * keep the lists they were built with.
     */
    private final ArrayList<AbstractFlexibleItem> tags = new ArrayList<>();
    private final ArrayList<AbstractFlexibleItem> roomTypes = new ArrayList<>();
    private final ArrayList<AbstractFlexibleItem> services = new ArrayList<>();

    private ImageView iv_building_type;
    private TextView tv_page_counter;
    private TextView tv_company_info;
    private TextView tv_name;
    private TextView tv_description;
    private TextView tv_address;
    private TextView tv_business_hours;
    private ViewPager vp_images;
    private BuildingAttachmentsViewPagerAdapter imagesAdapter;
    private BuildingTagsAdapter tagsAdapter;
    private BuildingRoomTypeListAdapter roomTypesAdapter;
    private BuildingServiceListAdapter servicesAdapter;
    private TextView tv_phone;
    private View linear_phone;
    private ImageView iv_address_map;
    private View rl_address;
    private View ll_commmpany_info;
    /**
     * The building currently shown. It starts from the arguments in onCreate and is replaced by
     * each parsed "tag_building" response. It may be null when the arguments lack it. The click
     * handlers, sharing and the map intent read it directly, so they expect a loaded model.
     */
    private BuildingModel buildingModel;
    /**
     * These fields point at pages of the bottom pager created by initFragments. They are kept so
     * the update methods can push the rating, comment count and room count into those pages.
     */
    private FragmentBuildingDetailEvaluationsList buildingEvaluations;
    private FragmentBuildingDetailProductList buildingRooms;

    private CircleImageView civ_customer_service;
    private FragmentStaticContentWebView buildingDetails;

    /**
     * Ordered page list that BottomAreaAdapter uses directly. Index 0 is rooms, 1 is details and 2
     * is evaluations, and that order must match the titles in getPageTitle.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Assigned in onCreateOptionsMenu and null until the menu is built, which is why
     * setShareVisibility and onFavoriteChecked check for null.
     */
    private MenuItem shareMenu;
    private MenuItem addFavorite;
    private MenuItem removeFavorite;

    private static final String BUILDING = "building";

    /**
     * Builds the bundle that onCreate reads back under the same key. Set it with setArguments
     * before the fragment is added, or buildingModel stays null and the favorite id becomes -1.
     */
    public static Bundle makeArguments(BuildingModel buildingModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUILDING, buildingModel);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_building_detail;
    }

    @Override
    public void handleMessage(Message message) {

        int id = message.what;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is bound to the object type "building" and the building id. When no model
        // was passed, the id is -1 instead.
        favoritePresenter = new BasicFavoritePresenter(activity, this);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            buildingModel = (BuildingModel) bundle.getSerializable(BUILDING);
        }

        favoritePresenter.setObject("building");
        favoritePresenter.setObjectId(buildingModel != null ? buildingModel.getId() : -1);

        // Without this call, onCreateOptionsMenu is never invoked and the share and favorite items
        // never appear.
        setHasOptionsMenu(true);
    }

    /**
     * Binds the views and attaches the three list adapters, then builds the bottom pager, and only
     * then draws the building from the arguments. initFragments must run before
     * updateBuildingDetails, because updateDetail calls buildingDetails without a null check.
     */
    @Override
    protected void findViews(View contentView) {
        civ_customer_service = (CircleImageView) contentView.findViewById(R.id.civ_customer_service);
        vp_images = (ViewPager) contentView.findViewById(R.id.vp_images);
        imagesAdapter = new BuildingAttachmentsViewPagerAdapter(activity);
        vp_images.setAdapter(imagesAdapter);
        tv_page_counter = (TextView) contentView.findViewById(R.id.tv_page_counter);
        tv_company_info = (TextView) contentView.findViewById(R.id.tv_company_info);
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        tv_description = (TextView) contentView.findViewById(R.id.tv_description);
        RecyclerView rv_tags = (RecyclerView) contentView.findViewById(R.id.rv_tags);
        // Tags are laid out four per row. Room types and services below scroll horizontally in a
        // single row.
        rv_tags.setLayoutManager(new GridLayoutManager(activity, 4));
        tagsAdapter = new BuildingTagsAdapter(activity, tags);
        rv_tags.setAdapter(tagsAdapter);
        tv_business_hours = (TextView) contentView.findViewById(R.id.tv_business_hours);
        RecyclerView rv_room_types = (RecyclerView) contentView.findViewById(R.id.rv_room_types);
        rv_room_types.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        roomTypesAdapter = new BuildingRoomTypeListAdapter(activity, roomTypes);
        rv_room_types.setAdapter(roomTypesAdapter);
        RecyclerView rv_services = (RecyclerView) contentView.findViewById(R.id.rv_services);
        rv_services.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        servicesAdapter = new BuildingServiceListAdapter(activity, services);
        rv_services.setAdapter(servicesAdapter);
        tv_phone = (TextView) contentView.findViewById(R.id.tv_phone);
        linear_phone = contentView.findViewById(R.id.linear_phone);
        iv_address_map = (ImageView) contentView.findViewById(R.id.iv_address_map);
        tv_address = (TextView) contentView.findViewById(R.id.tv_address);
        rl_address = contentView.findViewById(R.id.rl_address);
        ll_commmpany_info = contentView.findViewById(R.id.ll_commmpany_info);
        // Fills the fragments list before BottomAreaAdapter receives it. The adapter reads the
        // same list, so an empty list here would give a pager with no pages.
        initFragments();
        sstl_tabs = (SandboxSmartTabLayout) contentView.findViewById(R.id.sstl_tabs);
        vp_bottom_sections = (ViewPager) contentView.findViewById(R.id.vp_bottom_sections);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();   // 获取屏幕的高度
        // The bottom pager is sized to the screen height minus the action bar and tab strip. For
        // example, a 1920 px screen with a 168 px bar and 120 px tabs gives 1920 - 288 = 1632 px.
        int offset = GetResourceUtil.getDimenPx(activity, R.dimen.sb_main_action_bar_height) + GetResourceUtil.getDimenPx(activity, R.dimen.hcs_build_detail_tab_hight);
        ViewGroup.LayoutParams lp = vp_bottom_sections.getLayoutParams();
        lp.height = screenHeight - offset;
        vp_bottom_sections.setLayoutParams(lp);

        // Child fragment manager, because the pages are nested inside this fragment. The tab strip
        // is bound to the pager only after this adapter is set, and init runs last.
        vp_bottom_sections.setAdapter(new BottomAreaAdapter(getChildFragmentManager(), fragments));
        sstl_tabs.setSelectedItemTextColor(R.color.sandbox_theme_red);
        sstl_tabs.setViewPager(vp_bottom_sections);
        sstl_tabs.init();
        iv_building_type = (ImageView) contentView.findViewById(R.id.iv_building_type);
        // Draws from the argument model. A null model takes the clearing branch of
        // updateBuildingDetails.
        updateBuildingDetails(buildingModel);
    }

    /**
     * The customer-service and company-info clicks start server requests. Their results return
     * through onSuccess with TAG_GET_SERVICE_INFO and "tag_company_info", and the wait dialog
     * shown here is hidden there.
     */
    @Override
    protected void setListeners() {
        super.setListeners();
        civ_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get the login prompt and no request is sent. Signed-in users trigger the
                // customer-service lookup for this building id.
                if (isGuestUser()) {
                    showLoginAlert();
                } else {
                    GetBuildingCustomerServiceRequest.getGetBuildingCustomerServiceInfo(activity, FragmentBuildingDetail.this, buildingModel.getId());
                    showWaitDialog();
                }
            }
        });
        linear_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhoneNumber();
            }
        });

        iv_address_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openViewMaps();
            }
        });

        // The counter is refreshed on every scroll callback rather than only on selection. It
        // therefore reads getCurrentItem as the current item changes partway through a swipe.
        vp_images.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateAdapterPageIndex();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ll_commmpany_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No guest check here, unlike the customer-service avatar. The wait dialog is
                // dismissed in the String onSuccess branch for "tag_company_info".
                showWaitDialog();
                CompanyRequests.getCompanyInfo(activity, FragmentBuildingDetail.this, buildingModel.getCompany_id());
            }
        });

    }

    /**
     * Clears any items already in the menu before inflating this fragment's menu, so repeated
     * calls do not stack duplicate entries.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            menu.clear();
        }

        inflater.inflate(R.menu.menu_building_detail, menu);

        shareMenu = menu != null ? menu.findItem(R.id.action_share) : null;
        addFavorite = menu != null ? menu.findItem(R.id.action_add_favorite) : null;
        removeFavorite = menu != null ? menu.findItem(R.id.action_remove_favorite) : null;

        // Sharing is always offered, while the two favorite items are switched by
        // onFavoriteChecked, asked again here for the items just inflated.
        setShareVisibility(true);
        favoritePresenter.checkFavorite();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Guests get the login alert for every item, including ids this fragment does not handle, and
     * the result stays true. For signed-in users the three known ids consume the event, and any
     * other id falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = true;

        if (isGuestUser()) {
            showLoginAlert();
        } else {
            switch (menuItem.getItemId()) {
                case R.id.action_add_favorite:
                    favoritePresenter.addFavorite();
                    result = true;
                    break;
                case R.id.action_remove_favorite:
                    favoritePresenter.removeFavorite();
                    result = true;
                    break;
                case R.id.action_share:
                    startShareAction();
                    result = true;
                    break;
                default:
                    result = super.onOptionsItemSelected(menuItem);
                    break;
            }
        }
        return result;
    }

    private void setShareVisibility(boolean visible) {
        if (shareMenu != null) {
            shareMenu.setVisible(visible);
        }
    }

    /**
     * A null model gives null. Both updatePhoneNumber and callPhoneNumber treat null as empty.
     */
    private String getPhoneNumber(BuildingModel buildingModel) {
        return buildingModel == null ? null : buildingModel.getPhone();
    }

    /**
     * Without CALL_PHONE, this only asks for the permission. onRequestPermissionsResult then calls
     * back in on grant, so the call is placed on that second pass. A null or empty number does
     * nothing. Otherwise the number is trimmed and prefixed, so " 12345 " becomes tel:12345.
     */
    private void callPhoneNumber() {
        final int callPhonePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);

        if (callPhonePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE_PERMISSION);
        } else {
            final String telephone = getPhoneNumber(buildingModel);
            if (!TextUtils.isEmpty(telephone)) {
                String uri = "tel:" + telephone.trim();
                // ACTION_CALL dials at once instead of opening the dialer, which is why the
                // CALL_PHONE permission is checked first.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(uri));
                startActivity(intent);
            }
        }
    }

    /**
     * Every resume fetches the building again by id, or 0 without a model, together with the
     * stored location's latitude and longitude. The reply lands in the JSONObject onSuccess under
     * "tag_building". The favorite state is also checked again.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.sb_buildings_detail_title);
        SandboxSharedPreferences sandboxSharedPreferences = SandboxSharedPreferences.getInstance(activity);

        LocationsRequests.getBuilding(activity, this,
                buildingModel != null ? buildingModel.getId() : 0,
                sandboxSharedPreferences.getLocationModel().getLatitude(),
                sandboxSharedPreferences.getLocationModel().getLongitude());
        favoritePresenter.checkFavorite();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray jsonArray) {

    }

    /**
     * Routes JSON replies by tag. A building reply replaces the model and redraws the screen. A
     * customer-service reply hides the wait dialog and opens the chat.
     */
    @Override
    public void onSuccess(final String tag, Object caller, JSONObject object) {
        if ("tag_building".equals(tag)) {
            // The parsed model replaces the field entirely, so later clicks, shares and map opens
            // use the fresh data rather than the argument copy.
            buildingModel = LocationsParser.parseBuilding(object);
            updateBuildingDetails(buildingModel);
        } else if (GetBuildingCustomerServiceRequest.TAG_GET_SERVICE_INFO.equals(tag)) {
            hideWaitDialog();
            getCustomerServiceChatMode(object);
        }

    }

    /**
     * The company reply arrives as a raw string and is parsed with the shared Gson instance. Only
     * its name and description are passed on for display.
     */
    @Override
    public void onSuccess(String tag, Object caller, String object) {
        if ("tag_company_info".equals(tag)) {
            hideWaitDialog();
            CompanyInfoBean companyInfoBean = SandboxApp.GSON.fromJson(object, CompanyInfoBean.class);
            showCommpanyInfo(companyInfoBean.getName(), companyInfoBean.getDescription());
        }

    }

    private void getCustomerServiceChatMode(JSONObject object) {
        CustomerServiceModel customerServiceModel = BuildingCustomerServiceParser.parseCustomerService(object);
        int customerServiceId = customerServiceModel.getGroupId();
        if (customerServiceId > 0) {
            ChatController.openJMessageChat(activity, null, customerServiceId, customerServiceModel.getName() + "@customer");
        }
    }

    /**
     * Called by the rooms tab through OnViewAllProductsListener. It opens the building's
     * all-spaces URL in a web-view page hosted by DetailActivityNoCollapsing.
     */
    @Override
    public void onViewAllProducts() {
        final String url = buildingModel.getAllSpacesUrl();
        DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(), FragmentWebView.makeArguments(url, null, false, null), true);
    }

    /**
     * Clears first, so a repeated call rebuilds the three pages rather than appending a second
     * set. Each page takes its id or detail HTML from the current buildingModel, or 0 and null
     * when there is none. The add order fixes the tab positions.
     */
    private void initFragments() {

        fragments.clear();

        buildingRooms = new FragmentBuildingDetailProductList();
        buildingRooms.setArguments(FragmentBuildingDetailProductList.makeArguments(buildingModel != null ? buildingModel.getId() : 0));
        buildingRooms.setOnViewAllProductsListener(this);
        fragments.add(buildingRooms);

        buildingDetails = new FragmentStaticContentWebView();
        buildingDetails.setArguments(FragmentStaticContentWebView.makeArguments(buildingModel != null ? buildingModel.getDetail() : null));
        fragments.add(buildingDetails);

        buildingEvaluations = new FragmentBuildingDetailEvaluationsList();
        buildingEvaluations.setArguments(FragmentBuildingDetailEvaluationsList.makeArguments(buildingModel != null ? buildingModel.getId() : 0));
        fragments.add(buildingEvaluations);
    }


    /**
     * Opens the map screen on the building's latitude and longitude, with sendLocation set to
     * false in the extras.
     */
    private void openViewMaps() {
        Intent intentInnerMap = new Intent(getActivity(), MyMapPickerActivity.class);
        intentInnerMap.putExtra("sendLocation", false);
        intentInnerMap.putExtra("latitude", buildingModel.getLat());
        intentInnerMap.putExtra("longitude", buildingModel.getLng());
        startActivity(intentInnerMap);
    }

    /**
     * A null model clears the images, text, lists, counts and rating. It does not touch business
     * hours, detail HTML, company info or the customer-service avatar. A non-null model sets every
     * section, showing or hiding the company row and the customer-service avatar depending on
     * whether there is data for them.
     */
    private void updateBuildingDetails(BuildingModel buildingModel) {
        if (buildingModel == null) {
            updateAttachments(null);
            updateName(null);
            updateDescription(null);
            updateCover(null);
            updateTags(null);
            updateRoomTypes(null);
            updateServices(null);
            updateLocation(null);
            updatePhoneNumber(null);
            updateCommentsCount(0);
            updateRating(0);
            updateTotalProductCount(0);
            updateTypeIcon(null);
        } else {
            if (!TextUtils.isEmpty(buildingModel.getCompany_name())) {
                ViewController.showView(ll_commmpany_info);
                tv_company_info.setText(buildingModel.getCompany_name());
            } else {
                ViewController.hideView(ll_commmpany_info);
            }
            updateAttachments(buildingModel.getBuildingAttachments());
            updateName(buildingModel.getName());
            updateDescription(buildingModel.getDescription());
            updateBusinessHours(buildingModel.getBusinessHour());
            updateCover(buildingModel.getCover());
            updateTags(buildingModel.getTagList());
            updateRoomTypes(buildingModel.getBuildingRoomTypes());
            updateServices(buildingModel.getBuildingServices());
            updateLocation(buildingModel.getAddress());
            updatePhoneNumber(getPhoneNumber(buildingModel));
            updateDetail(buildingModel.getDetail());
            updateCommentsCount(buildingModel.getTotalEvaluationNumber());
            updateRating(buildingModel.getEvaluationStar());
            updateTotalProductCount(buildingModel.getRoomWithProductNumber());
            updateTypeIcon(buildingModel.getCommunityTypeIcon());
            // The customer-service avatar is visible only when the model lists at least one
            // customer-service user.
            if (buildingModel.getCustomerServiceUsers() != null && buildingModel.getCustomerServiceUsers().size() > 0) {
                ViewController.setVisible(true, civ_customer_service);
            } else {
                ViewController.setVisible(false, civ_customer_service);
            }
        }
    }

    /**
     * Expects initFragments to have created buildingDetails already. It is only reached from the
     * non-null branch of updateBuildingDetails.
     */
    private void updateDetail(String d) {
        buildingDetails.updateHtmlContent(d);
    }


    /**
     * After swapping the images, the counter is refreshed at once, since no scroll event fires
     * when the data changes.
     */
    private void updateAttachments(List<AttachmentModel> images) {
        imagesAdapter.setItems(images);
        imagesAdapter.notifyDataSetChanged();
        updateAdapterPageIndex();
    }

    /**
     * Shows the 1-based position and the total. On the second of five images the format receives 2
     * and 5. With no images it receives 1 and 0.
     */
    private void updateAdapterPageIndex() {
        tv_page_counter.setText(resources.getString(R.string.sb_buildings_detail_pager_counter, (vp_images.getCurrentItem() + 1), imagesAdapter.getCount()));
    }

    @Override
    public void updateName(String name) {
        // The view is hidden for null or empty text, but the text is still set, so stale content
        // is cleared either way.
        ViewController.setVisible(!TextUtils.isEmpty(name), tv_name);
        tv_name.setText(name);
    }

    public void updateDescription(String description) {
        ViewController.setVisible(!TextUtils.isEmpty(description), tv_description);
        tv_description.setText(description);
    }

    /**
     * The hours pass through a format string even when empty. The view is hidden in that case, so
     * the formatted leftover text is not seen.
     */
    public void updateBusinessHours(String businessHours) {
        ViewController.setVisible(!TextUtils.isEmpty(businessHours), tv_business_hours);
        tv_business_hours.setText(resources.getString(R.string.sb_buildings_detail_business_hours, businessHours));
    }

    @Override
    public void updateCover(String coverUrl) {
    }

    @Override
    public void updateAvatar(String avatarUrl) {
    }

    /**
     * Each call clears and rebuilds the shared list, wrapping each tag in a view model. The empty
     * branch still pushes the cleared list so that old tags disappear.
     */
    @Override
    public void updateTags(List<BuildingTag> tags) {
        this.tags.clear();
        if (CollectionUtils.isEmpty(tags)) {
            tagsAdapter.updateDataSet(this.tags);
        } else {
            for (BuildingTag tag : tags) {
                this.tags.add(new BuildingDetailTagViewModel(activity, tag));
            }
            tagsAdapter.updateDataSet(this.tags);
        }
    }

    /**
     * Works the same way as updateTags: the room-type list is cleared, refilled with one view
     * model per room type, and handed back to its adapter.
     */
    public void updateRoomTypes(List<BuildingRoomTypeModel> buildingRoomTypes) {
        this.roomTypes.clear();
        if (CollectionUtils.isEmpty(buildingRoomTypes)) {
            roomTypesAdapter.updateDataSet(this.roomTypes);
        } else {
            for (BuildingRoomTypeModel roomTypeModel : buildingRoomTypes) {
                this.roomTypes.add(new BuildingRoomTypeListItemViewModel(activity, roomTypeModel));
            }
            roomTypesAdapter.updateDataSet(this.roomTypes);
        }
    }

    /**
     * Same clear-and-refill pattern for services. A null or empty input leaves the list empty and
     * the strip blank.
     */
    public void updateServices(List<BuildingServiceModel> buildingServices) {
        this.services.clear();
        if (CollectionUtils.isEmpty(buildingServices)) {
            servicesAdapter.updateDataSet(this.services);
        } else {
            for (BuildingServiceModel serviceModel : buildingServices) {
                this.services.add(new BuildingServiceListItemViewModel(activity, serviceModel));
            }
            servicesAdapter.updateDataSet(this.services);
        }
    }

    public void updateTypeIcon(String communityTypeIcon) {
    }

    /**
     * Forwarded to the evaluations tab only once initFragments has created it. Before that, the
     * value is dropped.
     */
    @Override
    public void updateRating(float evaluationStar) {
        if (buildingEvaluations != null) {
            buildingEvaluations.updateEvaluation(evaluationStar);
        }
    }

    @Override
    public void updateCommentsCount(int totalEvaluationNumber) {
        if (buildingEvaluations != null) {
            buildingEvaluations.updateCommentCount(totalEvaluationNumber);
        }
    }

    /**
     * The address row is shown only for a non-empty address.
     */
    @Override
    public void updateLocation(String address) {
        if (!TextUtils.isEmpty(address)) {
            ViewController.showView(rl_address);
            tv_address.setText(String.valueOf(address));
        } else {
            ViewController.hideView(rl_address);
        }
    }

    /**
     * The phone row is hidden when there is no number, which also removes the only way to reach
     * callPhoneNumber.
     */
    private void updatePhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            ViewController.showView(linear_phone);
            tv_phone.setText(String.valueOf(phoneNumber));
        } else {
            ViewController.hideView(linear_phone);
        }
    }

    @Override
    public void updateDistance(double distance) {
    }

    /**
     * Passes the room count to the rooms tab, if it exists, through setTotalRoomCount.
     */
    private void updateTotalProductCount(int roomWithProductNumber) {
        if (buildingRooms != null) {
            buildingRooms.setTotalRoomCount(roomWithProductNumber);
        }
    }

    @Override
    public void openBuildingDetail(BuildingModel buildingModel) {
    }

    /**
     * Serves pages from the list it was given, which is the fragment's own list, so initFragments
     * and this adapter share one instance. Titles are fixed by position, so the list order must
     * stay rooms, details, evaluations. Any position past 2 gets "not found".
     */
    public class BottomAreaAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments = new ArrayList<>();

        BottomAreaAdapter(FragmentManager manager, List<BaseFragment> fragments) {
            super(manager);
            this.fragments = fragments;
        }

        @Override
        public String getPageTitle(int position) {
            String title;
            switch (position) {
                case 0:
                    title = getString(R.string.sb_buildings_detail_rooms);
                    break;
                case 1:
                    title = getString(R.string.sb_buildings_detail_detail);
                    break;
                case 2:
                    title = getString(R.string.sb_buildings_detail_evaluations);
                    break;
                default:
                    title = "not found";
                    break;
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(fragments);
        }
    }

    /**
     * Only the call request is handled here. A denial, or an empty result such as a dismissed
     * permission dialog, ends silently. Other request codes go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhoneNumber();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Shows the wait dialog and starts downloading the building avatar with the name
     * "building_share_avatar" and the type ".png". The share dialog opens only when
     * shareImageDownloadInterface receives the bitmap.
     */
    private void startShareAction() {
        showWaitDialog();
        String fileName = "building_share_avatar";
        String fileType = ".png";
        DownloadController.DownloadFileFromURL downloadHome = new DownloadController.DownloadFileFromURL(shareImageDownloadInterface, fileName, fileType);
        downloadHome.execute(buildingModel.getAvatar());
    }

    /**
     * Only the Bitmap form of onDownloadFinish acts. It hides the wait dialog and opens the share
     * dialog with the building's share URL, name and a plain-text description.
     */
    DownloadInterface shareImageDownloadInterface = new DownloadInterface() {
        @Override
        public void onDownloadStarted() {
            showWaitDialog();
        }

        @Override
        public void onDownloading(int progress) {

        }

        @Override
        public void onDownloadFinish(String path) {

        }

        @Override
        public void onDownloadFinish(Bitmap bm) {
            hideWaitDialog();

            // The detail goes through Html.fromHtml twice. The first pass turns escaped entities
            // such as &lt;p&gt; into markup text, and the second strips that markup, leaving plain
            // text.
            showShareDialog(buildingModel.getWxShareUrl(),
                    buildingModel.getName(),
                    Html.fromHtml(Html.fromHtml(buildingModel.getDetail()).toString()).toString(),bm);
        }
    };
    /**
     * The views are looked up after show, once the dialog's layout has been inflated. The two
     * entries use ids 1 and 2, which the click switch maps to WechatController's contacts and
     * moments shares, each passing the URL, title, description and bitmap.
     */
    protected void showShareDialog(final String shareUrl, final String shareTitle, final String description, final Bitmap bm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        builder.setView(R.layout.layout_share_grid);
        final AlertDialog popup = builder.create();
        popup.show();

        GridView gv_share = (GridView) popup.findViewById(R.id.gv_share);
        TextView tv_cancel = (TextView) popup.findViewById(R.id.tv_cancel);

        if (gv_share != null && tv_cancel != null) {

            final List<ShareModel> sharePlatforms = new ArrayList<>();

            ShareModel wechat = new ShareModel(1, R.drawable.ic_wechat, R.string.str_wechat);
            sharePlatforms.add(wechat);

            ShareModel wechatEntities = new ShareModel(2, R.drawable.ic_moments, R.string.str_moments);
            sharePlatforms.add(wechatEntities);

            final ShareGridAdapter shareGridAdapter = new ShareGridAdapter(context, sharePlatforms);
            gv_share.setAdapter(shareGridAdapter);
            gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each valid click dismisses the dialog before sharing. An id other than 1 or
                    // 2 would only dismiss it.
                    if (position < sharePlatforms.size()) {
                        popup.dismiss();
                        ShareModel item = sharePlatforms.get(position);
                        if (item == null) {
                            return;
                        }
                        switch (item.getId()) {

                            case 1:
                                WechatController.shareLinkToWeChatContacts(shareUrl, shareTitle, description,bm);
                                break;
                            case 2:
                                WechatController.shareLinkToWeChatMoments(shareUrl, shareTitle, description,bm);
                                break;
                        }
                    }
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.dismiss();
                }
            });
        }
    }

    /**
     * Switches the menu to "not favorite" at once, then asks the presenter again so the menu ends
     * up on its answer. A removal toast follows.
     */
    @Override
    public void onFavoriteDeleted() {
        onFavoriteChecked(false);
        favoritePresenter.checkFavorite();

        SandboxToastUtil.getInstance(activity).showSandboxSimpleToast(GetResourceUtil.getString(activity, R.string.sb_user_favorites_remove_success),
                null);
    }

    /**
     * Mirrors onFavoriteDeleted: it shows the remove item immediately, checks again, and shows the
     * success toast with its extra tip line.
     */
    @Override
    public void onFavoriteAdded() {
        onFavoriteChecked(true);
        favoritePresenter.checkFavorite();

        SandboxToastUtil.getInstance(activity).showSandboxSimpleToast(GetResourceUtil.getString(activity, R.string.sb_user_favorites_add_success),
                GetResourceUtil.getString(activity, R.string.sb_user_favorites_add_success_tip));
    }

    /**
     * Keeps exactly one of the add and remove items visible once the menu exists. Before
     * onCreateOptionsMenu both fields are null and the call does nothing.
     */
    @Override
    public void onFavoriteChecked(boolean favorite) {
        if (addFavorite != null) {
            addFavorite.setVisible(!favorite);
        }

        if (removeFavorite != null) {
            removeFavorite.setVisible(favorite);
        }
    }
}

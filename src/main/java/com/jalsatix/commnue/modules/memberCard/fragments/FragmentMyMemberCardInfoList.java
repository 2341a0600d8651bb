/*
 * Shows the signed-in user's membership cards as a list that is fetched from the server each time
 * the fragment resumes. Parsed cards have their building lists de-duplicated, and a default card
 * entry, built from the member card response stored in per-user preferences, is put first when it
 * has a description. The options menu opens a web page whose URL and cookies come from the WebInfo
 * passed through makeArguments; guests get a login alert instead. The menu saved in
 * onCreateOptionsMenu is cleared by parseArray when no cards come back, and onCreateView reads
 * webInfo from the arguments.
 */
package com.jalsatix.commnue.modules.memberCard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.utils.StringUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.memberCard.adapters.MemberCardInfoListAdapter;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardInfoModel;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardModel;
import com.jalsatix.commnue.modules.memberCard.parsers.MemberCardInfoParser;
import com.jalsatix.commnue.modules.memberCard.parsers.MemberCardParser;
import com.jalsatix.commnue.modules.memberCard.request.GetMyMemberCardServiceRequest;
import com.jalsatix.commnue.modules.memberCard.storage.MemberCardPreferences;
import com.jalsatix.commnue.modules.memberCard.viewModels.BaseMemberCardItemViewModel;
import com.jalsatix.commnue.modules.memberCard.viewModels.DefaultMemberCardItemViewModel;
import com.jalsatix.commnue.modules.memberCard.viewModels.MemberCardItemViewModel;
import com.jalsatix.commnue.modules.menus.models.WebInfo;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMyMemberCardInfoList extends
        FragmentBaseList<MemberCardInfoListAdapter, BaseMemberCardItemViewModel, MemberCardInfoModel> {

    /**
     * Key under which makeArguments stores the WebInfo and onCreateView reads it back.
     */
    private static final String WEB_INFO_INFO = "WEB_INFO_INFO";
    /**
     * Per-user preferences, created in onCreate for the current session's username; parseArray
     * reads the stored member card response from them.
     */
    private MemberCardPreferences memberCardPreferences;
    /**
     * Kept from onCreateOptionsMenu so that parseArray can clear its items when the server returns
     * no cards.
     */
    private Menu menu;
    private WebInfo webInfo;

    @Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){
		inflater.inflate(R.menu.menu_purchas_record, menu);
		FragmentMyMemberCardInfoList.this.menu=menu;
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean canHandled = false;
		// For a guest every item only shows the login alert, and the event counts as handled, so
		// super is not asked.
		if (isGuestUser()) {
			showLoginAlert();
			canHandled=true;
		} else {
			final int id = item.getItemId();
			switch (id) {
			case R.id.purchas_recoder:
				// webInfo stays null when the fragment got no arguments; the web page is then
				// opened with a null URL and null cookies.
				final String requestUrl = webInfo != null ? webInfo.getUrl() : null;
				final ArrayList<com.jalsatix.commnue.modules.menus.models.CookieInfo> cookies=webInfo != null ? webInfo.getCookies() : null;
				DetailActivityNoCollapsing.openWithFragment(
						activity,
						FragmentWebView.class.getName(),
					    FragmentWebView.makeArguments(requestUrl,null,false,cookies),
						true);
				canHandled=true;
				break;
			}
		}
		// Items this fragment does not handle fall through to the base class.
		if(!canHandled){
			canHandled=super.onOptionsItemSelected(item);
		}
		return canHandled;
	}
    

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        setTitle(R.string.str_member_card);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the system never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        memberCardPreferences = MemberCardPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are read here, after the base view is built, so webInfo is only set once
            // the view exists.
            webInfo = (WebInfo) bundle.getSerializable(WEB_INFO_INFO);
        }
        return rootView;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_membercard_info_list;
    }

    @Override
    protected int getEmptyListViewId() {
        return R.id.tv_empty_banner;
    }

    @Override
    protected void requestData() {
        // The array response comes back to this fragment as the NetworkResponseInterface, under
        // the tag "tag_get_items".
        GetMyMemberCardServiceRequest.getMyMemberCardInfo(activity, this, "tag_get_items");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, the first one included.
        requestData();;
    }

    @Override
    protected void loadMoreData() {
        // There is no paging: a load-more request ends at once with nothing added.
        adapter.onLoadMoreComplete(null);
    }

    /**
     * Remove buildings with a duplicate id, keeping the first occurrence
     * @param buildingModels
     */
    public void removeDuplicate(List<BuildingModel> buildingModels) {
        // Example with ids [5, 7, 5, 5]: for i = 0, j runs 3, 2, 1, removing both later 5s and
        // leaving [5, 7]; the outer loop then stops because i = 1 is no longer below size - 1.
        for ( int i = 0 ; i < buildingModels.size()-1 ; i ++ ) {
            // j counts down so that a removal only shifts items already checked, leaving the next
            // index j - 1 valid.
            for ( int j = buildingModels.size()-1 ; j > i; j -- ) {
                if ( buildingModels.get(j).getId() == buildingModels.get(i).getId()) {
                    buildingModels.remove(j);
                }
            }
        }
    }

    @Override
    protected List<MemberCardInfoModel> parseArray(JSONArray response) {
        List<MemberCardInfoModel> memberCardInfoModels = new MemberCardInfoParser().parseArray(response);
        for (int i = 0; i < memberCardInfoModels.size(); i++) {
            // Each card's building list is de-duplicated in place.
            removeDuplicate(memberCardInfoModels.get(i).getBuildingModelList());
        }
        if(memberCardInfoModels == null || memberCardInfoModels.size() <= 0 ){
        	// An empty result clears the options menu, so its web page item is no longer offered.
        	menu.clear();
        }
        // The default entry comes from the stored member card response, not from this array.
        final MemberCardInfoModel virtualMemberCardInfo = processGetMemberCardResponse(memberCardPreferences.getMemberCardResponse());
        // processGetMemberCardResponse leaves the description as an empty string unless the card
        // is authed, so the default card is put at index 0 only for an authed card.
        if (!StringUtil.isNull(virtualMemberCardInfo.getDescription())) {
            memberCardInfoModels.add(0, virtualMemberCardInfo);
        }
        return memberCardInfoModels;
    }

    // Builds the default card entry; its description is the card number only when the card is authed
    private MemberCardInfoModel processGetMemberCardResponse(final JSONObject response) {
        final MemberCardModel memberCardModel=MemberCardParser.parseMemberCard(response);
        final MemberCardInfoModel virtualMemberCardInfo = new MemberCardInfoModel();
        virtualMemberCardInfo.setDefault(true);
        String description = "";
        // setStatus turns empty or unknown status text into unauthed, so only the exact value
        // "authed" reaches the card-number branch.
        switch (memberCardModel.getStatus()) {
            case authed:
                description = memberCardModel.getCard_no();
                break;
            default:
                break;
        }
        virtualMemberCardInfo.setDescription(description);
        return virtualMemberCardInfo;
    }

    @Override
    protected BaseMemberCardItemViewModel makeViewModel(MemberCardInfoModel memberCardInfoModel) {
        // Only the entry built by processGetMemberCardResponse is marked default, so it alone gets
        // DefaultMemberCardItemViewModel.
        return (memberCardInfoModel.isDefault() ? new DefaultMemberCardItemViewModel(activity, memberCardInfoModel) : new MemberCardItemViewModel(activity, memberCardInfoModel));
    }

    @Override
    protected MemberCardInfoListAdapter makeAdapter() {
        // The adapter starts with an empty list.
        return new MemberCardInfoListAdapter(activity, new ArrayList<>());
    }

    /**
     * Puts the WebInfo under WEB_INFO_INFO, where onCreateView looks for it.
     */
    public static Bundle makeArguments(final WebInfo webInfo){
		Bundle bundle=new Bundle();
		bundle.putSerializable(WEB_INFO_INFO, webInfo);
		return bundle;
	}
}

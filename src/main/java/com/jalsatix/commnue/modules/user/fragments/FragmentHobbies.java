/*
 * Lets the user tick and untick hobbies and saves only the changes. requestData loads every hobby,
 * parseArray turns the JSON into models, and updateList ticks the ones the current user already
 * has. On the done menu item, the ticked state is compared against the session's hobby list to
 * build one add batch and one remove batch. The two flags addHobbiesComplete and
 * removeHobbiesComplete track which batches are still waiting. The screen closes only when both
 * are true, either at once when there is nothing to send or later through onSuccess and
 * requestFinish.
 */
package com.jalsatix.commnue.modules.user.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.network.parsers.HobbiesParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.profile.fragments.BaseSelectableBasicInfoList;
import com.jalsatix.commnue.network.serverRequests.HobbiesRequests;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentHobbies extends BaseSelectableBasicInfoList{

    private ProgressDialog progressDialog;
    private boolean addHobbiesComplete = false;
    private boolean removeHobbiesComplete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected void requestData() {
        HobbiesRequests.getAllHobbies(context, this, "tag_get_items");
    }

    @Override
    protected List<BasicInfoModel> parseArray(JSONArray array) {
        return HobbiesParser.getHobbies(array);
    }

    /**
     * Matches by id only, so a different object with the same id counts as already owned. Returns
     * false for a null model and for a null or empty list.
     */
    protected boolean inCurrentUserHobbiesList(List<BasicInfoModel> currentUserHobbiesList, BasicInfoModel basicInfoModel) {
        boolean inListResult = false;
        if (basicInfoModel != null) {
            int id = basicInfoModel.getId();
            if (currentUserHobbiesList != null && currentUserHobbiesList.size() > 0) {
                for (BasicInfoModel check_basicInfoModel : currentUserHobbiesList) {
                    if (check_basicInfoModel.getId() == id) {
                        inListResult = true;
                        break;
                    }
                }
            }
        }
        return inListResult;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.item_done:
                // Builds two batches from the ticked state. Example: A is ticked but not owned, so
                // it is added; B is unticked but owned, so it is removed; C is ticked and already
                // owned, so nothing is sent for it.
                List<BasicInfoModel> currentUserHobbiesList = getCurrentUserHobbiesList();
                List<BasicInfoModel> sendables = new ArrayList<>();
                List<BasicInfoModel> removeHobbiesList = new ArrayList<>();
                int i;
                for(i = 0; i < CollectionUtils.size(items); i++) {
                    BasicInfoModel model = items.get(i);
                    if(model.isChecked() && !inCurrentUserHobbiesList(currentUserHobbiesList,model)){
                        sendables.add(model);
                    }
                }
                for(i = 0; i < CollectionUtils.size(items); i++) {
                    BasicInfoModel model = items.get(i);
                    if(!model.isChecked() && inCurrentUserHobbiesList(currentUserHobbiesList,model)){
                        removeHobbiesList.add(model);
                    }
                }

                if(sendables.size()>0){
                    // Each flag is reset before its request goes out, so a batch that still has to
                    // be sent is never treated as finished. An empty batch counts as finished
                    // right away.
                    addHobbiesComplete = false;
                    HobbiesRequests.addHobbies(context, this, sendables);
                }else{
                    addHobbiesComplete = true;
                }

                if(removeHobbiesList.size()>0){
                    removeHobbiesComplete = false;
                    HobbiesRequests.removeHobbies(context, this, removeHobbiesList);
                }else{
                    removeHobbiesComplete = true;
                }

                // With nothing to add or remove, the screen closes without showing a dialog.
                // Otherwise the wait dialog stays up until requestFinish sees both flags set.
                if(removeHobbiesComplete && addHobbiesComplete ){
                    activity.onBackPressed();
                }else{
                    progressDialog = ProgressDialog.show(activity, getString(R.string.str_wait), null, false);
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_edit_hobbies);
    }

    @Override protected void updateList(List<BasicInfoModel> itemsList) {
        super.updateList(itemsList);
        // Runs after the base list update so the fresh items exist before they are ticked from the
        // current user's hobbies. notifyDataSetChanged then redraws the checkboxes.
        updateCheckableList(getCurrentUserHobbiesList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        super.onSuccess(tag, object, response);
        // Each tag marks its own batch as done. requestFinish closes the screen only after the
        // second of the two arrives, so the order of the responses does not matter.
        if ("submit_hobby".equals(tag)) {
            addHobbiesComplete = true;
            requestFinish();
        }else if("remove_hobby".equals(tag)) {
            removeHobbiesComplete = true;
            requestFinish();
        }

    }

    /**
     * A failed add or remove takes the wait dialog down, so the user can try again.
     */
    @Override
    public void onError(String tag, Object object, int statusCode, VolleyError error) {
        super.onError(tag, object, statusCode, error);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(tag, object, isConnectedToInternet);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reached from both success branches. A call while the other batch is still pending does
     * nothing.
     */
    protected void requestFinish(){
        if(removeHobbiesComplete && addHobbiesComplete) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            activity.onBackPressed();
        }
    }

    /**
     * Reads the hobby list from CurrentSession, not from the server response, so the comparison
     * uses whatever the session holds when the menu item is pressed.
     */
    protected List<BasicInfoModel> getCurrentUserHobbiesList(){
        return CurrentSession.getCurrentUserHobbies();
    }

}

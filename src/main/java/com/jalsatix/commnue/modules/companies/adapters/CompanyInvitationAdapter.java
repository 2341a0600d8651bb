/*
 * Binds company invitations to recycler rows and serves as the network callback for them: each
 * row's holder gets this adapter, and when an accept request succeeds the invitation is marked
 * accepted, every row is redrawn and the company is removed from the reviewed-invitations store.
 * Errors show a snackbar; the object and string responses and network-unavailable calls do
 * nothing.
 */
package com.jalsatix.commnue.modules.companies.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.akario.db.models.ReviewedCompanyInvitationsDB;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.CompanyInvitationModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.modules.companies.viewHolders.CompanyInvitationViewHolder;
import com.jalsatix.commnue.ui.activities.BaseActivity;
import com.jalsatix.commnue.utils.VolleyUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyInvitationAdapter extends RecyclerView.Adapter<CompanyInvitationViewHolder> implements NetworkResponseInterface {

    /**
     * Status set on an invitation once its accept request succeeds.
     */
    public static String STATUS_ACCEPTED = "accepted";
    public static String STATUS_PENDING = "pending";
    private List<CompanyInvitationModel> items;
    private Activity activity;
    private ReviewedCompanyInvitationsDB reviewedCompanyInvitationsDB;

    public CompanyInvitationAdapter(Activity activity, List<CompanyInvitationModel> items, ReviewedCompanyInvitationsDB reviewedCompanyInvitationsDB) {
        this.activity = activity;
        this.items = items;
        this.reviewedCompanyInvitationsDB = reviewedCompanyInvitationsDB;
    }

    @Override
    public CompanyInvitationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout_* attributes on the item's root are applied.
        return new CompanyInvitationViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_company_invitation_list_item, parent, false), activity, this);
    }

    @Override
    public void onBindViewHolder(CompanyInvitationViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected CompanyInvitationModel getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        CompanyInvitationModel model = getItem(position);
        // The invitation id, or -1 when no model exists at that position.
        return model == null ? -1 : model.getInvitation_id();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onSuccess(String TAG, Object object, JSONArray response) {
        // Handles only the accept tag when the request object is an invitation; the status is set
        // on that object and all rows are redrawn.
        if ("TAG_ACCEPT_INVITATION".equals(TAG) && object instanceof CompanyInvitationModel) {
            CompanyInvitationModel pendingInvitation = (CompanyInvitationModel) object;
            CompaniesModel company = pendingInvitation.getCompany();

            pendingInvitation.setStatus(STATUS_ACCEPTED);
            notifyDataSetChanged();

            // When the store or the company is absent, only the status change happens.
            if (reviewedCompanyInvitationsDB != null && company != null) {
                reviewedCompanyInvitationsDB.deleteId(company.getId());
            }
        }
    }

    @Override
    public void onSuccess(String TAG, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String TAG, Object object, String response) {

    }

    @Override
    public void onError(String TAG, Object object, int responseCode, VolleyError error) {
        // The snackbar is anchored to the main layout when the activity is a BaseActivity,
        // otherwise null is passed.
        VolleyUtils.showVolleyErrorLogAndSnack(activity, activity instanceof BaseActivity ? ((BaseActivity) activity).getMain_layout() : null, error);
    }

    @Override
    public void onNetworkUnAvailable(String TAG, Object object, boolean cache) {

    }
}

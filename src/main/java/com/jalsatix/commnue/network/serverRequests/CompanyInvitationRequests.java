/*
 * Fetches company invitations and accepts one by sending a status change for it, both under the
 * invitations path of the client-companies URL.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.caltevan.models.CompanyInvitationModel;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import org.json.JSONArray;

public class CompanyInvitationRequests extends ServerRequest{

    public static final String TAG_GET_INVITATIONS = "TAG_GET_INVITATIONS";
    public static final String TAG_ACCEPT_INVITATION = "TAG_ACCEPT_INVITATION";

    /**
     * Path and value of the single modification sent when accepting.
     */
    private static final String STATUS = "/status";
    private static final String ACCEPTED = "accepted";


    public static Uri.Builder getCompanyInvitationsUriBuilder(){
        Uri.Builder builder = getClientCompaniesUriBuilder();
        builder.appendPath("invitations");
        return builder;
    }

    public static void getInvitations(Context context, NetworkResponseInterface callback){
        // No body or parameters; the reply is tagged TAG_GET_INVITATIONS.
        RequestFactory.makeArrayRequest(context, 0,
                getCompanyInvitationsUriBuilder().toString(), null, callback,
                TAG_GET_INVITATIONS, null);
    }

    public static void acceptInvitation(Context context,
                                        NetworkResponseInterface callback, CompanyInvitationModel model){
        // A null model sends nothing.
        if(model!=null){
            JSONArray payLoadArray = new JSONArray();
            payLoadArray.put(UserProfileRequests.parseModificationObject(STATUS, ACCEPTED));

            Uri.Builder builder = getCompanyInvitationsUriBuilder();
            // Invitation id 31 gives invitations/31; the body sets /status to accepted, goes with
            // method code 7, and the model travels with the request.
            builder.appendPath(String.valueOf(model.getInvitation_id()));
            RequestFactory.makeArrayRequest(context, 7,
                    builder.toString(), payLoadArray, callback, TAG_ACCEPT_INVITATION, model, null);
        }
    }
}

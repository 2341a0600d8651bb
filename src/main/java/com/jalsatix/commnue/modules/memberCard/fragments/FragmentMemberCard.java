/*
 * Shows the user's member card: its image, its number in a configurable colour, a background and a
 * status note, plus a control for reporting the card lost. On resume it first renders the response
 * cached in MemberCardPreferences for the current user, then asks the server for a fresh copy. A
 * successful JSON reply is saved to the cache and rendered. Reporting a loss asks for
 * confirmation, disables the control, shows a wait dialog and sends a block request. A JSON reply
 * to that request is saved and rendered like a fetch. A plain string reply only switches the
 * screen to the blocked state.
 */
package com.jalsatix.commnue.modules.memberCard.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.AnyRes;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardModel;
import com.jalsatix.commnue.modules.memberCard.parsers.MemberCardParser;
import com.jalsatix.commnue.modules.memberCard.storage.MemberCardPreferences;
import com.jalsatix.commnue.network.serverRequests.UserAccountRequests;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentMemberCard extends BaseFragment implements View.OnClickListener
{

    private ImageView iv_card_background, iv_card;
    private TextView tv_card_number;
    private TextView tv_info;
    private View twdap_block_card;

    /**
     * Set by each render before the status is applied, because blockCard and unBlockCard read it
     * to load the background.
     */
    private String backgroundUrl;

    private MemberCardPreferences memberCardPreferences;

    public static Bundle makeArguments()
    {
        return new Bundle();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_member_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The cache is keyed by the current username, so each account keeps its own stored card.
        // It is created here so that onResume can read from it.
        memberCardPreferences = MemberCardPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view)
    {
        iv_card_background = (ImageView) view.findViewById(R.id.iv_card_background);
        iv_card = (ImageView) view.findViewById(R.id.iv_card);
        tv_card_number = (TextView) view.findViewById(R.id.tv_card_number);
        tv_info = (TextView)view.findViewById(R.id.tv_info);

        twdap_block_card = view.findViewById(R.id.twdap_block_card);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        setTitle(R.string.str_member_card);
        // Rendering the cached response first fills the screen before the network answers. The
        // fragment passes itself as the callback, so the fresh reply comes back through onSuccess.
        processGetMemberCardResponse(memberCardPreferences.getMemberCardResponse());
        UserAccountRequests.getMemberCard(activity, this);
    }

    @Override
    protected void setListeners()
    {
        super.setListeners();

        ViewController.setListener(twdap_block_card, this);
    }

    @Override
    public void handleMessage(Message msg)
    {

    }

    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId())
        {
            case R.id.twdap_block_card:
                showReportCardLossDialog();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void showReportCardLossDialog()
    {
        AlertDialog.Builder builder = createMessageDialog(activity, R.string.str_block_card_info, R.string.str_block_card);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Disabling the control before sending stops a second tap from issuing another
                // block request while one is pending. Both block success handlers call enableViews
                // and hideWaitDialog to undo this.
                disableViews();
                showWaitDialog();
                UserAccountRequests.blockMemberCard(activity, FragmentMemberCard.this);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showReportCardLossSuccessDialog()
    {
        AlertDialog.Builder builder = createMessageDialog(activity, R.string.sb_member_card_report_loss_success, 0);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response)
    {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response)
    {
        if ("get_member_card".equals(tag))
        {
            // The reply is saved before it is rendered, so the next onResume starts from the
            // latest data.
            memberCardPreferences.saveMemberCardResponse(response);
            processGetMemberCardResponse(response);
        } else if ("block_member_card".equals(tag))
        {
            // The block reply carries the card data, so it is cached and rendered exactly like a
            // fetch. This also updates the status view before the success dialog appears.
            memberCardPreferences.saveMemberCardResponse(response);
            processGetMemberCardResponse(response);

            enableViews();
            hideWaitDialog();
            showReportCardLossSuccessDialog();
        }
    }

    private void processGetMemberCardResponse(JSONObject response)
    {
        MemberCardModel memberCardModel = MemberCardParser.parseMemberCard(response);
        // The URL is stored here, ahead of the status switch below, because blockCard and
        // unBlockCard read the field.
        setBackgroundUrl(memberCardModel.getCard_background_url());
        updateCard(memberCardModel.getCard_url());
        updateCardNumber(memberCardModel.getCard_no());
        updateCardNumberColor(memberCardModel.getCard_number_color());

        // The lossed and unauthed statuses both show the blocked state, and only authed shows the
        // block control again. A status not listed here leaves the current views unchanged.
        switch (memberCardModel.getStatus())
        {
            case authed:
                unBlockCard();
                break;
            case lossed:
                blockCard();
                break;
            case unauthed:
                blockCard();
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response)
    {
        // This branch stores nothing, so the cached response keeps its old status until the next
        // fetch replaces it.
        if ("block_member_card".equals(tag))
        {
            enableViews();
            hideWaitDialog();

            blockCard();
        }
    }

    @Override
    protected void disableViews()
    {
        super.disableViews();
        ViewsController.disableView(twdap_block_card);
    }

    @Override
    protected void enableViews()
    {
        super.enableViews();
        ViewsController.enableView(twdap_block_card);
    }

    public void setBackgroundUrl(String backgroundUrl)
    {
        this.backgroundUrl = backgroundUrl;
    }

    private void updateCardNumber(String cardNumber)
    {
        // The number is inserted into a formatted string resource, not shown bare.
        tv_card_number.setText(resources.getString(R.string.str_card_number, cardNumber));
    }

    private void updateCardNumberColor(String cardColor)
    {
        try
        {
            // The value must be a colour string that Color.parseColor accepts, such as "#FF0000"
            // or "#80FF0000". Any failure, whether from a malformed or a missing value, falls back
            // to the default colour resource.
            int color = Color.parseColor(cardColor);
            tv_card_number.setTextColor(color);
        } catch (Exception e)
        {
            tv_card_number.setTextColor(resources.getColor(R.color.sb_member_card_default_number_color));
        }
    }

    private void updateCard(String cardUrl)
    {
        ImageController.setImageThumbnail(activity, iv_card, cardUrl, R.drawable.ic_default_card_text);
    }

    private void updateBackground(String backgroundUrl, @AnyRes int defaultBackground)
    {
        ImageController.setImageThumbnail(activity, iv_card_background, backgroundUrl, defaultBackground);
    }

    private void blockCard()
    {
        // The fallback passed for a blocked card is dark gray, while an unblocked card uses the
        // theme red.
        updateBackground(backgroundUrl, android.R.color.darker_gray);
        // Html.fromHtml lets the blocked message resource contain markup.
        tv_info.setText(Html.fromHtml(activity.getString(R.string.str_card_blocked)));
        ViewController.setVisibility(tv_info, View.VISIBLE);
        ViewsController.setVisibility(twdap_block_card, View.GONE);
    }

    private void unBlockCard()
    {
        updateBackground(backgroundUrl, R.color.sandbox_theme_red);
        // The text is set even though the view is hidden on the next line.
        tv_info.setText(R.string.str_card_can_be_used);
        ViewController.setVisibility(tv_info, View.GONE);
        ViewsController.setVisibility(twdap_block_card, View.VISIBLE);
    }
}

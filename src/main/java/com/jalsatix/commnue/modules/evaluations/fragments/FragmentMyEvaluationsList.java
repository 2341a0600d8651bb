/*
 * The user's own evaluation list, paged five at a time through GetMyEvaluations, with a header
 * banner for orders that still await an evaluation. The pending count comes from
 * GetEvaluations.makePendingRequest, which is issued when the views are found and again on every
 * resume. Its reply arrives in onSuccess under the pending-evaluations tag. A count of zero or
 * less hides the header; otherwise the header shows the count and the points on offer as coloured
 * HTML text, and tapping it opens the order web page filtered to orders awaiting evaluation.
 */
package com.jalsatix.commnue.modules.evaluations.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.evaluations.requests.GetEvaluations;
import com.jalsatix.commnue.modules.evaluations.requests.GetMyEvaluations;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentMyEvaluationsList extends FragmentBaseEvaluationsList implements View.OnClickListener {

    private TextView tv_evaluation;
    private RelativeLayout rl_header;

    public FragmentMyEvaluationsList() {
        // Required empty public constructor
    }

    public static Bundle makeArguments() {
        return new Bundle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.sb_user_evaluation_list_title);
        // Repeats the pending request on every resume, so the header count is refreshed each time
        // the screen returns to the foreground.
        GetEvaluations.makePendingRequest(activity, this);

    }

    @Override
    protected void requestData() {
        // First page: five items from offset 0, under the tag for the initial load.
        GetMyEvaluations.makeRequest(activity, this, "tag_get_items", null, 5, 0);
    }

    @Override
    protected void loadMoreData() {
        // The next page starts at the number of items already listed; after two full pages the
        // offset is 10.
        GetMyEvaluations.makeRequest(activity, this, "tag_get_more_items", null, 5, getListedItemsCount());
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
        tv_evaluation = (TextView) view.findViewById(R.id.tv_evaluation);

        GetEvaluations.makePendingRequest(activity, this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rl_header.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String tag, Object params, JSONObject response) {
        // Only the pending-evaluation reply is handled here; every response, this one included, is
        // still forwarded to super.onSuccess.
        if ("tag_pending_evaluations".equals(tag)) {
            try {
                // If the count or total_bean key is missing, a JSONException is thrown; it is
                // printed and the header keeps its previous state.
                int count = response.getInt("count");
                int total_bean = response.getInt("total_bean");
                setEvaluationMEssage(count, total_bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onSuccess(tag, params, response);
    }

    private void setEvaluationMEssage(int count, int total_bean) {
        if (count <= 0) {
            ViewController.hideView(rl_header);
        } else {
            ViewController.showView(rl_header);
        }
        if (tv_evaluation != null) {
            // Builds four font-tagged segments: the wording in black, and the count and the point
            // total in the accent colour. For a count of 2 and total_bean of 30, the highlighted
            // parts read 2 and 30积分.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(" <font color='#000000'><big>");
            stringBuffer.append("您还有");
            stringBuffer.append("</big></font> ");

            stringBuffer.append(" <font color='#d34760'><big>");
            stringBuffer.append(count + "");
            stringBuffer.append("</big></font> ");

            stringBuffer.append(" <font color='#000000'><big>");
            stringBuffer.append("笔订单未评价,立即评价获得");
            stringBuffer.append("</big></font> ");

            stringBuffer.append(" <font color='#d34760'><big>");
            stringBuffer.append(total_bean + "积分");
            stringBuffer.append("</big></font> ");
            tv_evaluation.setText(Html.fromHtml(stringBuffer.toString()));

        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_header:
                //订单
                Uri.Builder uriBuilder = ServerRequest.getOrderWebUriBuilder();
                // Appends the room path segment and the ptype=undos query to the order base URI,
                // then opens the resulting URL in a web view with the given title.
                uriBuilder.appendPath("room");
                //待评价
                uriBuilder.appendQueryParameter("ptype", "undos");
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(), FragmentWebView.makeArguments(uriBuilder.toString(), "我的评价", false, null), true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

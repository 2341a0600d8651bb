package com.jalsatix.commnue.modules.buildings.fragments;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.models.CheckEvaluationModel;
import com.jalsatix.commnue.modules.buildings.parsers.CheckEvaluationModelParser;
import com.jalsatix.commnue.modules.evaluations.fragments.FragmentBaseEvaluationsList;
import com.jalsatix.commnue.modules.evaluations.fragments.FragmentEvaluationDetail;
import com.jalsatix.commnue.modules.evaluations.models.Evaluation;
import com.jalsatix.commnue.modules.evaluations.requests.CheckIfUserAllowedToCreateEvaluations;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.networkUtils.LanguageController;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import org.json.JSONObject;

/*
* Class that is used to show evaluation list for the building on the screen.
* */

public abstract class FragmentBuildingBaseEvaluationsList extends FragmentBaseEvaluationsList {
    /**
     * This request tag lets onSuccess tell this response apart from the ones the superclass
     * handles.
     */
    private static final String CHECK_IF_USER_ALLOWED_TO_EVALUATE = "check_if_user_allowed_to_evaluate";

    protected int buildingId;

    private View addEvaluation;
    private boolean evaluationPosted = false;
    private Evaluation evaluation;

    private static final String BUILDING_ID = "building_id";

    /**
     * These arguments pair with onCreate, which reads BUILDING_ID back from them.
     */
    public static Bundle makeArguments(int buildingId) {
        Bundle args = new Bundle();
        args.putInt(BUILDING_ID, buildingId);
        return args;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // buildingId is set before super.onCreate, so setup done there already sees it. Without
        // arguments it stays 0, and requests go out with 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.buildingId = arguments.getInt(BUILDING_ID);
        }
        super.onCreate(savedInstanceState);
        // The reply arrives in onSuccess under this tag and decides whether the add view becomes
        // visible.
        CheckIfUserAllowedToCreateEvaluations.makeRequest(activity, this, CHECK_IF_USER_ALLOWED_TO_EVALUATE, null, buildingId);
    }

    /*
    * Is used in order to find view objects
    *
    * @param View, view object
    * */
    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // This is null if the layout lacks the view, and every later use checks for that.
        addEvaluation = view.findViewById(getAddEvaluationViewId());
    }

    /*
    * Is used to add listener to fragment buttons
    * */

    @Override
    protected void setListeners() {
        super.setListeners();
        if (addEvaluation != null) {
            addEvaluation.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    //统计点击事件事件
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // A user who already has an evaluation gets a dialog pointing to it instead of
                    // a second form.
                    if (evaluation == null) {
                        addEvaluation();
                    } else {
                        showUserEvaluationDialog();

                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /*
    * Is used to refresh the list after an evaluation was posted
    * */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so each form opening causes at most one refresh
        // on return.
        if (evaluationPosted) {
            evaluationPosted = false;
            onEvaluationPosted();
        }
    }

    /*
    * Is used to enable user action on the list
    * */
    protected void enableAddEvaluations() {
        if (addEvaluation != null) {
            addEvaluation.setVisibility(View.VISIBLE);
        }
    }

    /*
    * Is used in order to build URL for adding evaluation
    *
    * @param int, buildingId that will be added to evaluation
    * @return String
    * */
    public String makeAddEvaluationUrl(int buildingId) {
        // For buildingId 12 this appends path "evaluate" and the query type=building,
        // buildingid=12 and lang set to the current language.
        Uri.Builder builder = ServerRequest.getMobileWebUriBuilder();
        builder.appendPath("evaluate");
        builder.appendQueryParameter("type", "building");
        builder.appendQueryParameter("buildingid", String.valueOf(buildingId));
        builder.appendQueryParameter("lang", LanguageController.getStrLanguage(activity));
        return builder.toString();
    }

    /*
    * Is used to post new evaluation
    * */

    protected  void addEvaluation() {
        // The flag is set before the form opens so onResume knows to refresh when the user comes
        // back.
        evaluationPosted = true;
        DetailActivityNoCollapsing.openWithFragment(this.activity, FragmentWebView.class.getName(), FragmentWebView.makeArguments(makeAddEvaluationUrl(buildingId), null, false, null), true);
    }

    /*
    * Is used to show dialog window when user already posted evaluation
    * */
    protected void showUserEvaluationDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(R.string.sb_evaluation_list_evaluation_already_posted);
        dialog.setPositiveButton(R.string.sb_evaluation_list_view_my_evaluation, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The evaluation field is read when the button is clicked, not when the dialog is
                // built.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentEvaluationDetail.class.getName(), FragmentEvaluationDetail.makeArguments(evaluation), true);
            }
        });
        dialog.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*
    * Is used to check server response and parse it in the view objects.
    *
    * @param Object, string object that will tag the request
    * @param Object, action object that will tag the request
    * @param Object, json object that will be parsed and shown to user.
    * */
    @Override
    public void onSuccess(String tag, Object action, JSONObject result) {
        // The superclass handles its own tags first; this class only reacts to the permission
        // check.
        super.onSuccess(tag, action, result);
        if (CHECK_IF_USER_ALLOWED_TO_EVALUATE.equals(tag)) {
            handleCheckIfUserAllowedToEvaluateResponse(result);
        }
    }

    private void handleCheckIfUserAllowedToEvaluateResponse(JSONObject result) {
        CheckEvaluationModelParser parser = new CheckEvaluationModelParser();
        CheckEvaluationModel checkEvaluationModel = parser.parseObject(result, null);
        Evaluation evaluation = checkEvaluationModel.getEvaluation();
        // The view also appears for users who already evaluated, since clicking it then shows
        // their existing evaluation.
        if (checkEvaluationModel.isAbleToCreateBuildingEvaluation() || evaluation != null) {
            enableAddEvaluations();
        }
        // The evaluation is stored even when null, and a null value makes the add view start a new
        // evaluation.
        setEvaluation(evaluation);
    }

    /*
    * Is used to get evaluation object
    *
    * @return Evaluation object
    * */
    public Evaluation getEvaluation() {
        return evaluation;
    }
    /*
    * Is used to set evaluation object
    *
    * */

    public void setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
    }

    /**
     * Id of the add-evaluation view in the subclass layout; if the layout lacks it, the add
     * feature stays hidden.
     */
    protected abstract int getAddEvaluationViewId();

    /**
     * This is called from onResume after the evaluation form closes, and subclasses reload their
     * list here.
     */
    protected abstract void onEvaluationPosted();
}

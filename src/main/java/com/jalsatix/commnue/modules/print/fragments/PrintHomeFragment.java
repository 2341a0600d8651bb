/*
 * Runs the print home screen: a row showing the remaining count, an upload button, and three buy
 * buttons with HTML-formatted labels. Tapping the count row opens the prints manager in a detail
 * activity, and upload opens the picture source dialog inherited from the media fragment. The
 * media callbacks are overridden with empty bodies, so a picked or uploaded file has no effect on
 * this screen. Each resume sets the title and rewrites the count text.
 */
package com.jalsatix.commnue.modules.print.fragments;

import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.media.fragments.FragmentMedia;
import com.jalsatix.commnue.modules.profile.views.TextWithDescAccountProperty;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class PrintHomeFragment extends FragmentMedia implements View.OnClickListener
{
    private TextWithDescAccountProperty twdap_prints;

    private Button bt_upload;
    private Button bt_buy_1000;
    private Button bt_buy_500;
    private Button bt_buy_200;

    /**
     * Labels beside the buy buttons, filled once in findViews from HTML string resources.
     */
    private AppCompatTextView tv_1000;
    private AppCompatTextView tv_500;
    private AppCompatTextView tv_200;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_print;
    }

    @Override
    protected void findViews(View rootView)
    {
        twdap_prints = (TextWithDescAccountProperty) rootView.findViewById(R.id.twdap_prints);

        bt_upload = (Button) rootView.findViewById(R.id.bt_upload);

        bt_buy_1000 = (Button) rootView.findViewById(R.id.bt_buy_1000);
        bt_buy_500 = (Button) rootView.findViewById(R.id.bt_buy_500);
        bt_buy_200 = (Button) rootView.findViewById(R.id.bt_buy_200);

        bt_buy_200 = (Button) rootView.findViewById(R.id.bt_buy_200);

        tv_1000 = (AppCompatTextView) rootView.findViewById(R.id.tv_1000);
        tv_500 = (AppCompatTextView) rootView.findViewById(R.id.tv_500);
        tv_200 = (AppCompatTextView) rootView.findViewById(R.id.tv_200);

        // Html.fromHtml turns markup inside these string resources into styled text; setting the
        // raw string would show the tags.
        tv_1000.setText(Html.fromHtml(getString(R.string.str_1000_print_points)));
        tv_500.setText(Html.fromHtml(getString(R.string.str_500_print_points)));
        tv_200.setText(Html.fromHtml(getString(R.string.str_200_print_points)));
    }

    @Override
    protected void setListeners() {

        super.setListeners();

        ViewController.setListener(twdap_prints,this);
        ViewController.setListener(bt_upload,this);

        ViewController.setListener(bt_buy_1000,this);
        ViewController.setListener(bt_buy_500,this);
        ViewController.setListener(bt_buy_200,this);
    }


    @Override
    public void onResume() {
        super.onResume();

        setTitle(R.string.title_print);

        // The count passed here is a constant, so the text does not depend on any server reply.
        populateUI(382);
    }

    @Override
    public void onSuccess(String tag, Object request, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object request, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object request, String response) {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Every branch calls onClickEventExit itself, pairing it with the enter call above; a new
        // case must do the same.
        switch (view.getId())
        {
            case R.id.twdap_prints:
            {
                // Opens FragmentPrintsManager, passed by class name, in
                // DetailActivityNoCollapsing.
                DetailActivityNoCollapsing.openWithFragment(context, FragmentPrintsManager.class.getName(), null, true);
                NBSEventTraceEngine.onClickEventExit();
                break;
            }
            case R.id.bt_upload:
                pictureSourcePickerDialog().show();
                NBSEventTraceEngine.onClickEventExit();

                break;

            default:
                NBSEventTraceEngine.onClickEventExit();
                break;
        }


    }

    private void populateUI(int remainingPoints) {

        // Guards against a call made before findViews has assigned the view.
        if (twdap_prints != null)
        {
            String js_points = String.valueOf(remainingPoints);

            // The count is turned into text and put into the resource's format argument; for 382,
            // the resource receives the string "382".
            String descText = resources.getString(R.string.str_remaining_print_points ,js_points);
            twdap_prints.setName(descText);
        }
    }

    @Override
    protected void addNewFileAttachment(String filePath, String mediaType)
    {

    }

    @Override
    protected void handleMediaUploadProgress(FileModel fototaskModel)
    {

    }

    @Override
    protected void onUploadFinished(FileModel fileModel) {

    }

    @Override
    protected void audioRecordTaskFinished()
    {

    }


}

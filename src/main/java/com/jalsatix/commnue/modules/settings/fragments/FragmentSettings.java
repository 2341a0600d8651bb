/*
 * Settings screen with rows for language, app update and logout. Each onResume hides logout for
 * guest users and reloads the stored language into both the row description and the languageType
 * field. Tapping the language row opens a choice dialog, then a confirmation dialog. Only after OK
 * does updateViews save the language, apply it, refresh push alias and tags, and restart
 * MainActivity in a new task. The update row opens FragmentUpdate in a detail activity.
 */
package com.jalsatix.commnue.modules.settings.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.LanguageUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.jpush.controllers.JPushController;
import com.jalsatix.commnue.modules.main.activities.MainActivity;
import com.jalsatix.commnue.modules.settings.views.SettingView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentSettings extends BaseFragment implements View.OnClickListener {
    private SettingView sv_language, sv_logout, sv_update;
    /**
     * Cached from preferences on each resume, or set by updateViews. Null means no language is
     * stored and is treated as Chinese both here and in showLanguagePopup.
     */
    private LanguageType languageType;

    private BstXMPPPreferences bstXMPPPreferences;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences instance is fetched in onCreate, so it exists before onResume reads the
        // language from it.
        bstXMPPPreferences = BstXMPPPreferences.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(R.string.title_settings);

        // Guest users get no logout row. Other users get it shown again, which restores it if it
        // was hidden on an earlier resume.
        if (isGuestUser()) {
            ViewController.hideView(sv_logout);
        } else {
            ViewController.showView(sv_logout);
        }
        updateLanguageButtonUI();
        refreshUpdateUI();
    }

    @Override
    protected void findViews(View view) {
        sv_language = (SettingView) view.findViewById(R.id.sv_language);
        sv_logout = (SettingView) view.findViewById(R.id.sv_logout);
        sv_update = (SettingView) view.findViewById(R.id.sv_update);

        ViewController.setVisible(false, sv_update);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        sv_logout.setOnClickListener(this);
        sv_language.setOnClickListener(this);
        sv_update.setOnClickListener(this);
    }

    private void updateLanguageButtonUI() {
        // Re-reading on every resume keeps the popup's preselected button in step with the last
        // saved choice.
        languageType = bstXMPPPreferences.getLanguageType();

        if (languageType == null) {
            // update UI according to the default language
            sv_language.setDesc(R.string.str_chinese);
        } else {
            // Any other enum value leaves the description as it was.
            switch (languageType) {
                case CHINESE:
                    sv_language.setDesc(R.string.str_chinese);
                    break;
                case ENGLISH:
                    sv_language.setDesc(R.string.str_english);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.sv_language:
                showLanguagePopup();
                break;
            case R.id.sv_update:
                // Passes FragmentUpdate's class name so the detail activity can create that
                // fragment.
                DetailActivityNoCollapsing.openWithFragment(context, FragmentUpdate.class.getName(), null, true);
                break;
            case R.id.sv_logout:
                showWaitDialog();

                baseActivity.logout(false);

                hideWaitDialog();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void showLanguagePopup() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setView(R.layout.dialog_select_language);
        // The dialog is shown before any lookups because an AlertDialog only builds its content
        // views when shown; findViewById called earlier would return null.
        final AlertDialog popup = dialog.create();
        popup.show();

        final RadioButton rb_chinese = (RadioButton) popup.findViewById(R.id.rb_chinese);
        final RadioButton rb_english = (RadioButton) popup.findViewById(R.id.rb_english);
        View rl_chinese = popup.findViewById(R.id.rl_chinese);
        View rl_english = popup.findViewById(R.id.rl_english);

        // If either radio button is missing from the layout, the dialog stays open with no
        // handlers attached.
        if (rb_chinese == null || rb_english == null) {
            return;
        }

        // Clears the dialog window's default background so only the inflated layout is drawn.
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // no stored language means the default (Chinese)
        switch (languageType != null ? languageType : LanguageType.CHINESE) {
            case CHINESE:
                rb_chinese.setChecked(true);
                rb_english.setChecked(false);
                break;
            case ENGLISH:
                rb_chinese.setChecked(false);
                rb_english.setChecked(true);
                break;
            default:
                break;
        }

        // The row container and the radio button of each language share one handler, so tapping
        // either gives the same result. The choice dialog closes and the confirmation opens;
        // nothing is saved at this point.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.rl_chinese:
                    case R.id.rb_chinese:
                        rb_english.setChecked(false);
                        rb_chinese.setChecked(true);

                        showLanguageChangeConfirmationPopup(LanguageType.CHINESE);
                        popup.dismiss();
                        break;
                    case R.id.rl_english:
                    case R.id.rb_english:
                        rb_chinese.setChecked(false);
                        rb_english.setChecked(true);

                        showLanguageChangeConfirmationPopup(LanguageType.ENGLISH);
                        popup.dismiss();
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };

        ViewController.setListener(rl_chinese, listener);
        ViewController.setListener(rl_english, listener);
        ViewController.setListener(rb_chinese, listener);
        ViewController.setListener(rb_english, listener);
    }

    /**
     * Only the OK button applies the change. Cancel just closes, leaving the stored language as it
     * was; the radio state is lost along with the dismissed choice dialog.
     */
    private void showLanguageChangeConfirmationPopup(final LanguageType type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        builder.setTitle(R.string.str_confirmation);
        builder.setMessage(R.string.str_change_language_message);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateViews(type);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * The order matters. The field and preference are written first, then the locale is applied
     * and push alias and tags are refreshed, and only then does the relaunch run.
     */
    private void updateViews(final LanguageType languageType) {
        this.languageType = languageType;

        bstXMPPPreferences.changeLanguage(languageType);

        LanguageUtil.changeLanguage(context, languageType);
        JPushController.updateAliasAndTags(activity);

        // relaunch the app
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears every activity in the task, so all screens are rebuilt
        // under the new language. finish() also ends the hosting activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.finish();
    }

    private void refreshUpdateUI()
    {
        if (sv_update == null) return;
    }

    /**
     * These callbacks are no-ops because this screen issues no server requests of its own.
     */
    @Override
    public void onSuccess(String tag, Object refType, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object refType, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object refType, String response) {

    }

    @Override
    public void handleMessage(Message msg) {

    }
}

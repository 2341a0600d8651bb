/*
 * Abstract base for profile editing screens. It looks up the header, avatar and info rows, and
 * routes taps to a gender dialog, a date-of-birth picker, a building selector or a picture-source
 * picker. isBackgroundPic records which picture the user chose to change; addNewFileAttachment
 * reads it to tag the upload and onUploadFinished reads it to pick the target view and the cached
 * URLs to drop. findViews must run before setListeners, because listeners are attached to the
 * views it finds.
 */
package com.jalsatix.commnue.modules.profile.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.GenderType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.network.volley.BstXMPPApp;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.MemberBackgroundController;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentBuildingSelector;
import com.jalsatix.commnue.modules.media.fragments.FragmentMedia;
import com.jalsatix.commnue.modules.profile.views.EditableInfoView;
import com.jalsatix.commnue.modules.profile.views.GenderTextInfoView;
import com.jalsatix.commnue.modules.profile.views.TextViewInfoView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class BaseEditorFragment extends FragmentMedia implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Set to true when a picture pick starts and back to false when its upload finishes;
     * subclasses can read it.
     */
    protected boolean pendingProcesses = false;

    protected ImageView iv_header;
    protected ImageView civ_user_image;

    protected EditableInfoView biv_name;
    protected EditableInfoView biv_occupation;
    protected TextViewInfoView biv_company;
    protected GenderTextInfoView biv_gender;
    protected EditableInfoView biv_mobile;
    protected EditableInfoView biv_email;
    protected TextViewInfoView biv_dob;
    protected TextViewInfoView biv_building;

    protected BuildingModel currentBuildingModel;
    /**
     * Holds the last chosen birth date. It starts at the current date, seeds the picker's initial
     * year, month and day, and is updated by dateOfBirthListener.
     */
    private Calendar birthdayCalender = Calendar.getInstance();
    /**
     * True for the header background and false for the avatar, as set by the last picture tap.
     */
    protected boolean isBackgroundPic;

    /**
     * Read once in onCreate and sent as text with each upload.
     */
    protected Integer userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        userId = CurrentSession.getCurrentRestUserId();
    }

    @Override
    protected void findViews(View view) {
        // Lookups go through the rootView field, not the view argument, so rootView must already
        // be set when this runs.
        iv_header = (ImageView) rootView.findViewById(R.id.iv_header);
        civ_user_image = (ImageView) rootView.findViewById(R.id.civ_user_image);
        biv_name = (EditableInfoView) rootView.findViewById(R.id.biv_name);
        biv_occupation = (EditableInfoView) rootView.findViewById(R.id.biv_occupation);
        biv_company = (TextViewInfoView) rootView.findViewById(R.id.biv_company);
        biv_gender = (GenderTextInfoView) rootView.findViewById(R.id.biv_gender);
        biv_gender.showArrow(false);
        biv_dob = (TextViewInfoView) rootView.findViewById(R.id.biv_dob);
        biv_mobile = (EditableInfoView) rootView.findViewById(R.id.biv_mobile);
        biv_email = (EditableInfoView) rootView.findViewById(R.id.biv_email);
        biv_building = (TextViewInfoView) rootView.findViewById(R.id.biv_building);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile, menu);

        // When the inflated menu has exactly two items, the second is hidden. Any other size
        // leaves every item visible.
        if (menu.size() == 2)
            menu.getItem(1).setVisible(false);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Every view listed here sends its clicks to onClick below, which tells them apart by view
        // id.
        ViewController.setListener(biv_gender, this);
        ViewController.setListener(biv_dob, this);
        ViewController.setListener(civ_user_image, this);
        ViewController.setListener(iv_header, this);
        ViewController.setListener(biv_gender, this);
        ViewController.setListener(biv_building, this);
        ViewController.setListener(biv_company, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.biv_gender:
                showGenderDialog(biv_gender.getGenderValue());
                break;
            case R.id.biv_dob:
                // The hook does nothing here and can be overridden. The library picker opens after
                // it either way. For example, if the calendar holds 5 March 1990, it opens at year
                // 1990, month 2 (months count from zero) and day 5.
                showDatePickerDialog(activity, biv_dob.getTextView());
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog newDatePickerDialog =
                        com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(dateOfBirthListener,
                        birthdayCalender.get(Calendar.YEAR), birthdayCalender.get(Calendar.MONTH), birthdayCalender.get(Calendar.DAY_OF_MONTH));
                newDatePickerDialog.show(activity.getFragmentManager(), "date_of_birth");
                break;
            case R.id.biv_building:
                // Opens the building selector for a result with request code 3.
                DetailActivityNoCollapsing.openWithFragmentForResult(this, activity, 3,
                        FragmentBuildingSelector.class.getName(), FragmentBuildingSelector.makeArguments(),
                        true);
                break;
            case R.id.iv_header:
                // Set before the picker opens because the upload callbacks read this flag later to
                // choose between background and avatar.
                isBackgroundPic = true;
                pendingProcesses = true;
                pictureSourcePickerDialog(1, "person", "background").show();
                break;
            case R.id.civ_user_image:
                isBackgroundPic = false;
                pendingProcesses = true;
                pictureSourcePickerDialog(2, "person", "avatar").show();
                break;
            default:
                break;
        }
    }

    protected void showDatePickerDialog(Activity activity, TextView textView) { }

    private DatePickerDialog.OnDateSetListener dateOfBirthListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            // Calendar.set takes a zero-based month, so year 1990, month 2 and day 5 is formatted
            // as "1990/03/05".
            birthdayCalender.set(year, month, day);
            String myFormat = "yyyy/MM/dd";
            // Locale.US keeps the digits and separators fixed whatever the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            biv_dob.setValue(sdf.format(birthdayCalender.getTime()));
        }
    };

    @Override
    public void handleMessage(Message msg) { //not in use

    }

    @Override
    protected void addNewFileAttachment(String fileData, String fileType) {
        if (isBackgroundPic) {
            // Uploads under "person" with the user id, tagged "background" or "avatar" according
            // to the last picture tap.
            sendFile(fileData, fileType, "person", 0, String.valueOf(userId), "background");
        } else {
            sendFile(fileData, fileType, "person", 0, String.valueOf(userId), "avatar");
        }
    }

    @Override
    protected void audioRecordTaskFinished() {

    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel) {

    }

    @Override
    protected void onUploadFinished(FileModel file) {
        if (isBackgroundPic) {
            // Shows the uploaded image at once, with the default cover as a fallback.
            ImageController.setImageThumbnail(getActivity(), iv_header,
                    file.getDownloadUrl(), R.drawable.ic_default_cover);
            pendingProcesses = false;

            Picasso picasso = ImageController.getImageLoader(BstXMPPApp.getInstance());
            // Drops Picasso's cached copy of the user's large background URL so later loads fetch
            // the new picture.
            picasso.invalidate(MemberBackgroundController.largeUrl(CurrentSession.getCurrentRestUserId()));
        } else {
            ImageController.setImageThumbnail(getActivity(), civ_user_image,
                    file.getDownloadUrl(), R.drawable.ic_user_icon_default);
            pendingProcesses = false;
            Picasso picasso = ImageController.getImageLoader(BstXMPPApp.getInstance());
            // The avatar is cached at three sizes, so each size's URL is invalidated.
            picasso.invalidate(MemberAvatarController.mediumUrl(CurrentSession.getCurrentRestUserId()));
            picasso.invalidate(MemberAvatarController.smallUrl(CurrentSession.getCurrentRestUserId()));
            picasso.invalidate(MemberAvatarController.largeUrl(CurrentSession.getCurrentRestUserId()));
        }
    }

    private void showGenderDialog(String oldGender) {
        // Uses the inherited context with the app's dialog style.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        dialog.setView(R.layout.prompt_gender_selection);
        dialog.setTitle(R.string.str_select_gender);
        final AlertDialog popup = dialog.create();
        // The dialog is shown before the lookups because its layout views only exist once it has
        // been shown; before that the lookups would find nothing.
        popup.show();
        final AppCompatRadioButton rb_male = (AppCompatRadioButton) popup.findViewById(R.id.rb_male);
        final AppCompatRadioButton rb_female = (AppCompatRadioButton) popup.findViewById(R.id.rb_female);
        final AppCompatRadioButton rb_other = (AppCompatRadioButton) popup.findViewById(R.id.rb_other);

        // If any of the three buttons is missing, the dialog stays open with no preselection and
        // no click handling.
        if (!(rb_male == null || rb_female == null || rb_other == null)) {

            // An empty or null current value leaves the buttons as the layout defines them.
            if (!TextUtils.isEmpty(oldGender)) {
                GenderType genderType = GenderType.getType(oldGender);
                switch (genderType) {
                    case Male:
                        rb_male.setChecked(true);
                        rb_female.setChecked(false);
                        rb_other.setChecked(false);
                        break;
                    case Female:
                        rb_male.setChecked(false);
                        rb_female.setChecked(true);
                        rb_other.setChecked(false);
                        break;
                    case Other:
                        rb_male.setChecked(false);
                        rb_female.setChecked(false);
                        rb_other.setChecked(true);
                        break;
                }
            }

            // Each branch checks only the tapped button and clears the other two, writes the
            // choice to the gender row and closes the dialog.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only for a completed click, so a touch that is dragged away, cancelled
                    // or turned into a scroll leaves the gender and the dialog as they were.
                    switch (v.getId()) {
                        case R.id.rb_male:
                            rb_male.setChecked(true);
                            rb_female.setChecked(false);
                            rb_other.setChecked(false);
                            biv_gender.setGender(GenderType.Male);
                            popup.dismiss();
                            break;
                        case R.id.rb_female:
                            rb_male.setChecked(false);
                            rb_female.setChecked(true);
                            rb_other.setChecked(false);
                            biv_gender.setGender(GenderType.Female);
                            popup.dismiss();
                            break;
                        case R.id.rb_other:
                            rb_male.setChecked(false);
                            rb_female.setChecked(false);
                            rb_other.setChecked(true);
                            biv_gender.setGender(GenderType.Other);
                            popup.dismiss();
                            break;
                    }
                }
            };

            // One shared listener serves all three buttons and tells them apart by view id.
            rb_male.setOnClickListener(listener);
            rb_female.setOnClickListener(listener);
            rb_other.setOnClickListener(listener);
        }
    }
}

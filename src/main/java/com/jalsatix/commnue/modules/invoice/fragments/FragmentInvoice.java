/*
 * Shows a form for requesting an invoice against the current user's available invoice balance,
 * then posts it to the server. On resume it fills the balance line, the user card and the type
 * spinner from per-user cached preferences. It then fires three requests, and their success
 * callbacks refresh both the cache and the views. Five text fields share one watcher, which
 * enables submit only when every field is filled and the quantity is no more than the known
 * balance. Submitting locks the fields until the post succeeds, and a dialog then sends the user
 * back.
 */
package com.jalsatix.commnue.modules.invoice.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.InvoiceTypeModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.InvoiceTypeParser;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.invoice.adapters.InvoiceTypesAdapter;
import com.jalsatix.commnue.modules.invoice.views.RentablePropertyView;
import com.jalsatix.commnue.modules.members.views.BasicMemberView;
import com.jalsatix.commnue.network.serverRequests.InvoiceRequests;
import com.jalsatix.commnue.network.serverRequests.UserAccountRequests;
import com.jalsatix.commnue.network.serverRequests.UserProfileRequests;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentInvoice extends BaseFragment implements View.OnClickListener, TextWatcher {
    /**
     * Preferences are scoped to the logged-in username, so the cached balance, types and profile
     * belong to this user only.
     */
    private SandboxPreferences sandboxPreferences;
    private RentablePropertyView rpv_invoice_max_quantity;
    private EditText et_invoice_quantity;
    private EditText et_invoice_title;
    private Spinner sp_invoice_type;
    private SpinnerAdapter invoiceTypesAdapter;
    /**
     * This list object is handed to the adapter in findViews and is later refilled in place, not
     * replaced.
     */
    private List<InvoiceTypeModel> invoiceTypes = new ArrayList<>();
    private EditText et_invoice_address;
    private EditText et_invoice_name;
    private EditText et_invoice_phone;
    private Button bt_submit;
    private BasicMemberView bmv_current_user;

    /**
     * Latest known invoice balance, used as the upper limit for the quantity field; it stays 0
     * until updateInvoiceBalance sets it.
     */
    private float total = 0.0f;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invoice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        bmv_current_user = (BasicMemberView) view.findViewById(R.id.bmv_current_user);
        bmv_current_user.showDesc(false);
        rpv_invoice_max_quantity = (RentablePropertyView) view.findViewById(R.id.rpv_invoice_max_quantity);
        et_invoice_quantity = (EditText) view.findViewById(R.id.et_invoice_quantity);
        et_invoice_title = (EditText) view.findViewById(R.id.et_invoice_title);
        sp_invoice_type = (Spinner) view.findViewById(R.id.sp_invoice_type);
        et_invoice_address = (EditText) view.findViewById(R.id.et_invoice_address);
        et_invoice_name = (EditText) view.findViewById(R.id.et_invoice_name);
        et_invoice_phone = (EditText) view.findViewById(R.id.et_invoice_phone);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        // Cached invoice types fill the spinner at once, before the categories request returns.
        invoiceTypes.addAll(sandboxPreferences.getInvoiceTypes());
        invoiceTypesAdapter = new InvoiceTypesAdapter(activity, invoiceTypes);
        sp_invoice_type.setAdapter(invoiceTypesAdapter);
        // Submit starts disabled because every field is empty when the view is first built.
        ViewsController.disableSandboxRedButton(context, bt_submit);

    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_fapiaos);
        // Cached values are shown first so the screen is filled at once; refreshData then replaces
        // them with server data.
        updateInvoiceBalance(sandboxPreferences.getInvoiceBalance());
        updateCurrentUser(sandboxPreferences.getProfileById(context, String.valueOf(CurrentSession.getCurrentRestUserId())));
        refreshData();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Each of the five fields below registers this fragment as its watcher, so an edit to any
        // of them re-runs the submit check in onTextChanged.
        ViewController.setListener(bt_submit, this);
        et_invoice_title.addTextChangedListener(this);
        et_invoice_quantity.addTextChangedListener(this);
        et_invoice_address.addTextChangedListener(this);
        et_invoice_name.addTextChangedListener(this);
        et_invoice_phone.addTextChangedListener(this);

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {
            case R.id.bt_submit:
                try {
                    // The selected item's id is narrowed to int and sent as the invoice type.
                    int type = (int) sp_invoice_type.getSelectedItemId();
                    // Float.valueOf is evaluated while the arguments are built, so a bad quantity
                    // throws before postInvoice, disableViews and showWaitDialog run, and the form
                    // stays editable.
                    InvoiceRequests.postInvoice(activity, this,
                            Float.valueOf(getQuantity()), gettitle(), type, getAddress(), getName(), getPhone());
                    // Fields are locked only after the request is queued; they are unlocked again
                    // in the POST_INVOICE success branch.
                    disableViews();
                    showWaitDialog();
                } catch (Exception ex) {
                    // an unparsable quantity leaves the form as it is
                }
                break;


        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void onSuccess(String TAG, Object o, JSONArray response) {
        if ("GET_INVOICE_CATEGORIES".equals(TAG)) {
            // The raw category array is cached as a string so the next visit can fill the spinner
            // before the network answers.
            sandboxPreferences.saveInvoiceTypes(!(response instanceof JSONArray) ? response.toString() : NBSJSONArrayInstrumentation.toString(response));
            // Clearing and refilling the same list keeps the adapter's reference valid; setting
            // the adapter again makes the spinner rebind to the new contents.
            invoiceTypes.clear();
            invoiceTypes.addAll(InvoiceTypeParser.parseInvoiceTypes(response));
            sp_invoice_type.setAdapter(invoiceTypesAdapter);
            hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(String TAG, Object o, JSONObject response) {
        if ("TAG_GET_USER_INVOICE_BALANCE".equals(TAG)) {
            // Storing the balance also updates total, which the quantity check compares against.
            float invoiceBalance = (float) JsonUtils.getDouble(response, "balance");
            sandboxPreferences.saveInvoiceBalance(invoiceBalance);
            updateInvoiceBalance(invoiceBalance);
            hideWaitDialog();
        } else if ("POST_INVOICE".equals(TAG)) {
            // Fields are unlocked before the confirmation dialog; pressing its button dismisses it
            // and leaves the screen through onBackPressed.
            enableViews();
            showMessageDialog(activity, -1, R.string.str_request_fapiao, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.onBackPressed();
                }
            });
            hideWaitDialog();
        } else if ("verify_basic_profile".equals(TAG)) {
            UserProfileModel userProfileModel = UserProfileParser.parseProfile(context, response);
            // The raw profile JSON is cached under the current user id, the same key that onResume
            // reads it back with.
            sandboxPreferences.saveUserProfile(context, String.valueOf(CurrentSession.getCurrentRestUserId()), response);
            updateCurrentUser(userProfileModel);
            hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(String TAG, Object o, String response) {

    }

    @Override
    protected void disableViews() {
        // After the base class runs, the five fields and the submit button are locked, so nothing
        // can be edited while a post is in flight.
        super.disableViews();
        ViewsController.disableView(et_invoice_quantity);
        ViewsController.disableView(et_invoice_title);
        ViewsController.disableView(et_invoice_address);
        ViewsController.disableView(et_invoice_name);
        ViewsController.disableView(et_invoice_phone);
        ViewsController.disableView(bt_submit);
    }

    @Override
    protected void enableViews() {
        super.enableViews();
        ViewsController.enableView(et_invoice_quantity);
        ViewsController.enableView(et_invoice_title);
        ViewsController.enableView(et_invoice_address);
        ViewsController.enableView(et_invoice_name);
        ViewsController.enableView(et_invoice_phone);
        ViewsController.enableView(bt_submit);
    }

    /**
     * Three requests go out together; each success branch above hides the wait dialog once its own
     * response is handled.
     */
    private void refreshData() {
        UserAccountRequests.getUserInvoiceBalance(activity, this);
        InvoiceRequests.getInvoiceCategories(activity, this);
        UserProfileRequests.retrieveBasicProfile(activity, this, CurrentSession.getCurrentRestUserId());
        showWaitDialog();
    }

    /**
     * A null profile, such as a cache miss on the first visit, clears the avatar and shows an
     * empty name rather than failing.
     */
    private void updateCurrentUser(UserProfileModel userProfileModel) {
        if (null == userProfileModel) {
            bmv_current_user.setUserAvatarUrl(null);
            bmv_current_user.setName("");
        } else {
            bmv_current_user.setUserAvatarUrl(MemberAvatarController.largeUrl(userProfileModel.getUser_id()));
            bmv_current_user.setName(userProfileModel.getName());
        }
    }

    private void updateInvoiceBalance(float balance) {
        // The button state is not recomputed here; a new balance only affects the submit check on
        // the next text edit.
        total = balance;
        // The balance is shown with two decimal places inside the string resource, then written as
        // the value line of the property view.
        String name = this.getString(R.string.str_fapiaos_desc, StringUtil.getTwoDecimalPositionFormattedString(balance));
        rpv_invoice_max_quantity.setValue(name);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three checks must pass: for example, with total 100, every field filled and quantity
        // "100", the button is enabled; quantity "100.5" disables it.
        if (!isAnyFieldEmpty() && !isInvoiceAmountGreaterThanTotal() && isValidPhone(getPhone())) {
            ViewsController.enableSandboxRedButton(context, bt_submit);
        } else {
            ViewsController.disableSandboxRedButton(context, bt_submit);
        }
    }

    /**
     * The only rule enforced is that the trimmed phone text is non-empty; its format is not
     * checked.
     */
    private boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private String getQuantity() {
        return et_invoice_quantity.getText().toString().trim();
    }

    private String gettitle() {
        return et_invoice_title.getText().toString().trim();
    }

    private String getAddress() {
        return et_invoice_address.getText().toString().trim();
    }

    private String getPhone() {
        return et_invoice_phone.getText().toString().trim();
    }

    private String getName() {
        return et_invoice_name.getText().toString().trim();
    }

    /**
     * Each value is trimmed first, so a field holding only spaces counts as empty.
     */
    private boolean isAnyFieldEmpty() {
        if (getQuantity().length() <= 0 || gettitle().length() <= 0 || getAddress().length() <= 0
                || getPhone().length() <= 0 || getName().length() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isInvoiceAmountGreaterThanTotal() {
        try {
            // The comparison is strict, so a quantity equal to total is allowed: with total 50,
            // "50" returns false and "50.01" returns true; an empty quantity returns false here
            // and is caught by isAnyFieldEmpty instead.
            if (!getQuantity().isEmpty() && Float.valueOf(getQuantity()) > total) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException ex) {
            // an unparsable partial number keeps the button disabled
            return true;
        }
    }
}

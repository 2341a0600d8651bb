/*
 * Shows a member list as a four-column expanded grid inside the EditHobbiesGridView frame, with a
 * member count on the right. setMembers replaces the list and appends a placeholder MemberModel
 * with id -1 that is not counted. deleteMember removes an entry and recounts. The adapter holds
 * the same list instance, so changes appear once it is notified.
 */
package com.jalsatix.commnue.modules.members.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.MemberModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.callbacks.MembersInterface;
import com.jalsatix.commnue.modules.members.adapters.MembersEditableGridAdapter;
import com.jalsatix.commnue.modules.user.views.EditHobbiesGridView;
import com.jalsatix.commnue.ui.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class EditMembersGridView extends EditHobbiesGridView{

    private Resources res;
    protected ExpandableHeightGridView gv_item;
    /**
     * Shared with the adapter and returned as-is by getMembers, placeholder included.
     */
    private List<MemberModel> list = new ArrayList<MemberModel>();
    private MembersEditableGridAdapter adapter;
    private boolean showIcon = true;
    private boolean isEditable = true;

    public EditMembersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        res = context.getResources();
        gv_item = (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_bottom_frame, false);
        setBottomFrameRootView(gv_item);
        hideAddButton(true);
        showRightSideTextView(true);
        // showIcon still holds its initial true here, since setShowIcon can only be called after
        // construction, so the edit icon is always set.
        if (showIcon) {
            setIcon(R.drawable.ic_edit_company_member);
        }
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) botton_container.getLayoutParams();
        // Only the left margin of the bottom container is changed; the other three are set to
        // zero.
        param.setMargins((int)res.getDimension(R.dimen.edit_portfolio_left_margin), 0, 0, 0);
        botton_container.setLayoutParams(param);
        gv_item.setExpanded(true);
        gv_item.setNumColumns(4);
        // The adapter gets this exact list instance, so edits to list are what it renders after
        // notifyDataSetChanged.
        adapter = new MembersEditableGridAdapter(context, list, null);
        adapter.setIsEditable(isEditable);
        notifyAdapter();
        gv_item.setAdapter(adapter);
    }

    public void setShowIcon(boolean showIcon){
        this.showIcon = showIcon;
        if(showIcon){
            ViewController.showView(iv_icon);
        }else{
            ViewController.hideView(iv_icon);
        }
    }

    public EditMembersGridView(Context context) {
        this(context, null);
    }

    public EditMembersGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setMembers(List<MemberModel> members) {
        list.clear();
        if (members == null) {
            // With null input the count text uses quantity 0, yet the placeholder is still added
            // below.
            setRightSideText(res.getQuantityString(R.plurals.str_members_number, 0, 0));
        } else {
            list.addAll(members);
            setRightSideText(res.getQuantityString(R.plurals.str_members_number, list.size(), list.size()));
        }
        // Trailing placeholder entry, not counted as a member
        MemberModel model = new MemberModel();
        model.setId(-1);
        // Added in every case, so after setMembers the list is never empty and its last item is
        // the placeholder.
        list.add(model);
        notifyAdapter();
    }

    public void deleteMember(MemberModel member) {
        if (member != null) {
            // Removal uses MemberModel.equals; an entry not found leaves the list unchanged but
            // the count is still rewritten.
            list.remove(member);
            notifyAdapter();
            // Subtracts the placeholder: for three members plus the placeholder, deleting one
            // leaves 3 entries and shows a count of 2.
            int quantity = list.size() - 1;
            setRightSideText(res.getQuantityString(R.plurals.str_members_number, quantity, quantity));
        }
    }

    /**
     * Live list, not a copy; after setMembers its last item is the id -1 placeholder.
     */
    public List<MemberModel> getMembers(){
        return this.list;
    }

    public void setMembersInterface(MembersInterface membersInterface){
        // The adapter is created in the constructor, so it is non-null here.
        adapter.setDeleteMembersInterface(membersInterface);
    }

    /**
     * Stored and forwarded to the adapter, which was given the initial value at construction.
     */
    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
        if (adapter != null) {
            adapter.setIsEditable(isEditable);
        }
    }

    public void setMaxLinesToTitle(int maxLines){
        if(adapter != null){
            adapter.setMaxLines(maxLines);
        }
    }
}

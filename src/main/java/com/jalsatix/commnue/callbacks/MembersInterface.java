package com.jalsatix.commnue.callbacks;

import com.caltevan.models.MemberModel;

/**
 * Adding and removing members of a member grid (chat creation, group details).
 */
public interface MembersInterface {

    void onDeleteMember(MemberModel member);

    void onAddMember(MemberModel member);

    /**
     * The "add" cell; openPicker asks to open the member picker.
     */
    void onAddMember(boolean openPicker);
}

package com.jalsatix.commnue.callbacks;

/**
 * The delete tap on a cell of the editable skills grid.
 */
public interface DeleteSkillsInterface {

    void onDelete(String skill);
}

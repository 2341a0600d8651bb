/*
 * Holds two ints, an action name and a resource id, as a Serializable value with getters and
 * setters. The fixed serialVersionUID keeps serialized forms compatible as long as the fields do
 * not change.
 */
package com.jalsatix.commnue.modules.chat.views;

import java.io.Serializable;

public class ChatActionModel implements Serializable {
	private static final long serialVersionUID = -2058519033331595124L;
	private int action_name;
	private int resId;

	public ChatActionModel(int action_name, int resId) {
		this.action_name = action_name;
		this.resId = resId;
	}

	public int getActionName() {
		return action_name;
	}

	public void setActionName(int action_name) {
		this.action_name = action_name;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}
}

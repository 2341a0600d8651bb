/*
 * A settings row whose extra slot holds the switch_settings layout, and whose two methods pass a
 * listener or a checked state on to that control.
 */
package com.jalsatix.commnue.modules.settings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.jalsatix.commnue.R;

public class SwitchSettingView extends SettingView {

    public SwitchSettingView(Context context) {
        this(context, null);
    }

    public SwitchSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the base constructor has applied any extra layout from XML; setExtra clears
        // the slot first, so the switch layout replaces it.
        setExtra(R.layout.switch_settings);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Both methods do nothing if the root of switch_settings is not a CompoundButton.
        if (v_extra instanceof CompoundButton) {
            CompoundButton s_extra = (CompoundButton) v_extra;
            s_extra.setOnCheckedChangeListener(listener);
        }
    }

    public void setCheckedValue(boolean value) {
        if (v_extra instanceof CompoundButton) {
            CompoundButton s_extra = (CompoundButton) v_extra;
            s_extra.setChecked(value);
        }
    }
}

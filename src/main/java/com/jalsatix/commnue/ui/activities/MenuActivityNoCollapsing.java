package com.jalsatix.commnue.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

/**
 * Screen host whose toolbar carries a menu chosen by the opener; the screen may swap it.
 */
public class MenuActivityNoCollapsing extends DetailActivityNoCollapsing {

    private static final String EXTRA_MENU_RES = "menu_activity_menu_res";

    private int rightMenuResId;

    /**
     * @param menuRes the toolbar menu, 0 for none
     */
    public static void openWithFragmentWithNewMenu(Context context, String fragmentClassName, Bundle args, boolean flag, int menuRes) {
        Intent intent = buildIntent(context, MenuActivityNoCollapsing.class, fragmentClassName, args, flag);
        intent.putExtra(EXTRA_MENU_RES, menuRes);
        start(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        rightMenuResId = getIntent().getIntExtra(EXTRA_MENU_RES, 0);
        super.onCreate(savedInstanceState);
    }

    public int getRightMenuResId() {
        return rightMenuResId;
    }

    public void setRightMenuResId(int menuRes) {
        rightMenuResId = menuRes;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (rightMenuResId != 0)
            getMenuInflater().inflate(rightMenuResId, menu);
        return super.onCreateOptionsMenu(menu);
    }
}

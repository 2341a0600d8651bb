/*
 * SmartTabLayout that marks the selected tab by its title colour. setViewPager registers this view
 * as a page listener on the pager. onPageSelected then turns the previous tab to time_color and
 * the new one to the selected colour. init must be called once the tabs exist so tab 0, the
 * starting active index, gets the selected colour. Default tabs use the default typeface and stay
 * on one line.
 */
package com.jalsatix.commnue.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalsatix.commnue.R;

@NBSInstrumented
public class SandboxSmartTabLayout extends SmartTabLayout implements ViewPager.OnPageChangeListener {
    /**
     * Set in every constructor so the colour lookups never need a Context.
     */
    private Resources resources;

    public SandboxSmartTabLayout(Context context) {
        super(context);
        resources  = context.getResources();
    }

    public SandboxSmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources  = context.getResources();
    }

    public SandboxSmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resources  = context.getResources();
    }

    /**
     * Holds a colour resource ID, not a colour value, because it is passed to resources.getColor;
     * setters must pass an R.color ID.
     */
    private int selectedItemTextColor = R.color.sandbox_theme_red;

    /**
     * Starts at 0 to match init, which colours tab 0.
     */
    private int activeItemIndex = 0;

    public int getSelectedItemTextColor() {
        return selectedItemTextColor;
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
    }

    @Override
    protected TextView createDefaultTabView(CharSequence title) {
        TextView textView = super.createDefaultTabView(title);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setSingleLine();

        return textView;
    }

    public void init() {
        // Colours only tab 0; it neither resets other tabs nor changes activeItemIndex.
        setItemActive(0);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
        // Registering after super.setViewPager means the pager reports page changes to this view
        // as well as to the base layout.
        viewPager.addOnPageChangeListener(this);
    }

    private void setItemActive(int pos) {
        // The tab view must be a TextView for this cast, which is what createDefaultTabView
        // builds.
        TextView tv = (TextView)getTabAt(pos);
        if(tv != null){
            tv.setTextColor(resources.getColor(getSelectedItemTextColor()));
        }
    }

    private void setItemInActive(int pos) {
        TextView tv = (TextView)getTabAt(pos);
        if(tv != null){
            tv.setTextColor(resources.getColor(R.color.time_color));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // Example: moving from tab 0 to tab 2 sets tab 0 to time_color and tab 2 to the selected
        // colour, then records 2.
        if(activeItemIndex != -1){
            setItemInActive(activeItemIndex);
        }
        setItemActive(position);
        activeItemIndex = position;
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

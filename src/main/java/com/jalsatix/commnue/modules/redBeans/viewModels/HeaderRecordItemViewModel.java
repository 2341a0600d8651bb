/*
 * Header row of the bean record list, keyed by a string id. It shows the user's bean total and has
 * three clickable labels. When bound, the total set through setBeans is formatted with
 * StringUtil.fmtMicrometer and shown. Clicks on the labels open the earn-more-beans screen or a
 * web page that explains beans, or go to the listener set through setOnDuiBaListener. The view
 * holder is an inner class, so it reads that listener from the header item that owns it.
 */
package com.jalsatix.commnue.modules.redBeans.viewModels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.HtmlStaticUrls;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.redBeans.fragment.FragmentGetMoreBeans;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class HeaderRecordItemViewModel extends AbstractHeaderItem<HeaderRecordItemViewModel.HeaderViewHolder> implements IFilterable {
    /**
     * The id drives equals and hashCode, so it needs to be non-null before the item is compared or
     * hashed. The beans field stays null until setBeans is called.
     */
    private String id, beans;
    private OnDuiBaListener onDuiBaListener;

    public void setOnDuiBaListener(OnDuiBaListener onDuiBaListener) {
        this.onDuiBaListener = onDuiBaListener;
    }

    /**
     * The duiba label does nothing when no listener has been set.
     */
    public interface OnDuiBaListener {
        void onClickDuiBa();
    }


    public HeaderRecordItemViewModel(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof HeaderRecordItemViewModel) {
            HeaderRecordItemViewModel inItem = (HeaderRecordItemViewModel) inObject;
            // Equality and hashCode both use only the id, so the id must not change while the item
            // sits in a hashed collection.
            return this.getId().equals(inItem.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean filter(String constraint) {
        // Always returns false, so a filter constraint never matches the header.
        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBeans() {
        return beans;
    }

    public void setBeans(String beans) {
        this.beans = beans;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_beans_header;
    }

    @Override
    public HeaderViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        // When no total has been set, the text view keeps whatever it last showed.
        if (!StringUtil.isNull(getBeans())) {
            String totalBeans = StringUtil.fmtMicrometer(getBeans());
            holder.tv_chidou.setText(String.valueOf(totalBeans));
        }
    }

    @NBSInstrumented
    public class HeaderViewHolder extends FlexibleViewHolder {
        private TextView tv_duiba;
        private TextView tv_earn_beans;
        private TextView tv_chidou;
        private TextView tv_what_beans;

        /**
         * The holder registers itself as the click listener for three of the labels; tv_chidou
         * only shows the total and gets no click listener.
         */
        public HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tv_duiba = (TextView) view.findViewById(R.id.tv_duiba);
            tv_earn_beans = (TextView) view.findViewById(R.id.tv_earn_beans);
            tv_chidou = (TextView) view.findViewById(R.id.tv_chidou);
            tv_what_beans = (TextView) view.findViewById(R.id.tv_what_beans);
            tv_duiba.setOnClickListener(this);
            tv_earn_beans.setOnClickListener(this);
            tv_what_beans.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // The NBSEventTraceEngine enter and exit calls bracket the whole handler so that the
            // monitoring agent records the click. super.onClick runs first so that the
            // FlexibleViewHolder click handling still takes place.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            super.onClick(view);
            switch (view.getId()) {
                case R.id.tv_earn_beans:
                    DetailActivityNoCollapsing.openWithFragment(view.getContext(), FragmentGetMoreBeans.class.getName(), null, true);
                    break;
                case R.id.tv_what_beans:
                    // The page is HtmlStaticUrls.WHATH_IS_CHIDOU, titled with the sb_beans_title
                    // string, and it opens inside DetailActivityNoCollapsing.
                    Bundle webViewBundle = FragmentWebView.makeArguments(HtmlStaticUrls.WHATH_IS_CHIDOU, GetResourceUtil.getString(view.getContext(),R.string.sb_beans_title) , null, null);
                    DetailActivityNoCollapsing.openWithFragment(view.getContext(), FragmentWebView.class.getName(), webViewBundle, true);
                    break;
                case R.id.tv_duiba:
                    if (onDuiBaListener != null) {
                        onDuiBaListener.onClickDuiBa();
                    }
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}

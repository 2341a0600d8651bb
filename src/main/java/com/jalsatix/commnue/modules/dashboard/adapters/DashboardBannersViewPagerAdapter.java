/*
 * Pages banner menu items in a ViewPager: each page inflates a banner layout, loads the item's
 * image, and on click opens the item's web URL in a web view fragment inside a detail activity.
 * Pages are the inflated views themselves, which isViewFromObject and destroyItem depend on.
 */
package com.jalsatix.commnue.modules.dashboard.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.controllers.ViewsController;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;
import com.jalsatix.commnue.modules.menus.models.WebInfo;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.util.List;

public class DashboardBannersViewPagerAdapter extends PagerAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<SandboxMenuItem> banners;

    public DashboardBannersViewPagerAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(banners);
    }

    public void setBanners(List<SandboxMenuItem> banners){
        // The list is kept by reference; after setting or changing it the caller still needs
        // notifyDataSetChanged for the pager to refresh.
        this.banners = banners;
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){

        final SandboxMenuItem model = banners.get(position);
        // A null entry yields no page and adds nothing to the container for that position.
        if(model == null){
            return null;
        }
        View page = inflater.inflate(R.layout.item_dashboard_header_banner_page,container, false);
        ImageView iv_background = (ImageView) page.findViewById(R.id.iv_background);
        ImageController.setImageThumbnail(context,
                iv_background,
                model.getImage_url(),
                R.drawable.bg_dashboard_banner_default);
        ViewsController.setClickListener(page, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each return path ends with onClickEventExit so every enter call is paired with
                // an exit.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                WebInfo webInfo = model.getWebInfo();
                // A banner without web info or with an empty URL records the click and opens
                // nothing.
                if(webInfo == null){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                String url = webInfo.getUrl();
                if(TextUtils.isEmpty(url)){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                DetailActivityNoCollapsing.openWithFragment(context,
                        FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(url,
                                model.getTitle(),
                                null,
                                webInfo.getCookies()),
                        true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The page is added to the container before being returned, since destroyItem later
        // removes it from there.
        container.addView(page);
        return page;
    }

}

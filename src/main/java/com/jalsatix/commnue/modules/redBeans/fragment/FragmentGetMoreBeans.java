/*
 * Shows a fixed list of ways to earn beans under a task header, without any network loading.
 * findViews builds six title-and-description entries, hands them to updateList, and then adds the
 * header. For that reason the header object is created first. The refresh and load-more hooks end
 * at once because there is nothing to fetch.
 */
package com.jalsatix.commnue.modules.redBeans.fragment;

import android.view.View;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.redBeans.adapter.FetchMoreBeansAdapter;
import com.jalsatix.commnue.modules.redBeans.model.FetchMoreBeansModel;
import com.jalsatix.commnue.modules.redBeans.parsers.FetchMoreBeansParser;
import com.jalsatix.commnue.modules.redBeans.viewModels.FetchMoreBeansRecordItemViewModel;
import com.jalsatix.commnue.modules.redBeans.viewModels.HeaderTaskItemViewModel;
import com.jalsatix.commnue.ui.fragments.FragmentBaseList;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentGetMoreBeans extends FragmentBaseList<FetchMoreBeansAdapter, FetchMoreBeansRecordItemViewModel, FetchMoreBeansModel> {

    /**
     * Never filled here, so the adapter is built from an empty copy and its rows come from
     * updateList.
     */
    private final List<AbstractFlexibleItem> listItem = new ArrayList<>();

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        setTitle(R.string.sb_beans_title);
        // Both refresh spinner colors come from the red theme resources.
        srl_refresh_layout.setColorSchemeColors(
                resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc)
        );
        headerTaskItemViewModel = new HeaderTaskItemViewModel("1");
        // The entries are hard-coded text, so changing a task's wording means editing these
        // strings.
        ArrayList<FetchMoreBeansModel> data = new ArrayList<>();
        data.add(new FetchMoreBeansModel("用户注册","完成用户注册后一次性获得200积分"));
        data.add(new FetchMoreBeansModel("推荐好友","通过分享自己的qr码邀请好友注册，在每个好友注册后获得100 积分。当好友预定app空间后，你还可以获得更多的积分。"));
        data.add(new FetchMoreBeansModel("每日登录","每日登录APP可立刻获得10积分。天天登陆，天天有。"));
        data.add(new FetchMoreBeansModel("预定空间","APP上预订空间或管理平台推送的空间订单，订单完成后获得 订单金额2倍的积分。社区管理员推送的订单且在APP端支付可 获得订单金额20%钉积分。"));
        data.add(new FetchMoreBeansModel("支付合同账单","长租账单，在每次通过APP完成账单支付后即可获得账单金额 20%钉积分。"));
        data.add(new FetchMoreBeansModel("分享APP","将APP的空间、新闻、活动等页面分享到朋友圈，立刻获得10 积分。每天仅限一次。"));
        updateList(data);
        // Must come after the header assignment above, because addHeader adds
        // headerTaskItemViewModel to the adapter.
        addHeader();

    }

    private HeaderTaskItemViewModel headerTaskItemViewModel = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_more_beans;
    }

    @Override
    protected FetchMoreBeansAdapter makeAdapter() {
        return new FetchMoreBeansAdapter(activity, new ArrayList<>(listItem));
    }

    @Override
    protected int getEmptyListViewId() {
        return R.id.linear_base_empty;
    }

    @Override
    protected void requestData() {
        // Only stops the refresh indicator; the list is not reloaded.
        cancelRefreshing();
    }

    @Override
    protected void loadMoreData() {
        // Reports load-more as finished with null, which adds no items.
        adapter.onLoadMoreComplete(null);
    }

    @Override
    protected void addHeader() {
        super.addHeader();
        adapter.addSection(headerTaskItemViewModel);
    }

    @Override
    protected FetchMoreBeansRecordItemViewModel makeViewModel(FetchMoreBeansModel item) {
        return new FetchMoreBeansRecordItemViewModel(activity, item);
    }

    @Override
    protected List parseArray(JSONArray response) {
        return FetchMoreBeansParser.parseFetchMoreBeansArray(response);
    }

}

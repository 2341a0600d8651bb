/*
 * Lists announcements through the shared list fragment, which drives the layout, empty-list view,
 * adapter, network calls, parser and view-model factory supplied here. Each parsed
 * AnnouncementModel is wrapped by makeViewModel into an AnnouncementViewModel before it reaches
 * the AnnouncementsAdapter, which starts empty.
 */
package com.jalsatix.commnue.modules.announcements.fragments;

import com.caltevan.models.AnnouncementModel;
import com.caltevan.network.parsers.AnnouncementParser;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.announcements.adapters.AnnouncementsAdapter;
import com.jalsatix.commnue.modules.announcements.viewModels.AnnouncementViewModel;
import com.jalsatix.commnue.network.serverRequests.AnnouncementsRequests;
import com.jalsatix.commnue.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentAnnouncements extends FragmentBaseList<AnnouncementsAdapter, AnnouncementViewModel, AnnouncementModel> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    protected AnnouncementsAdapter makeAdapter() {
        return new AnnouncementsAdapter(new ArrayList<>());
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_notification);
    }

    @Override
    protected int getEmptyListViewId() {
        return R.id.tv_empty_banner;
    }

    /*******************************
     * NETWORK
     ******************************/

    @Override
    protected void requestData() {
        // The first load passes -1 and its own tag, which keeps it apart from paging requests.
        AnnouncementsRequests.getAnnouncements(activity, this, "tag_get_items", -1);
    }

    @Override
    protected void loadMoreData() {
        // Paging passes the number of items already listed instead of -1, under a separate tag;
        // with 20 items shown, 20 is sent.
        AnnouncementsRequests.getAnnouncements(activity, this, "tag_get_more_items", getListedItemsCount());
    }

    @Override
    protected List<AnnouncementModel> parseArray(JSONArray response) {
        return AnnouncementParser.parseAnnouncements(response);
    }

    /*******************************
     * VIEW MODEL
     ******************************/

    @Override
    protected AnnouncementViewModel makeViewModel(AnnouncementModel model) {
        return new AnnouncementViewModel(activity, model);
    }
}

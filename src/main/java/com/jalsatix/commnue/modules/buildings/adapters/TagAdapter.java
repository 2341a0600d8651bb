package com.jalsatix.commnue.modules.buildings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.OnFilterChangedListener;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilterItem;
import com.jalsatix.commnue.modules.buildings.viewModels.TagFilterViewModel;
import com.jalsatix.commnue.widget.tag.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class that is used to populate tag list in the filter on the screen.
 */
@NBSInstrumented
public class TagAdapter extends BaseAdapter implements OnInitSelectedPosition, View.OnClickListener {
    /**
     * The list is owned here, but its elements are the caller's objects, so a click toggles
     * selection on the caller's items too.
     */
    private final List<CommunitiesFilterItem> mDataList;

    private final Context mContext;
    private TagFilterViewModel.OnAllItemsPressed onAllItemsPressed;

    /*
  * Constructor for the adapter
  *
  * @param Object, context that will be used by the adapter
  * @param Object, OnFilterChangedListener listener that will be notified when the filter changes
  * @param Object, OnAllItemsPressed listener that will be used to detect user action
  * @return TagAdapter
  *
  * */
    public TagAdapter(Context context, OnFilterChangedListener listener, TagFilterViewModel.OnAllItemsPressed onAllItemsPressed) {
        // Either listener may be null, and onClick checks both before calling them.
        super();
        this.mContext = context;
        mDataList = new ArrayList<>();
        this.filterChangedListener = listener;
        this.onAllItemsPressed = onAllItemsPressed;
    }

    private OnFilterChangedListener filterChangedListener;


    public void setFilterChangedListener(OnFilterChangedListener filterChangedListener) {
        this.filterChangedListener = filterChangedListener;
    }

    /*
  * Is used to get the quantity of filters in the filter list.
  *
  * @return int, quantity of the filter
  *
  * */

    @Override
    public int getCount() {
        return mDataList.size();
    }

    /*
    * Is used to return filter item.
    *
    * @param int, position on the list
    * @return Object
    *
    * */

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
      * Is used in order to prepare the view
      * @param int, position on the list
      * @param View, view object
      * @param ViewGroup, group object
      * @return View
      * */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view =  LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
        CommunitiesFilterItem filterItem = mDataList.get(position);
        tvTag.setText(filterItem.getName());
        tvTag.setSelected(filterItem.isSelected());
        // The item is stored as the view's tag so onClick can tell which filter was tapped.
        tvTag.setTag(filterItem);
        tvTag.setOnClickListener(this);
        return view;
    }


    /*
    * Is used in order to add tags to the tag list
    *
    * @param List, tags that will be added
    *
    * */
    public void onlyAddAll(List<CommunitiesFilterItem> mDataList) {
        // Items are appended without removing duplicates, so an item added twice shows twice.
        this.mDataList.addAll(mDataList);
        this.notifyDataSetChanged();
    }

    /*
  * Is used in order to replace the tag list
  *
  * @param List, new tag list
  *
  * */
    public void clearAndAddAll(List<CommunitiesFilterItem> mDataList) {
        // Clearing first turns the append into a replace, and onlyAddAll then sends the single
        // notify.
        this.mDataList.clear();
        onlyAddAll(mDataList);
    }

    /*
    * Is used in order to tell which positions are initially selected
    *
    * @param int, position on the list
    * @return boolean, true if the position is even
    *
    * */
    @Override
    public boolean isSelectedPosition(int position) {
        return position % 2 == 0;
    }

    /*
    * Is used to detect user action on the column list.
    *
    * @param Object, view object
    *
    * */

    @Override
    public void onClick(View v) {
        //统计点击事件事件
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {

        }
        // This recovers the item bound in getView for this view.
        CommunitiesFilterItem changedFilter = (CommunitiesFilterItem) v.getTag();
        boolean isSelected = !changedFilter.isSelected();
        changedFilter.setSelected(isSelected);
        // With a callback set, the item keyed "all" always ends up selected after a click, while
        // other items toggle and report their new state.
        if (onAllItemsPressed != null && "all".equals(changedFilter.getKey())) {
            onAllItemsPressed.onAllItemsPressed();
            changedFilter.setSelected(true);
        } else {
            changedFilter.setSelected(isSelected);
            if (onAllItemsPressed != null) {
                onAllItemsPressed.onOtherItemPressed(isSelected);
            }
        }
        // This runs after the item's flag is updated, so the listener sees the new selection.
        if (filterChangedListener != null) {
            filterChangedListener.onFilterChanged();
        }
        // It must pair with the enter call at the top of this method on every path.
        NBSEventTraceEngine.onClickEventExit();
    }
}

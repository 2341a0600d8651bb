/*
 * Inflates the view_apps layout into this RelativeLayout and fills its grid with four AppBean
 * entries through an AppsAdapter: picture, take photo, location and an audio-icon entry. The third
 * AppBean argument is true for the first two entries, takes the constructor's isService value for
 * location, and is false for the last. Entries appear in list order.
 */
package com.jalsatix.commnue.modules.chat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.caltevan.utils.GetResourceUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.chat.adapters.AppsAdapter;
import com.jalsatix.commnue.modules.chat.bean.AppBean;

import java.util.ArrayList;

public class SimpleAppsGridView extends RelativeLayout {
	protected View view;
	private boolean isLocation = false;

	public SimpleAppsGridView(Context context, AttributeSet attrs, boolean isService) {
		super(context, attrs);
		// Set before init(), because init reads it for the location entry.
		isLocation = isService;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as the root, the layout is attached to the view itself, so view is this layout
		// and findViewById searches its children.
		view = mInflater.inflate(R.layout.view_apps, this);
		// Runs from the constructor, so a subclass overriding init runs before the subclass's own
		// field initializers.
		init();
	}

	public SimpleAppsGridView(Context context, boolean isService) {
		this(context, null, isService);
	}

	protected void init() {
		GridView gv_apps = (GridView) view.findViewById(R.id.gv_apps);
		AppBean bean;
		ArrayList<AppBean> mAppBeanList = new ArrayList<AppBean>();
		bean = new AppBean(R.drawable.icon_photo, GetResourceUtil.getString(getContext(), R.string.chataction_picture),
				true);
		mAppBeanList.add(bean);
		bean = new AppBean(R.drawable.icon_camera, GetResourceUtil.getString(getContext(),
				R.string.chataction_takephoto), true);
		mAppBeanList.add(bean);

		bean = new AppBean(R.drawable.icon_location,
				GetResourceUtil.getString(getContext(), R.string.chataction_local), isLocation);
		mAppBeanList.add(bean);

		bean = new AppBean(R.drawable.icon_audio,
				GetResourceUtil.getString(getContext(), R.string.chataction_video), false);
		mAppBeanList.add(bean);

		// The list is built fresh on every init call and handed to a new adapter.
		AppsAdapter adapter = new AppsAdapter(getContext(), mAppBeanList);
		gv_apps.setAdapter(adapter);
	}

}

/*
 * Extends the basic user row with a last-message time, an unread counter and a last-message line.
 * The constructor inflates the time/counter block into rootView and the message line into the user
 * info container, and then the setters only change text or visibility.
 */
package com.jalsatix.commnue.modules.chat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.StringUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.user.views.BasicUserView;
import com.jalsatix.commnue.utils.DateUtils;

public class BasicChatView extends BasicUserView {
	private TextView tv_time;
	private TextView tv_counter;
	private TextView tv_last_message;
	private View vg_chat_infos;

	public BasicChatView(Context context) {
		this(context, null);
	}

	public BasicChatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BasicChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflates with attachToRoot false and adds the view by hand, so the returned view is the
		// inflated layout and its children can be looked up from it.
		vg_chat_infos = mInflater.inflate(R.layout.profile_time_counter, rootView, false);
		rootView.addView(vg_chat_infos);
		tv_time = (TextView) vg_chat_infos.findViewById(R.id.tv_time);
		tv_counter = (TextView) vg_chat_infos.findViewById(R.id.tv_counter);
		LinearLayout ll_user_infos = getUserInfosContainer();
		tv_last_message = (TextView) mInflater.inflate(R.layout.profile_last_message, ll_user_infos, false);
		ll_user_infos.addView(tv_last_message);
	}

	public void setUnreadCounter(int counter) {
		// Zero or negative counts hide the badge; 3 shows "3".
		if (counter <= 0) {
			ViewController.setVisibility(tv_counter, View.GONE);
		} else {
			ViewController.setVisibility(tv_counter, View.VISIBLE);
			tv_counter.setText(String.valueOf(counter));
		}
	}

	public void setLastMessageText(String text) {
		tv_last_message.setText(text);
	}

	public void setLastMessageTime(String timeText) {
		tv_time.setText(timeText);
	}

	public void setLastMessageTime(long time) {
		// A timestamp from today shows a time of day; any other day shows day and month.
		if (DateUtils.isToday(time)) {
			tv_time.setText(StringUtil.formatTime(time));
		} else {
			tv_time.setText(DateUtils.getDayAndMonth(time));
		}
	}
}

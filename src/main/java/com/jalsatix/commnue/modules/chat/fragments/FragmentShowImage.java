/*
 * Displays one image in a ViewTouchImage, taking a remote URL and a local file path from the
 * arguments that makeArguments builds. onCreate parses the arguments before calling the base
 * onCreate. findViews then loads the URL if it is non-empty and otherwise the local file. The
 * network and message callbacks do nothing.
 */
package com.jalsatix.commnue.modules.chat.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.utils.ImageController;
import com.caltevan.utils.ViewTouchImage;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentShowImage extends BaseFragment {

	/**
	 * views
	 */
	private ViewTouchImage vt_pic;

	private String imageUrl = null;
	private String filePath = null;

	/**
	 * Both keys are always written, so either value may be null.
	 */
	public static Bundle makeArguments(String filePath, String imageUrl) {

		Bundle bundle = new Bundle();
		bundle.putString("filePath", filePath);
		bundle.putString("imageUrl", imageUrl);

		return bundle;
	}

	/**
	 * Leaves both fields null when no arguments were set.
	 */
	private void parseBundle() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			imageUrl = bundle.getString("imageUrl");
			filePath = bundle.getString("filePath");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		parseBundle();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_show_image;
	}

	@Override
	protected void findViews(View contentView) {
		vt_pic = (ViewTouchImage) contentView.findViewById(R.id.vt_pic);
		// A non-empty URL is used even if a file path is also given. Otherwise the file path is
		// loaded, centered inside the view, with a transparent placeholder.
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageController.setImageThumbnail(activity, vt_pic, imageUrl,
					R.color.transparent);
		} else {
			ImageController.setImageThumbnailByCacheCenterInside(activity, vt_pic, filePath,
					R.color.transparent);
		}
	}

	@Override
	public void onSuccess(String callTag, Object tag, JSONArray content) {

	}

	@Override
	public void onSuccess(String callTag, Object tag, JSONObject content) {

	}

	@Override
	public void onSuccess(String callTag, Object tag, String content) {

	}

	@Override
	public void handleMessage(Message msg) {

	}
}

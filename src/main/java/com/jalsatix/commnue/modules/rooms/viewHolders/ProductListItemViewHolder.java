/*
 * Binds one bookable product and its room to a list row: preview image, room type, area, capacity,
 * prices, an "instant" tag and an offline-payment mark, and opens the product's mobile web detail
 * page when tapped. updateView walks from the product to its room and falls back to blank values
 * when either is null. Rooms with the "seconds" rent type get the instant tag, and the name is
 * prefixed with spaces so the tag drawn over it does not cover the text. The tag size and padding
 * depend on whether the stored language is Chinese.
 */
package com.jalsatix.commnue.modules.rooms.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.models.AttachmentModel;
import com.caltevan.models.ProductModel;
import com.caltevan.models.RoomModel;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.DensityUtil;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.webview.fragments.FragmentWebView;
import com.jalsatix.commnue.network.networkUtils.LanguageController;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.jalsatix.commnue.ui.viewHolders.BaseFlexibleViewHolder;
import com.jalsatix.commnue.ui.views.CenterTextView;
import com.jalsatix.commnue.utils.CollectionUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

@NBSInstrumented
public class ProductListItemViewHolder extends BaseFlexibleViewHolder<ProductModel> implements View.OnClickListener {

	/**
	 * String codes compared against the product's collection method, the room's rent type and the
	 * room type; rent type "seconds" marks an instant room, and "long" together with collection
	 * method "sales" marks offline payment.
	 */
	private static final String TYPE_COLLECTION_METHOD_SALES = "sales";
	private static final String TYPE_LONG = "long";
	private static final String TYPE_SECONDS = "seconds";
	private static final String TYPE_FIXED = "fixed";
	private static final String TYPE_LONGTERM = "longterm";

	// Leading padding that leaves room for the "instant" tag drawn over the name
	private static final String englishWidth = "                ";

	/**
	 * Padding used with the Chinese tag image, which is sized 45dp wide against 55dp for the
	 * English one.
	 */
	private static final String chineseWidth = "             ";

	private ImageView iv_preview;

	private CenterTextView tv_name;
	private TextView tv_room_type;
	private TextView tv_area;
	private TextView tv_capacity;
	private TextView tv_price;
	private TextView tv_distance;

	private TextView tv_pay_offline;

	private TextView tv_en_from;
	private TextView tv_cn_from;
	private TextView tv_unit;

	private ImageView iv_tag_room;
	private LinearLayout linear_tag_room;


	public ProductListItemViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
		super(view, activity, adapter, false);
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		iv_preview = (ImageView) view.findViewById(R.id.iv_preview);
		tv_name = (CenterTextView) view.findViewById(R.id.tv_name);
		tv_room_type = (TextView) view.findViewById(R.id.tv_room_type);
		tv_area = (TextView) view.findViewById(R.id.tv_area);
		tv_capacity = (TextView) view.findViewById(R.id.tv_capacity);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_distance = (TextView) view.findViewById(R.id.tv_distance);

		tv_en_from = (TextView) view.findViewById(R.id.tv_en_from);
		tv_unit = (TextView) view.findViewById(R.id.tv_unit);
		tv_cn_from = (TextView) view.findViewById(R.id.tv_cn_from);

		iv_tag_room=(ImageView)view.findViewById(R.id.iv_tag_room);
		linear_tag_room=(LinearLayout) view.findViewById(R.id.linear_tag_room);

		tv_pay_offline=(TextView)view.findViewById(R.id.tv_pay_offline);

	}

	@Override
	protected void setListeners() {
		rootView.setOnClickListener(this);
	}

	@Override
	public void updateView() {
		ProductModel item = getModel();
		// With no product, every field is reset to its empty state so a reused row shows nothing
		// from the item it displayed before.
		if (item == null) {
			updateName(null);
			updateRoomType(null);
			updateRoomArea(0);
			updateRoomCapacity(0);
			updateTagAndRoomPrice(null, null, null, 0, null);
			updatePreview(null);
			updateDistance(0);
		} else {
			RoomModel room = item.getRoom();
			// Same reset when the product has no room.
			if (room == null) {
				updateName(null);
				updateRoomType(null);
				updateRoomArea(0);
				updateRoomCapacity(0);
				updateTagAndRoomPrice(null, null, null, 0, null);
				updatePreview(null);
				updateDistance(0);
			} else {
				List<AttachmentModel> attachments = room.getAttachments();
				String contentUrl = null;
				// Only the first attachment is used as the preview; with no valid first attachment
				// the URL stays null and the default avatar is shown.
				if (CollectionUtils.validPosition(attachments, 0)) {
					AttachmentModel attachment = attachments.get(0);
					contentUrl = attachment.getContent();
				}
				updatePreview(contentUrl);
				updateRoomType(room.getTypeTagDescription());
				updateRoomArea(room.getArea());
				updateRoomCapacity(room.getAllowed_people());
				// The room name is set inside this call, padded for the tag when there is one,
				// instead of through updateName.
				updateTagAndRoomPrice(item.getRoom(), room.getRentType(), room.getType(), item.getBase_price(), item.getUnit_price());
				updateOfflinePayMark(item.getCollectionMethod(),room.getRentType());
			}
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		view.getId();
		ProductModel item = getModel();
		if (item == null) {
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		openProductDetail(item);
		NBSEventTraceEngine.onClickEventExit();
	}

	private void updatePreview(String contentUrl) {
		ImageController.setImageThumbnail(activity, iv_preview, contentUrl, R.drawable.ic_default_company_avatar);
	}

	private void updateOfflinePayMark(String collectionMethod, String rentType){
		// The offline-pay mark shows only when the rent type is "long" and the collection method
		// is "sales"; TextUtils.equals treats null as unequal here.
		if(TextUtils.equals(TYPE_LONG,rentType)&&TextUtils.equals(TYPE_COLLECTION_METHOD_SALES,collectionMethod)){
			ViewController.setVisible(true,tv_pay_offline);
		}else {
			ViewController.setVisible(false,tv_pay_offline);
		}

	}


	/**
	 * Sets the tag, the "from" labels, the price texts and the padded room name in one pass,
	 * because the name padding depends on whether the tag is shown.
	 */
	private void updateTagAndRoomPrice(RoomModel room, String rentType, String roomType, double base_price, String unit_price) {

		String strWidth = "";
		if(TYPE_SECONDS.equals(rentType)){

			ViewController.showView(linear_tag_room);
			if(LanguageType.CHINESE.toString().equals(BstXMPPPreferences.getInstance(activity).getLanguageType().toString())){

				iv_tag_room.setImageResource(R.drawable.ic_instant_z);
				iv_tag_room.getLayoutParams().width= DensityUtil.dip2px(activity,45.0f);
				iv_tag_room.getLayoutParams().height= DensityUtil.dip2px(activity,17.0f);
				strWidth=chineseWidth;

			}else {

				iv_tag_room.setImageResource(R.drawable.ic_instant_e);
				iv_tag_room.getLayoutParams().width= DensityUtil.dip2px(activity,55.0f);
				iv_tag_room.getLayoutParams().height= DensityUtil.dip2px(activity,16.0f);
				strWidth = englishWidth;
			}

			// For instant rooms the "from" label appears only when the room type is "fixed"; other
			// types hide both labels.
			if(TYPE_FIXED.equals(roomType)){
				if(LanguageType.CHINESE.toString().equals(BstXMPPPreferences.getInstance(activity).getLanguageType().toString())){
					ViewController.showView(tv_cn_from);
					ViewController.hideView(tv_en_from);

				}else{

					ViewController.showView(tv_en_from);
					ViewController.hideView(tv_cn_from);
				}
			}else {
				ViewController.hideView(tv_cn_from);
				ViewController.hideView(tv_en_from);
			}

		}else {

			// Non-instant rooms hide the tag, leave the padding empty and always show one "from"
			// label chosen by language.
			ViewController.hideView(linear_tag_room);
			if(LanguageType.CHINESE.toString().equals(BstXMPPPreferences.getInstance(activity).getLanguageType().toString())){
				ViewController.showView(tv_cn_from);
				ViewController.hideView(tv_en_from);

			}else{

				ViewController.showView(tv_en_from);
				ViewController.hideView(tv_cn_from);
			}
		}


		// Both texts come from resource format strings: base_price fills the price string and
		// unit_price the unit string.
		String strPrice = resources.getString(R.string.sb_room_item_price, base_price);
		String strUnitPrice = resources.getString(R.string.sb_room_item_unit, unit_price);
		tv_price.setText(String.valueOf(strPrice));
		tv_unit.setText(String.valueOf(strUnitPrice));
		if (room != null && !TextUtils.isEmpty(room.getName())) {

			// The padding is prepended to the name, so for a non-instant room strWidth is empty
			// and the name is unchanged.
			String strText = strWidth + room.getName();
			tv_name.setText(String.valueOf(strText));
			int lineCount = tv_name.getLineCount();
			// Truncate to two lines with a trailing ".."
			if (lineCount > 2) {
				String str = tv_name.getText().toString();
				// Example: if the second line ends at index 40 of a 60-character text, the text
				// becomes its first 38 characters plus "..", 40 characters in all; if indexEnd is
				// 0 or 1, or already at the end, the text is left as is.
				int indexEnd = Math.min(tv_name.getLineEnd(1), str.length());
				if (indexEnd >= 2 && indexEnd < str.length()) {
					str = str.substring(0, indexEnd - 2) + "..";
					tv_name.setText(str);
				}
			}
		} else {
			// A missing room or an empty name is handed to updateName, which sets null text or the
			// empty name.
			updateName(room);
		}
	}

	private void updateName(RoomModel room) {
		tv_name.setText(room == null ? null : room.getName());
	}

	private void updateRoomType(String rentType) {
		if (tv_room_type != null) {
			String strRoomType = resources.getString(R.string.sb_room_item_room_type, rentType);
			tv_room_type.setText(strRoomType);
		}
	}

	private void updateRoomArea(int area) {
		if (tv_area != null) {
			String strArea = resources.getString(R.string.sb_room_item_room_size, area);
			tv_area.setText(strArea);
		}
	}

	private void updateRoomCapacity(int capacity) {
		if (tv_capacity != null) {
			// A capacity of zero or less hides the view instead of showing a count; a positive one
			// picks the plural form for that number.
			if (capacity <= 0) {
				tv_capacity.setVisibility(View.GONE);
			} else {
				tv_capacity.setVisibility(View.VISIBLE);
				String strCapacity = resources.getQuantityString(R.plurals.sb_room_item_capacity, capacity, capacity);
				tv_capacity.setText(strCapacity);
			}
		}
	}

	private void updateDistance(double distance) {
		// Zero, negative or NaN distances hide the view and clear its text.
		if ((distance <= 0d) || Double.isNaN(distance)) {
			tv_distance.setText(null);
			tv_distance.setVisibility(View.GONE);
		} else {
			tv_distance.setVisibility(View.VISIBLE);
			tv_distance.setText(activity.getString(R.string.sb_buildings_list_distance, distance));
		}
	}

	private void openProductDetail(ProductModel model) {
		// The detail page is the mobile web "book" path with ptype=detail, the product id and the
		// current app language as query parameters, shown in FragmentWebView.
		final Uri.Builder work = ServerRequest.getMobileWebUriBuilder();
		work.appendPath("book");
		work.appendQueryParameter("ptype", "detail");
		work.appendQueryParameter("productid", String.valueOf(model.getId()));
		work.appendQueryParameter("lang", LanguageController.getStrLanguage(activity));
		final Intent intent = DetailActivityNoCollapsing.makeIntent(activity, FragmentWebView.class.getName(),
				FragmentWebView.makeArguments(work.toString(), "", false, null), true);
		activity.startActivity(intent);
	}
}

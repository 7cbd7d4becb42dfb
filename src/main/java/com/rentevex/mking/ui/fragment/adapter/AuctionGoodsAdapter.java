/*
 * Supplies auction item rows to a list. setDataList swaps in a LinkedList of AuctionGoods,
 * getCount reports its size, and getView binds each position's thumbnail and title onto a recycled
 * row. Thumbnails go through the shared ImageLoader instance with one options object built in the
 * constructor. Every row therefore loads with the same placeholder, caching and scaling rules.
 */
package com.rentevex.mking.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevex.mking.R;
import com.rentevex.mking.data.bean.AuctionGoods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;

/**
 * 
 * @类功能说明 拍卖模块-拍卖品列表适配器
 * 
 */
public class AuctionGoodsAdapter extends BaseAdapter {
 
	private Context context;

	private LayoutInflater mInflater;

	/**
	 * Holds the rows to show, and is replaced by reference on each setDataList call. Every getView
	 * reads `resoutData.get(position)` from whatever list is current.
	 */
	private LinkedList<AuctionGoods> resoutData;

	protected ImageLoader imageLoader;
	private DisplayImageOptions options;

	@SuppressWarnings("deprecation")
	public AuctionGoodsAdapter(Context context) {
		this.context = context;
		// The field has no initializer, so this check creates an empty list on every construction.
		// Until data is set, getCount returns 0.
		if (null == resoutData)
			resoutData = new LinkedList<AuctionGoods>();
		mInflater = LayoutInflater.from(context);

		imageLoader = ImageLoader.getInstance();
		// The loading_fail drawable is shown while loading, for an empty URI and on failure.
		// Memory and disc caching save refetching as rows scroll back into view. IN_SAMPLE_INT
		// decodes at an integer subsample to save memory. resetViewBeforeLoading clears a recycled
		// ImageView before its new image is requested.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_fail)
				.showImageForEmptyUri(R.drawable.loading_fail)
				.showImageOnFail(R.drawable.loading_fail).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(true)
				.build();

	}

	public void setDataList(LinkedList<AuctionGoods> data) {
		this.resoutData = data;
	}

	@Override
	public int getCount() {
		return resoutData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the AuctionGoods. Code that needs the item must
		// index the list it supplied.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = null;
		// A recycled row already holds its ViewHolder as the tag, so the child views are looked up
		// only when a row is first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else

		{
			convertView = mInflater.inflate(
					R.layout.activity_home_auction_mode_recgoods_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.imageView_thumbnail);
			holder.mv_list_paly = (LinearLayout) convertView
					.findViewById(R.id.mv_list_paly);
			holder.btn_mv_mode_list_item_oc = (Button) convertView.findViewById(R.id.btn_mv_mode_list_item_oc);
			// The holder field named for a singer is bound to the textView_puttime view.
			holder.textView_singer_name = (TextView) convertView
					.findViewById(R.id.textView_puttime);
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_title);
			convertView.setTag(holder);
		}

		// Loading is asynchronous, and the placeholder shows until the thumbnail arrives. A null
		// or empty thumbnail falls back to the empty-URI drawable.
		imageLoader.displayImage(resoutData.get(position).thumbnail,
				holder.img, options);
		holder.textView_title.setText(resoutData.get(position).title);

		return convertView;
	}

	public final class ViewHolder {
		public ImageView img;
		public LinearLayout mv_list_paly;
		public Button btn_mv_mode_list_item_oc;
		public TextView textView_title;
		public TextView textView_singer_name;
	}
}

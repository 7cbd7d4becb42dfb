/*
 * Supplies recommended auction item rows. setDataList installs a LinkedList of AuctionRecGoods.
 * getView binds each position's thumbnail, price and title to a recycled row, and gives the join
 * button a new AuctionBtnJoinListener carrying that item's id. The listener is replaced on every
 * bind, so a reused button acts for the item it currently shows. Images go through the shared
 * loader, using options fixed at construction.
 */
package com.rentevex.mking.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevex.mking.R;
import com.rentevex.mking.data.bean.AuctionRecGoods;
import com.rentevex.mking.ui.listener.AuctionBtnJoinListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;

/**
 * 
 * @类功能说明 拍卖模块-拍卖品列表适配器
 * 
 */
public class AuctionRecGoodsAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater;

	/**
	 * Holds the rows to show, and is replaced by reference on each setDataList call. No copy is
	 * made, so the caller's later edits reach the next refresh.
	 */
	private LinkedList<AuctionRecGoods> resoutData;

	protected ImageLoader imageLoader;
	private DisplayImageOptions options;

	@SuppressWarnings("deprecation")
	public AuctionRecGoodsAdapter(Context context) {
		this.context = context;
		// The field has no initializer, so this check creates an empty list on every construction.
		// Until data is set, getCount returns 0.
		if (null == resoutData)
			resoutData = new LinkedList<AuctionRecGoods>();

		mInflater = LayoutInflater.from(context);

		imageLoader = ImageLoader.getInstance();
		// One placeholder drawable covers the loading, empty-URI and failed states. Caching in
		// memory and on disc avoids refetching, and IN_SAMPLE_INT shrinks the decode by an integer
		// factor. Resetting the view stops a recycled row from keeping the previous image while
		// the new one loads.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_fail)
				.showImageForEmptyUri(R.drawable.loading_fail)
				.showImageOnFail(R.drawable.loading_fail).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(true)
				.build();

	}

	public void setDataList(LinkedList<AuctionRecGoods> data) {
		this.resoutData = data;
	}

	@Override
	public int getCount() {
		return resoutData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the AuctionRecGoods. Code that needs the item
		// must index the list it supplied.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = null;
		// A recycled row carries its ViewHolder as its tag, so findViewById runs only for newly
		// inflated rows.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else

		{
			convertView = mInflater.inflate(R.layout.activity_home_auction_mode_recgoods_item,
					null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imageView_thumbnail);
			holder.button_join  = (Button) convertView
					.findViewById(R.id.button_join);
			holder.textView_price = (TextView) convertView
					.findViewById(R.id.textView_price);
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_title);
			convertView.setTag(holder);
		}

		// The thumbnail loads asynchronously. The join listener is then rebuilt for this
		// position's id, so a recycled row never keeps the id of an item it showed before.
		imageLoader.displayImage(resoutData.get(position).thumbnail, holder.img,
				options);
		//添加监听按钮
		holder.button_join.setOnClickListener(new AuctionBtnJoinListener(context, resoutData.get(position).id));
		// The price is appended to the label by string concatenation, so its text form is shown
		// exactly as stored.
		holder.textView_price.setText("竞拍价：￥"+resoutData.get(position).price);
		holder.textView_title.setText(resoutData.get(position).title);
		return convertView;
	}

	public final class ViewHolder {
		public ImageView img;
		public Button button_join;
		public TextView textView_price;
		public TextView textView_title;

	}
}

/*
 * Lists news items. The constructor or setDataList installs a LinkedList of News, with null turned
 * into an empty list, and getCount reports its size. getView binds each row's thumbnail, title and
 * comment count to a recycled row. It also sets a MvinfoListItemListener carrying the item's id on
 * the whole row layout. Thumbnails load through the shared image loader, using options built once.
 */
package com.rentevex.mking.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentevex.mking.R;
import com.rentevex.mking.data.bean.News;
import com.rentevex.mking.ui.listener.MvinfoListItemListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;

public class MkinfoListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater;

	private LinkedList<News> resoutData;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;

	@SuppressWarnings("deprecation")
	public MkinfoListAdapter(Context context,   LinkedList<News> resoutData ) {
		this.context = context;
		mInflater = LayoutInflater.from(context); 
		// The list can be supplied at construction. A null argument is swapped for an empty list
		// so getCount and getView have something to read.
		this.resoutData =resoutData== null ? new LinkedList<News>() : resoutData; 

		imageLoader = ImageLoader.getInstance();
		// IN_SAMPLE_POWER_OF_2 subsamples the decoded thumbnail by a power of two. The other
		// options give the placeholder, caching and view-reset behaviour used by each list here.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_fail)
				.showImageForEmptyUri(R.drawable.loading_fail)
				.showImageOnFail(R.drawable.loading_fail).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.resetViewBeforeLoading(true)
				.build();

	}

	public void setDataList(LinkedList<News> resoutData) {
		// Null becomes an empty list, and a non-null list is kept by reference, not copied.
		if (resoutData == null) {
			this.resoutData = new LinkedList<News>();
		} else {
			this.resoutData = resoutData;
		}
	}

	@Override
	public int getCount() {
		return resoutData == null ? 0 : resoutData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the News item. Code that needs the item must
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
		// A recycled row carries its ViewHolder as its tag, so findViewById runs only for newly
		// inflated rows.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else

		{
			convertView = mInflater.inflate(R.layout.activity_home_mkinfo_mode_list_item, null);
			holder = new ViewHolder();
			// The row layout is kept in the holder so each bind can attach the click listener to
			// the whole item.
			holder.mkinfo_mode_list_item = (RelativeLayout)convertView.findViewById(R.id.mkinfo_mode_list_item);
			holder.img = (ImageView) convertView.findViewById(R.id.mkinfo_list_img);
				holder.btn_comment = (Button) convertView
					.findViewById(R.id.btn_registered_sumi);
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_title);
			// The comments count is written into the view with id textView_puttime.
			holder.textView_comments = (TextView) convertView
					.findViewById(R.id.textView_puttime);
			convertView.setTag(holder);
		}

		// Each bind loads the thumbnail asynchronously. It then replaces the row's click listener
		// with one built for this position's id, so a recycled row opens the item it now shows.
		imageLoader.displayImage(resoutData.get(position).thumbnail,holder.img, options);
		//添加监听按钮
		holder.mkinfo_mode_list_item.setOnClickListener(new MvinfoListItemListener(context, resoutData.get(position).id));
		holder.textView_title.setText(resoutData.get(position).title);
		// `comments` is handed to setText as it is, so it has to stay a CharSequence. A number
		// would be read as a resource id.
		holder.textView_comments.setText(resoutData.get(position).comments);
		return convertView;
	}

	public final class ViewHolder {
		public RelativeLayout mkinfo_mode_list_item;
		public ImageView img;
		public Button btn_comment;
		public TextView textView_title;
		public TextView textView_comments;
	}
}

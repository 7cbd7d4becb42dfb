/*
 * Turns a list of CommentItem beans into rows showing avatar, nickname, comment text, formatted
 * creation time and support count. The adapter starts with an empty list. setDataList replaces it
 * by reference, and getDataList hands back that same list, so a caller can add to it and then
 * refresh. getView inflates a row only when no reused view is given, caches the row's widgets in a
 * ViewHolder in the view tag, and then rebinds every field from the bean at that position.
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
import com.rentevex.mking.data.bean.CommentItem;
import com.rentevex.mking.tool.Time;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;

public class MvCommentListAdapter extends BaseAdapter {
	private LinkedList<CommentItem> resoutData;
	private Context context;
	private LayoutInflater mInflater;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;

	public MvCommentListAdapter(Context context) {
		this.context = context;
		// The field starts null, so this always creates the list, and getCount has something to
		// size before setDataList runs.
		if (resoutData == null) {
			resoutData = new LinkedList<CommentItem>();
		}
		this.resoutData = resoutData;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Avatars use the same placeholder for loading, an empty URI and failure. They are cached
		// in memory and on disc, and their EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_fail)
				.showImageForEmptyUri(R.drawable.loading_fail)
				.showImageOnFail(R.drawable.loading_fail).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.resetViewBeforeLoading(true).build();
	}

	/**
	 * Stores the given list as is. The list view shows it only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setDataList(LinkedList<CommentItem> resoutData) {
		this.resoutData = resoutData;
	}

	/**
	 * Returns the adapter's own list, not a copy, so any change to it alters what getCount and
	 * getView read.
	 */
	public LinkedList<CommentItem> getDataList() {
		return resoutData;
	}

	@Override
	public int getCount() {
		return resoutData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The tag holds the ViewHolder set when the row was first inflated, so a reused row skips
		// every findViewById call.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(
					R.layout.activity_home_mkinfo_newcomment_mode_list_item,
					null);
			holder = new ViewHolder();
			// 图片加载
			holder.img = (ImageView) convertView
					.findViewById(R.id.mkinfo_list_img);
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_title);
			holder.textView_hot_comment_item = (TextView) convertView
					.findViewById(R.id.textView_hot_comment_item);
			// 时间评论数
			holder.textView_mv_time = (TextView) convertView
					.findViewById(R.id.textView_hot_comment_time);
			holder.textView_comment_hot_num = (TextView) convertView
					.findViewById(R.id.textView_comment_hot_num);

			holder.btn_registered_sumi = (Button) convertView
					.findViewById(R.id.btn_registered_sumi);

			convertView.setTag(holder);
		}
		// 绑定数据
		imageLoader.displayImage(resoutData.get(position).avatar, holder.img,
				options);

		holder.textView_title.setText(resoutData.get(position).nickname);

		holder.textView_hot_comment_item.setText(resoutData.get(position).content);

		// create_time goes through Time.timeStamp2Date with the given pattern, and the string it
		// returns is shown as the comment time.
		holder.textView_mv_time.setText(Time.timeStamp2Date(
				resoutData.get(position).create_time, "yyyy-MM-dd HH:mm:ss"));

		holder.textView_comment_hot_num.setText(resoutData.get(position).support);

		return convertView;
	}

	/**
	 * Caches the row's widgets after the first lookup, so rebinding a reused row only sets values.
	 */
	public final class ViewHolder {
		public ImageView img;
		public TextView textView_title;

		public TextView textView_hot_comment_item;
		public TextView textView_mv_time;
		public TextView textView_comment_hot_num;

		public Button btn_registered_sumi;

	}

}

/*
 * Shows rows of hot comments. setCommenthotlist installs a LinkedList of CommentHot, turning null
 * into an empty list, and getCount reports its size. getView binds each row's avatar, nickname,
 * formatted creation time, content and support count to a recycled row. Avatars load through the
 * shared image loader, using rounded-corner options built once in the constructor.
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
import com.rentevex.mking.data.bean.CommentHot;
import com.rentevex.mking.tool.Time;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedList;

public class MkinfoHotCommentListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater;

	/**
	 * Holds the hot comments, and is replaced by reference on each setter call. No copy is made,
	 * so later edits to the caller's list show on the next refresh.
	 */
	private LinkedList<CommentHot> commenthotlist;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;

	@SuppressWarnings("deprecation")
	public MkinfoHotCommentListAdapter(Context context) {
		this.context = context;
		// The field has no initializer, so this check creates an empty list on every construction.
		// Until data is set, getCount returns 0.
		if (null == commenthotlist)
			commenthotlist = new LinkedList<CommentHot>();
		mInflater = LayoutInflater.from(context);

		imageLoader = ImageLoader.getInstance();
		// EXACTLY_STRETCHED scales the avatar to the target view's size, enlarging it when needed.
		// RoundedBitmapDisplayer(80) draws it with an 80-pixel corner radius. The loading_fail
		// drawable covers the loading, empty-URI and failed states, and memory plus disc caching
		// saves refetching.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_fail)
				.showImageForEmptyUri(R.drawable.loading_fail)
				.showImageOnFail(R.drawable.loading_fail).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(80)).build();

	}

	public void setCommenthotlist(LinkedList<CommentHot> commenthotlist) {
		// A null argument becomes an empty list, so the list is non-null after any setter call and
		// getView can index it directly.
		if (commenthotlist == null) {
			this.commenthotlist = new LinkedList<CommentHot>();
		} else {
			this.commenthotlist = commenthotlist;
		}
	}

	@Override
	public int getCount() {
		// The null branch returns 0 rows whenever no list is held.
		return commenthotlist == null ? 0 : commenthotlist.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row carries its ViewHolder as its tag, so the five findViewById lookups run
		// only for newly inflated rows.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else

		{
			convertView = mInflater.inflate(
					R.layout.activity_home_mkinfo_hotcomment_mode_list_item,
					null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.mkinfo_list_img);
			holder.textView_title = (TextView) convertView
					.findViewById(R.id.textView_title);
			holder.textView_hot_comment_time = (TextView) convertView
					.findViewById(R.id.textView_hot_comment_time);
			holder.textView_hot_comment_item = (TextView) convertView
					.findViewById(R.id.textView_hot_comment_item);
			holder.textView_comment_hot_num = (TextView) convertView
					.findViewById(R.id.textView_comment_hot_num);

			convertView.setTag(holder);
		}

		// The avatar loads asynchronously, and the placeholder stays until it arrives.
		imageLoader.displayImage(this.commenthotlist.get(position).avatar,
				holder.img, options);
		holder.textView_title.setText(this.commenthotlist.get(position).nickname);
		// `create_time` goes through `Time.timeStamp2Date`, with null as the second argument,
		// before it is shown as the row's time.
		holder.textView_hot_comment_time.setText(Time.timeStamp2Date(
				this.commenthotlist.get(position).create_time, null));
		holder.textView_hot_comment_item.setText(this.commenthotlist.get(position).content);
		// `support` is handed to setText as it is, so it has to stay a CharSequence.
		// `TextView.setText(int)` would read a number as a resource id.
		holder.textView_comment_hot_num.setText(this.commenthotlist.get(position).support);
		return convertView;
	}

	public final class ViewHolder {
		public ImageView img;
		public Button btn_comment;
		public TextView textView_title;
		public TextView textView_hot_comment_time;
		public TextView textView_hot_comment_item;
		public TextView textView_comment_hot_num;

	}
}

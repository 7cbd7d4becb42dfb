/*
 * Shows a list of MV beans as rows of thumbnail, title and singer name. The constructor sets up an
 * empty list, the inflater and the image options. setCollectionlist replaces the list, and getView
 * reads each bean by position, reusing row widgets through a ViewHolder kept in the view tag.
 */
package com.rentevex.mking.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevex.mking.R;
import com.rentevex.mking.data.bean.MV;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;

public class MvRecommentListAdapter extends BaseAdapter {
	private LinkedList<MV> collectionlist;
	private Context context;
	private LayoutInflater mInflater;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;

	public MvRecommentListAdapter(Context context) {
		this.context = context;
		// The field is null at this point, so the adapter always starts with an empty list and
		// getCount returns 0 until setCollectionlist is called.
		if (collectionlist == null) {
			collectionlist = new LinkedList<MV>();
		}
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// The placeholder drawable covers loading, an empty URI and failure.
		// resetViewBeforeLoading blanks a reused ImageView while the new picture loads, and
		// caching in memory and on disc avoids downloading the same thumbnail again.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_fail)
				.showImageForEmptyUri(R.drawable.loading_fail)
				.showImageOnFail(R.drawable.loading_fail).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.resetViewBeforeLoading(true).build();

	}

	/**
	 * A null list is stored as an empty one, so getCount never reads a null list.
	 */
	public void setCollectionlist(LinkedList<MV> collectionlist) {
		// A non-null list is stored by reference, not copied. The adapter does not call
		// notifyDataSetChanged, so the list view shows the new rows only after the caller does.
		this.collectionlist = collectionlist == null ? new LinkedList<MV>() : collectionlist;
	}

	@Override
	public int getCount() {
		// With 5 beans in the list this returns 5, and the list view then calls getView only for
		// positions 0 to 4.
		return collectionlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the MV bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A reused row already holds its ViewHolder in the tag, so inflation and findViewById
		// happen once per row view.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(
					R.layout.activity_mv_recomment_list_item, null);
			holder = new ViewHolder();
			// 图片加载
			holder.img = (ImageView) convertView
					.findViewById(R.id.collectionlist_img);

			holder.textView_collectiontitle = (TextView) convertView
					.findViewById(R.id.textView_collectiontitle);

			holder.textView_collection_singername = (TextView) convertView
					.findViewById(R.id.textView_collection_singername);

			convertView.setTag(holder);
		}
		// 绑定数据
		imageLoader.displayImage(collectionlist.get(position).photo,
				holder.img, options);

		// The title and singer name are set on every bind, which overwrites the text left over
		// from the row's previous item.
		holder.textView_collectiontitle
				.setText(collectionlist.get(position).Name);

		holder.textView_collection_singername
				.setText(collectionlist.get(position).singerName);

		return convertView;
	}

	public final class ViewHolder {
		public ImageView img;
		public TextView textView_collectiontitle;
		public TextView textView_collection_singername;
	}
}

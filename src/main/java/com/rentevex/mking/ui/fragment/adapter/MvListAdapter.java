/*
 * Backs a list of MV beans. Each row shows a thumbnail, a title and a singer name, plus buttons
 * for close, recommend, collect, share and delete. The constructor and setDataList both replace a
 * null list with an empty one, so getCount and getView always have a list to read. Each getView
 * call reuses the row's widgets from a ViewHolder in the view tag. It then loads the photo and
 * attaches new listeners that carry the bean's Id, Name or photo at that position.
 */
package com.rentevex.mking.ui.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevex.mking.R;
import com.rentevex.mking.data.bean.MV;
import com.rentevex.mking.ui.listener.MvListItemBtnCollectionListener;
import com.rentevex.mking.ui.listener.MvListItemBtnListener;
import com.rentevex.mking.ui.listener.MvListItemBtnRecommentListener;
import com.rentevex.mking.ui.listener.MvListItemBtnShearListener;
import com.rentevex.mking.ui.listener.MvListItemImgListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;

public class MvListAdapter extends BaseAdapter {

	protected ImageLoader imageLoader;

	private LinkedList<MV> resoutData;
	private Context context;
	private LayoutInflater mInflater;
	private Handler handler;

	private DisplayImageOptions options;

	public MvListAdapter(Context context, LinkedList<MV> resoutData) {
		this.context = context;
		// Turning null into an empty list here means the adapter can be built before any data has
		// arrived.
		if (resoutData == null) {
			resoutData = new LinkedList<MV>();
		}
		this.resoutData = resoutData;
		mInflater = LayoutInflater.from(context);
		// 初始化 图片加载数据
		imageLoader = ImageLoader.getInstance();
		// The same placeholder is used for loading, an empty URI and failure. Images are cached in
		// memory and on disc, EXIF orientation is applied, and the image is stretched exactly to
		// the view.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_fail)
				.showImageForEmptyUri(R.drawable.loading_fail)
				.showImageOnFail(R.drawable.loading_fail).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.resetViewBeforeLoading(true).build();
	}

	/**
	 * A null list becomes empty, and any other list is kept by reference. Neither path calls
	 * notifyDataSetChanged, so the caller must trigger the redraw.
	 */
	public void setDataList(LinkedList<MV> resoutData) {
		if (resoutData == null) {
			this.resoutData = new LinkedList<MV>();
		} else {
			this.resoutData = resoutData;
		}
	}

	@Override
	public int getCount() {
		// A list of 3 MV beans gives 3 rows, and getView is then asked for positions 0 to 2.
		return resoutData == null ? 0 : resoutData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the MV at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The ViewHolder stored in the tag lets a reused row skip inflation and every findViewById
		// call.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(
					R.layout.activity_home_mv_mode_list_item, null);
			holder = new ViewHolder();
			// 图片加载
			holder.img = (ImageView) convertView.findViewById(R.id.mv_list_img);
			holder.mv_list_paly = (LinearLayout) convertView
					.findViewById(R.id.mv_list_paly);
			holder.btn_mv_mode_list_item_oc = (Button) convertView
					.findViewById(R.id.btn_mv_mode_list_item_oc);
			holder.btn_mv_recomment = (Button) convertView
					.findViewById(R.id.btn_mv_recomment);
			holder.btn_mv_collection = (Button) convertView
					.findViewById(R.id.btn_mv_collection);
			holder.btn_mv_shear = (Button) convertView
					.findViewById(R.id.btn_mv_shear);
			holder.btn_mv_del = (Button) convertView
					.findViewById(R.id.btn_mv_del);

			// The singer name is shown in the view with id textView_puttime, and the MV name in
			// textView_title.
			holder.textView_singer_name = (TextView) convertView
					.findViewById(R.id.textView_puttime);
			holder.textView_name = (TextView) convertView
					.findViewById(R.id.textView_title);

			convertView.setTag(holder);
		}
		// 绑定数据
		imageLoader
				.displayImage(resoutData.get(position).photo, holder.img, options);
		// 图片监听

		holder.img.setOnClickListener(new MvListItemImgListener(context,
				resoutData.get(position).Id));

		// 关闭功能键
		holder.btn_mv_mode_list_item_oc.setOnClickListener(new MvListItemBtnListener(
				holder.mv_list_paly,holder.btn_mv_mode_list_item_oc));

		// 推荐按钮
		holder.btn_mv_recomment.setOnClickListener(new MvListItemBtnRecommentListener(context,
				resoutData.get(position).Id));
		// 收藏按钮
		holder.btn_mv_collection.setOnClickListener(new MvListItemBtnCollectionListener(
				context, resoutData.get(position).Id));
		// 分享按钮
		holder.btn_mv_shear.setOnClickListener(new MvListItemBtnShearListener(context,
				resoutData.get(position).Name, resoutData.get(position).photo));
		// 删除按钮
		holder.btn_mv_del.setOnClickListener(new MvListItemBtnListener(holder.mv_list_paly,holder.btn_mv_mode_list_item_oc));

		holder.textView_singer_name
				.setText(resoutData.get(position).singerName);
		holder.textView_name.setText(resoutData.get(position).Name);

		return convertView;
	}

	// 存放控件
	public final class ViewHolder {
		public ImageView img;
		public LinearLayout mv_list_paly;
		public Button btn_mv_mode_list_item_oc;
		public Button btn_mv_recomment;
		public Button btn_mv_collection;
		public Button btn_mv_shear;
		public Button btn_mv_del;
		public TextView textView_singer_name;
		public TextView textView_name;
	}

}

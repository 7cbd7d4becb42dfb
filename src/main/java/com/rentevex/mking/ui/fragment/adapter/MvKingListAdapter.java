/*
 * Backs a list of MVKingVideo beans. Each row shows a thumbnail, a name and a singer name, plus
 * buttons for close, recommend, collect, share and delete. The constructor and setDataList both
 * turn a null list into an empty one, so getCount and getView index a real list. On every getView
 * call the row is rebound: the image is loaded by URL, and each button gets a new listener built
 * from the current bean's id, name or photo.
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
import com.rentevex.mking.data.bean.MVKingVideo;
import com.rentevex.mking.ui.listener.MvListItemBtnCollectionListener;
import com.rentevex.mking.ui.listener.MvListItemBtnListener;
import com.rentevex.mking.ui.listener.MvListItemBtnRecommentListener;
import com.rentevex.mking.ui.listener.MvListItemBtnShearListener;
import com.rentevex.mking.ui.listener.MvListItemImgListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;

public class MvKingListAdapter extends BaseAdapter {

	protected ImageLoader imageLoader;

	private LinkedList<MVKingVideo> resoutData;
	private Context context;
	private LayoutInflater mInflater;
	private Handler handler;

	private DisplayImageOptions options;

	public MvKingListAdapter(Context context, LinkedList<MVKingVideo> resoutData) {
		this.context = context;
		// A null argument becomes an empty list before it is stored, so getView never indexes a
		// null list.
		if (resoutData == null) {
			resoutData = new LinkedList<MVKingVideo>();
		}
		this.resoutData = resoutData;
		mInflater = LayoutInflater.from(context);
		// 初始化 图片加载数据
		imageLoader = ImageLoader.getInstance();
		// One placeholder drawable covers loading, empty URI and failure. Images are cached in
		// memory and on disc and stretched to the view size. resetViewBeforeLoading stops a reused
		// row from showing the old thumbnail.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_fail)
				.showImageForEmptyUri(R.drawable.loading_fail)
				.showImageOnFail(R.drawable.loading_fail).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.resetViewBeforeLoading(true).build();
	}

	/**
	 * Follows the same null rule as the constructor. It does not call notifyDataSetChanged, so the
	 * caller must do so for the new rows to show.
	 */
	public void setDataList(LinkedList<MVKingVideo> resoutData) {
		if (resoutData == null) {
			this.resoutData = new LinkedList<MVKingVideo>();
		} else {
			this.resoutData = resoutData;
		}
	}

	@Override
	public int getCount() {
		// An empty list gives 0, and the list view then calls getView for no rows.
		return resoutData == null ? 0 : resoutData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the MVKingVideo bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A reused row brings its ViewHolder in the tag, so the widget lookups in the else branch
		// run once per inflated row.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(
					R.layout.activity_home_mv_king_mode_list_item, null);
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

			// The singer name goes into the view with id textView_puttime, and the video name into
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
				resoutData.get(position).id));

		// 关闭功能键
		holder.btn_mv_mode_list_item_oc.setOnClickListener(new MvListItemBtnListener(
				holder.mv_list_paly,holder.btn_mv_mode_list_item_oc));

		// 推荐按钮
		holder.btn_mv_recomment.setOnClickListener(new MvListItemBtnRecommentListener(context,
				resoutData.get(position).id));
		// 收藏按钮
		holder.btn_mv_collection.setOnClickListener(new MvListItemBtnCollectionListener(
				context, resoutData.get(position).id));
		// 分享按钮
		holder.btn_mv_shear.setOnClickListener(new MvListItemBtnShearListener(context,
				resoutData.get(position).name, resoutData.get(position).photo));
		// 删除按钮
		holder.btn_mv_del.setOnClickListener(new MvListItemBtnListener(holder.mv_list_paly,holder.btn_mv_mode_list_item_oc));

		// The labels are set on every bind, so a reused row's old text is always overwritten.
		holder.textView_singer_name
				.setText(resoutData.get(position).singerName);
		holder.textView_name.setText(resoutData.get(position).name);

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

/*
 * Feeds a list view with singer music-video rows taken from a linked list of SingVideo items.
 * getCount and getView always read whichever list is currently held, so a list swapped in through
 * setDataList is what the next redraw shows. getView reuses rows through a ViewHolder stored as
 * the row's tag. It fills the text fields directly and hands each thumbnail to the shared
 * ImageLoader with the display options built once in the constructor.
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
import com.rentevex.mking.data.bean.SingVideo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;

public class SingerMvListAdapter extends BaseAdapter {

	private Context context;

    /**
     * Rows shown by the list; it starts as an empty list, so getCount returns 0 until data is set.
     */
    private LinkedList<SingVideo> resoutData;
	
    private LayoutInflater mInflater;  

    protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public SingerMvListAdapter(Context context) {
		super();
		this.context = context;
		
		if(resoutData==null){
			resoutData = new LinkedList<SingVideo>();
		}
		this.resoutData = resoutData;
		mInflater = LayoutInflater.from(context);
		imageLoader=ImageLoader.getInstance();
		
		// One drawable serves while loading, for an empty URI and on failure. Resetting the view
		// before loading keeps a recycled row from briefly showing the previous row's thumbnail.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading_fail)
			.showImageForEmptyUri(R.drawable.loading_fail)
			.showImageOnFail(R.drawable.loading_fail) 
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.resetViewBeforeLoading(true)
			.build();		
	}
	
	public void setDataList(LinkedList<SingVideo> resoutData){
		this.resoutData=resoutData;
	}
	
	public LinkedList<SingVideo> getDataList(){
		return resoutData;
	}
	
	@Override
	public int getCount() {
		return resoutData.size();
	}

	/**
	 * Returns the boxed position, not the SingVideo; callers that need the item read it through
	 * getDataList.
	 */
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
        // A recycled row already carries its ViewHolder as a tag, so the four findViewById lookups
        // run only when a row is first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.singmv_mv_list_item, null);
            holder = new ViewHolder();
            
            holder.img = (ImageView) convertView.findViewById(R.id.imageView_mv_pic);
			holder.textView_singer_name= (TextView) convertView.findViewById(R.id.textView_mv_singer);
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_mv_name);
            holder.textView_mv_time = (TextView) convertView.findViewById(R.id.textView_mv_time);

           convertView.setTag(holder);
        }	
        			
		// Position indexes straight into the list and must be below getCount; the singer name is
		// shown with a dash prefix, e.g. "——Name".
		imageLoader.displayImage(resoutData.get(position).thumbnail, holder.img, options);
		holder.textView_singer_name.setText("——"+resoutData.get(position).singerName);
		holder.textView_name.setText(resoutData.get(position).name);
		holder.textView_mv_time.setText(resoutData.get(position).duration);
		
		return convertView;
	}
    public final class ViewHolder{  
        public ImageView img;  
        public TextView textView_singer_name;  
        public TextView textView_name;  
        public TextView textView_mv_time; 
    }   
}

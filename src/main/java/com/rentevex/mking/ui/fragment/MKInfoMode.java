/*
 * Shows a news list by category: a Gallery of category tabs, a header image and title, and a
 * pull-to-refresh list that fetches the next page when its last item becomes visible. Selecting a
 * tab, pulling and reaching the end each call doGetMvInfo with cid, page and a type, then start
 * the request. The callback parses the reply, stores allnews, replaces resoutData for first or
 * refreshed pages and posts a code to handler. handler updates the header and list on its own
 * thread. For a failed or empty load-more reply it steps page back.
 */
package com.rentevex.mking.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentevex.mking.R;
import com.rentevex.mking.common.Config;
import com.rentevex.mking.common.RSACoder;
import com.rentevex.mking.common.StringUtil;
import com.rentevex.mking.common.Uris;
import com.rentevex.mking.data.JsonAnalytical;
import com.rentevex.mking.data.bean.AllNews;
import com.rentevex.mking.data.bean.News;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.network.i.IDataProcessing;
import com.rentevex.mking.ui.fragment.adapter.GallerTopBarAdapterNews;
import com.rentevex.mking.ui.fragment.adapter.MkinfoListAdapter;
import com.rentevex.mking.ui.widget.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MKInfoMode extends Fragment {

	private View view = null;// 当前view

	private AllNews allnews;// 所有新闻对象

	private ImageView mkinfo_list_img;// 新闻图片

	private TextView textView_title;// 新闻标题
	private GallerTopBarAdapterNews gallerTopBarAdapterNews;// 头部导航适配器
	private Gallery galler_top_bar;// 头部导航

	private PullToRefreshListView mkinfo_mode_list;// 下拉刷新列表控件
	private MkinfoListAdapter mkinfoListAdapter;
	// 新闻列表数据
	private LinkedList<News> resoutData;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader;// 图片加载器

	private int getDataNull = 1000;// 为空
	/**
	 * These three are final because the switch in doGetMvInfo uses them as case labels, which must
	 * be constant expressions. Values 0, 1 and 2 are both request types and Message.what codes,
	 * while 6, 7, 10 and 1000 are only codes.
	 */
	private final int getDataDefoult = 0;// 默认
	private final int getDataRefresh = 1;// 刷新
	private final int getDataLoadMode = 2;// 加载
	private int getDataLoadModeNoData = 10;// 加载没有数据
	private int getDataDefoultErr = 6;// 默认失败
	private int getDataRLErr = 7;// ，刷新加载失败
	/**
	 * Tab 0 sets this to "default" and tabs 1 to 4 set "1" to "4". It is sent with every request
	 * through StringUtil.EncryptRSA.
	 */
	private String cid = "default";// 当前分类
	private int page = 1;// 页数
	private ResultBean result = null;// 返回数据

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Images use the loading_fail drawable while loading, for empty URIs and on failure, are
		// cached in memory and on disk, and are downsampled by powers of two.
		imageLoader = ImageLoader.getInstance();
		// 图片选项
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_fail) // resource //
																// or // drawable
				.showImageForEmptyUri(R.drawable.loading_fail) // resource or
																// drawable
				.showImageOnFail(R.drawable.loading_fail) // resource or
															// drawable
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.resetViewBeforeLoading(true).build();
		view = inflater.inflate(R.layout.activity_home_mkinfo_mode, container,
				false);
		mkinfo_list_img = (ImageView) view.findViewById(R.id.mkinfo_list_img);
		textView_title = (TextView) view.findViewById(R.id.textView_title);

		galler_top_bar = (Gallery) view.findViewById(R.id.galler_top_bar);
		gallerTopBarAdapterNews = new GallerTopBarAdapterNews(getActivity());
		galler_top_bar.setAdapter(gallerTopBarAdapterNews);
		galler_top_bar
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// A position beyond 4 keeps the previous cid. For example, selecting tab 2
						// sends cid "2" with page "1".
						if (arg2 == 0) {
							cid = "default";
						} else if (arg2 == 1) {
							cid = "1";
						} else if (arg2 == 2) {
							cid = "2";
						} else if (arg2 == 3) {
							cid = "3";
						} else if (arg2 == 4) {
							cid = "4";
						}
		
						// Changing tab restarts paging at 1 and uses the refresh type, so the
						// reply replaces the list rather than adding to it.
						page = 1;

						// No loading dialog is shown for this request, though handler still calls
						// closeDialog on every code.
						doGetMvInfo(cid, String.valueOf(page), getDataRefresh)
								.start();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		mkinfo_mode_list = (PullToRefreshListView) view
				.findViewById(R.id.mkinfo_mode_list);
		// 设置适配器
		resoutData = new LinkedList<News>();
		// The adapter starts with an empty list; default and refresh replies later hand it the
		// list from the reply.
		mkinfoListAdapter = new MkinfoListAdapter(getActivity(), resoutData);
		mkinfo_mode_list.setAdapter(mkinfoListAdapter);

		// Set a listener to be invoked when the list should be refreshed.
		mkinfo_mode_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// The label shows the current date and time in abbreviated form as the last
				// update.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				page = 1;
				doGetMvInfo(cid, String.valueOf(page), getDataRefresh).start();
			}
		});
		mkinfo_mode_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// The page counter moves before the request; a reply with no items or a failed one
				// moves it back in handler, so the same page is asked for again next time.
				page = page + 1;
				// Example: with page 3 loaded, reaching the end sets page to 4 and requests it. An
				// empty reply gives getDataLoadModeNoData and page returns to 3, so the next time
				// the end is reached page 4 is requested again.
				doGetMvInfo(cid, String.valueOf(page), getDataLoadMode).start();
			}
		});

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the in-memory images are dropped on pause; the disk cache is kept.
		imageLoader.clearMemoryCache();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			LoadingDialog.closeDialog();
			// The default and refresh branches both show the thumbnail and title of allnews in the
			// header, but only refresh ends the pull animation.
			if (msg.what == getDataDefoult) {
				imageLoader.displayImage(allnews.thumbnail, mkinfo_list_img,
						options);
				textView_title.setText(allnews.title);
				mkinfoListAdapter.setDataList(resoutData);
				mkinfoListAdapter.notifyDataSetChanged();
			} else if (msg.what == getDataLoadMode) {
				// msg.obj here always holds a non-empty list, because doGetMvInfo sends this code
				// only in that case. Its items are appended after the ones already shown.
				resoutData.addAll((LinkedList<News>) msg.obj);
				mkinfoListAdapter.setDataList(resoutData);
				mkinfoListAdapter.notifyDataSetChanged();
				mkinfo_mode_list.onRefreshComplete();
			} else if (msg.what == getDataRefresh) {
				imageLoader.displayImage(allnews.thumbnail, mkinfo_list_img,
						options);
				textView_title.setText(allnews.title);
				mkinfoListAdapter.setDataList(resoutData);
				mkinfoListAdapter.notifyDataSetChanged();
				mkinfo_mode_list.onRefreshComplete();
			} else if (msg.what == getDataRLErr) {
				// obj is the message of the reply that failed, arg1 the type of its request.
				// Concatenating "" turns a null message into the text "null".
				Toast.makeText(getActivity(),
						msg.obj + "", Toast.LENGTH_SHORT).show();
				mkinfo_mode_list.onRefreshComplete();
				// Only a failed load-more steps page back; a failed refresh keeps page at 1.
				if (msg.arg1 == getDataLoadMode) {
					page = page - 1;
				}
			} else if (msg.what == getDataDefoultErr) {
				// A failed default load only shows the message and leaves the list and header as
				// they were.
				Toast.makeText(getActivity(),
						msg.obj + "", Toast.LENGTH_SHORT).show();
			} else if(msg.what==getDataLoadModeNoData){
				// An empty next page steps page back but does not call onRefreshComplete.
				page=page-1;
			} else if (msg.what == getDataNull) {
				mkinfo_mode_list.onRefreshComplete();
				if (msg.arg1 == getDataLoadMode) {
					page = page - 1;
				}
			}
		}
	};

	// 取得最新资讯
	public Network doGetMvInfo(String cid, String page, final int type) {
		// Shared public parameters go first, then cid and page, each passed through
		// StringUtil.EncryptRSA with RSACoder.Public_KEY.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("cid", StringUtil.EncryptRSA(cid,
				RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("page", StringUtil.EncryptRSA(page,
				RSACoder.Public_KEY)));
		// The Network is returned unstarted; each caller calls start() on it.
		return new Network(1, params,
				Config.HOME_API + Uris.NEWS, new IDataProcessing() {
					@Override
					public void doSome(String s) {
						System.out.println(s);
						result = JsonAnalytical.getMvInfoData(s);
						if (result != null) {
							if (result.getResCode().equals("1")) {
								// allnews is replaced on every successful reply, load-more
								// included, and handler reads it for the header.
								allnews = (AllNews) result.getResoutData();
								// A new Message has what 0, the same value as getDataDefoult, so a
								// type outside the switch's cases would reach handler as a default
								// load.
								Message msg = new Message();
								switch (type) {
								case getDataDefoult:
									// The whole list is swapped here, on the callback's thread,
									// before the message is sent, so handler passes the new list
									// to the adapter.
									resoutData = allnews.newslist;
									msg.what = getDataDefoult;
									break;
								case getDataRefresh:
									resoutData = allnews.newslist;
									msg.what = getDataRefresh;
									break;
								case getDataLoadMode:
									LinkedList<News> tempNews=allnews.newslist;
									// A null or empty page becomes getDataLoadModeNoData, so
									// handler undoes the page increment.
									if(tempNews!=null&&tempNews.size()>0){
										msg.obj = tempNews;
										msg.what = getDataLoadMode;
									}else{
										msg.what = getDataLoadModeNoData;
									}
									break;
								default:
									break;
								}
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.obj = result.getMessage();
								// arg1 carries the request type so handler can recognise a failed
								// load-more, the one case in which it steps page back.
								msg.arg1 = type;
								if (type == getDataDefoult) {
									msg.what = getDataDefoultErr;
								} else if (type == getDataRefresh
										|| type == getDataLoadMode) {
									msg.what = getDataRLErr;
								}
								handler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = getDataNull;
							// As with a failed reply, arg1 lets handler step page back when a
							// load-more gets no parsable result.
							msg.arg1 = type;
							handler.sendMessage(msg);
						}
					}
				});
	}

}

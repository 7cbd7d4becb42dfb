/*
 * Shows the auction screen: a pull-to-refresh scroll view holding an auto-scrolling advert pager
 * with a dot indicator, a recommended-goods grid and a goods grid. onCreateView wires the views
 * and starts a request built by doGetAuction. That request's callback parses the reply, stores the
 * parsed Auction in auctionData and posts a code to handler. handler closes the loading dialog and
 * then either fills the pager and grids or shows the empty notice, so auctionData must be set
 * before the success code is sent. Pausing or destroying the fragment interrupts the request held
 * in net.
 */
package com.rentevex.mking.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rentevex.mking.R;
import com.rentevex.mking.common.Config;
import com.rentevex.mking.common.RSACoder;
import com.rentevex.mking.common.StringUtil;
import com.rentevex.mking.common.Uris;
import com.rentevex.mking.data.JsonAnalytical;
import com.rentevex.mking.data.bean.Auction;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.network.i.IDataProcessing;
import com.rentevex.mking.ui.fragment.adapter.AuctionGoodsAdapter;
import com.rentevex.mking.ui.fragment.adapter.AuctionRecGoodsAdapter;
import com.rentevex.mking.ui.fragment.adapter.MyViewPagerAdapter;
import com.rentevex.mking.ui.listener.AuctionAdvertImgListener;
import com.rentevex.mking.ui.widget.LoadingDialog;
import com.rentevex.mking.ui.widget.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AuctionMode extends Fragment {

	private View view = null;// 当前view

	private MyGridView gridView_recGoods;// 推荐商品
	private AuctionRecGoodsAdapter auctionRecGoodsAdapter;// 推荐商品适配器
	private MyGridView gridView_Goods;// 商品
	private AuctionGoodsAdapter auctionGoodsAdapter;// 商品适配器
	private LinearLayout auction_nothing;// 获取数据为空时

	private PullToRefreshScrollView activity_home_auction_mode_scrollview;// 下拉刷新界面

	/**
	 * These ints are both the request types passed to doGetAuction and the Message.what codes read
	 * by handler. Values 0, 1 and 2 serve as both, while 6, 7 and 1000 are only codes, so all six
	 * must stay distinct.
	 */
	private int getDataNull = 1000;// 为空
	private int getDataDefoult = 0;// 默认
	private int getDataRefresh = 1;// 刷新
	private int getDataLoadMode = 2;// 加载
	private int getDataDefoultErr = 6;// 默认失败
	private int getDataRLErr = 7;// ，刷新加载失败

	private AutoScrollViewPager viewPager; // 图片
	private MyViewPagerAdapter pagerAdapter;// 图片Adapter
	private List<ImageView> viewList;// 图片集合
	private DisplayImageOptions options;
	protected ImageLoader imageLoader;// 图片加载器

	private PageIndicator mIndicator;// 小圆点

	private Network net = null;// 网络
	private ResultBean result = null;// 返回的数据
	private Auction auctionData = null;// 拍卖模板数据
	/**
	 * Nothing in this class changes it, so every request sent from here asks for page 1.
	 */
	private int page = 1;// 当前页数

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every image shares one set of options: the loading_fail drawable while loading, for an
		// empty URI and on failure, memory and disk caching, EXIF orientation and integer
		// downsampling. resetViewBeforeLoading clears the view first, so a reused view shows no
		// stale picture.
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
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(true).build();

		view = inflater.inflate(R.layout.activity_home_auction_mode, container,
				false);
		activity_home_auction_mode_scrollview = (PullToRefreshScrollView) view
				.findViewById(R.id.activity_home_auction_mode_scrollview);
		activity_home_auction_mode_scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The dialog is closed by handler, which does this first for every code it
						// receives.
						LoadingDialog
								.showDialog(getActivity(), "加载中", false);
						// A pull reloads with type getDataDefoult, not getDataRefresh, so its
						// reply takes the same handler branch as the first load, and that branch
						// ends the pull with onRefreshComplete. net is reassigned so onPause and
						// onDestroy interrupt this latest request.
						net = doGetAuction(String.valueOf(page), getDataDefoult);
						net.start();
					}
				});
		// 图片初始化
		viewPager = (AutoScrollViewPager) view.findViewById(R.id.p);
		pagerAdapter = new MyViewPagerAdapter(getActivity());
		viewPager.setAdapter(pagerAdapter);// 设置适配器
		// The pager advances every 2000 ms, and the factor stretches each slide animation to five
		// times its default length.
		viewPager.setInterval(2000);
		viewPager.setAutoScrollDurationFactor(5);
		viewPager.startAutoScroll();
		// The indicator is bound only after the adapter is set, because
		// CirclePageIndicator.setViewPager rejects a pager that has no adapter.
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		mIndicator.setViewPager(viewPager);

		auction_nothing = (LinearLayout) view.findViewById(R.id.auction_nothing);

		// 推荐的
		gridView_recGoods = (MyGridView) view
				.findViewById(R.id.gridView_recGoods);
		// Both grid adapters start empty and are filled only by handler after a successful default
		// load.
		auctionRecGoodsAdapter = new AuctionRecGoodsAdapter(getActivity());
		gridView_recGoods.setAdapter(auctionRecGoodsAdapter);

		// 商品
		gridView_Goods = (MyGridView) view.findViewById(R.id.gridView_Goods);
		auctionGoodsAdapter = new AuctionGoodsAdapter(getActivity());
		gridView_Goods.setAdapter(auctionGoodsAdapter);

		// The first load uses the default type, and whatever its reply, handler closes this
		// dialog.
		LoadingDialog.showDialog(getActivity(), "加载中", false);
		net = doGetAuction(String.valueOf(page), getDataDefoult);
		net.start();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Every message closes the loading dialog first, including getDataNull.
	 */
	private Handler handler = new Handler() {
		// Handler() binds to the looper of the thread that constructs this fragment, so view
		// updates posted from the network callback run there.
		public void handleMessage(Message msg) {
			LoadingDialog.closeDialog();
			if (msg.what == getDataDefoult) {
				initImg();
				// Each grid is replaced only when its list is non-null and non-empty, so a reload
				// whose reply has no recommended goods still shows the old ones.
				if (auctionData.AuctionRecGoodslist != null && auctionData.AuctionRecGoodslist.size() > 0) {
					auctionRecGoodsAdapter.setDataList(auctionData.AuctionRecGoodslist);
					auctionRecGoodsAdapter.notifyDataSetChanged();
				}
				
				if (auctionData.AuctionGoodslist != null && auctionData.AuctionGoodslist.size() > 0) {
					auctionGoodsAdapter.setDataList(auctionData.AuctionGoodslist);
					auctionGoodsAdapter.notifyDataSetChanged();
				}
				// INVISIBLE hides the notice but keeps its layout space, unlike GONE.
				auction_nothing.setVisibility(View.INVISIBLE);
				activity_home_auction_mode_scrollview.onRefreshComplete();
			} else if (msg.what == getDataLoadMode || msg.what == getDataRefresh) {

			} else if (msg.what == getDataRLErr) {
				// obj is the message of the reply that failed.
				Toast.makeText(getActivity(),(String) msg.obj, Toast.LENGTH_SHORT).show();
				activity_home_auction_mode_scrollview.onRefreshComplete();
			} else if (msg.what == getDataDefoultErr) {
				Toast.makeText(getActivity(),(String) msg.obj, Toast.LENGTH_SHORT).show();
				// A failed default load shows the reply's message and the empty notice.
				auction_nothing.setVisibility(View.VISIBLE);
				activity_home_auction_mode_scrollview.onRefreshComplete();
			} else if (msg.what == getDataNull) {
				// No reply to show: the empty notice tells of the failed load.
				auction_nothing.setVisibility(View.VISIBLE);
				activity_home_auction_mode_scrollview.onRefreshComplete();
			}
		}
	};

	// 初始图片
	private void initImg() {
		// A new list is built on each call and handed whole to the adapter, so older advert views
		// are dropped rather than appended to.
		viewList = new ArrayList<ImageView>();
		// A reply without adverts leaves AuctionAdvertlist null, and the pager is emptied.
		for (int i = 0; auctionData.AuctionAdvertlist != null && i < auctionData.AuctionAdvertlist.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageLoader.displayImage(auctionData.AuctionAdvertlist.get(i).img_path, imageView, options);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each advert's click listener receives its position in the list and its link URL.
			imageView.setOnClickListener(new AuctionAdvertImgListener(getActivity(),i,auctionData.AuctionAdvertlist.get(i).img_link_url));
			viewList.add(imageView);
		}

		pagerAdapter.setData(viewList);
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		// net stays null until onCreateView starts the first request.
		if(net!=null)
		{
			net.interrupt();
		}
		// Only the memory cache is cleared, so images cached on disk can be shown again without a
		// new download.
		imageLoader.clearMemoryCache();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		System.out.println("AuctionMode:onDestroy");
		super.onDestroy();
		if(net!=null)
		{
			net.interrupt();
		}
		if(imageLoader!=null)
		{
			imageLoader.clearMemoryCache();
			// The field is set to null, so the fragment no longer holds the loader after
			// destruction.
			imageLoader=null;
		}
	}

	// 取得拍卖模块数据
	public Network doGetAuction(String page, final int type) {
		// Shared public parameters go in first, then the page value passed through
		// StringUtil.EncryptRSA with RSACoder.Public_KEY.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("page", StringUtil.EncryptRSA(page,
				RSACoder.Public_KEY)));
		// The Network is returned unstarted; callers such as onCreateView and the pull listener
		// call start() themselves.
		return new Network(1, params, Config.HOME_API
				+ Uris.AUCTION, new IDataProcessing() {
			@Override
			public void doSome(String s) {
				// Prints the raw reply text to standard output.
				System.out.println(s);
				// A failure hands its message to handler with the Message.
				result = JsonAnalytical.getAuctionData(s);
				// A null parse result sends getDataNull, which carries no message text.
				if (result != null) {
					// Result code "1" takes the success path; any other code sends the reply's
					// message in obj.
					if (result.getResCode().equals("1")) {
						Message msg = new Message();
						if (type == getDataRefresh) {
							msg.what = getDataRefresh;
						} else if (type == getDataDefoult) {
							// Only the default type stores the parsed data. It is written before
							// sendMessage, so handler reads the new value.
							auctionData = (Auction) result.getResoutData();
							msg.what = getDataDefoult;
						} else if (type == getDataLoadMode) {
							msg.what = getDataLoadMode;
						}
						handler.sendMessage(msg);
					} else {
						// A new Message has what 0, the same value as getDataDefoult, so a type
						// outside the three checked would reach handler as a default success.
						Message msg = new Message();
						msg.obj = result.getMessage();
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
					handler.sendMessage(msg);
				}
			}
		});
	}

}

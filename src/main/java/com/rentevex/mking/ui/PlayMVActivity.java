/*
 * Shows one MV's details on three swipeable pages: the MV's info, its comments, and more MVs by
 * its singer. onCreate reads the MV key, sets up image options and share platforms, wires the
 * views, then starts the MV info request. Each request builder returns an unstarted Network whose
 * callback parses the reply, stores it in the shared result field and posts a reply code to
 * handler, which updates the views. Selecting the comment or singer page starts a first-page load.
 * Pull-to-refresh and reaching the last row drive paging through page_comment and page_singer.
 */
package com.rentevex.mking.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentevex.mking.MyApplication;
import com.rentevex.mking.R;
import com.rentevex.mking.common.Config;
import com.rentevex.mking.common.RSACoder;
import com.rentevex.mking.common.StringUtil;
import com.rentevex.mking.common.Uris;
import com.rentevex.mking.data.JsonAnalytical;
import com.rentevex.mking.data.bean.CommentItem;
import com.rentevex.mking.data.bean.MVview;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.data.bean.SingVideo;
import com.rentevex.mking.data.bean.Singer;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.network.i.IDataProcessing;
import com.rentevex.mking.player.test_videoplayer;
import com.rentevex.mking.tool.Time;
import com.rentevex.mking.ui.fragment.adapter.MvCommentListAdapter;
import com.rentevex.mking.ui.fragment.adapter.SingerMvListAdapter;
import com.rentevex.mking.ui.widget.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements the click listener for back, recommend, collect, share and send-comment. The play
 * button uses ClickEvent instead.
 */
public class PlayMVActivity extends Activity implements View.OnClickListener {
	private ImageView imageButton_back;
	private Button btnPlayUrl;
	private MyApplication app; 
	private RadioGroup tabs_rg;
	private RadioButton tab_rb_a;
	private RadioButton tab_rb_b;
	private RadioButton tab_rb_c;
	
	
	/**
	 * Holds the three pages inflated in initView. Their order, 0 to 2, matches the tab order and
	 * the page indexes checked in MyOnPageChangeListener.
	 */
	private ViewPager viewPager; 
	private List<View> views;
	/** listView */
	private View view1;
	private View view2;
	private View view3;

	/**
	 * Set in onCreate from the shared ImageLoader instance and set to null in onDestroy.
	 */
	protected ImageLoader imageLoader ;
	/**
	 * Avatar options with rounded corners. The header image uses options2, which has no rounding.
	 */
	private DisplayImageOptions options;
	/** 头部背景图片 */
	private DisplayImageOptions options2;
	private ImageView img_mv_p_bg;  //头部背景
	
	
	/** 传过来的mvkey */
	private String mvkey;
	/** MV数据 */
	private MVview mvview;
	/** 头部标题 */
	private TextView textView_activity_play_title;

	/** lay1 */
	/** 图片 */
	private ImageView imageView_lay1;
	private TextView textView_lay1_title;
	private TextView textView_lay1_singer_name;
	private TextView textView_lay1_puts_time;
	private TextView textView_lay1_time;
	private TextView textView_lay1_connet;
	
	
	/** 添加评论list lay2 */
	private PullToRefreshListView mkinfo_mode_list2;
	private MvCommentListAdapter mvCommentListAdapter;
	private LinkedList<CommentItem> commentItemList;
	private EditText editText_comment_conten;
	private Button btn_comment;
	
	
	/** add lay3 */
	private ImageView imageView_lay3_singer;
	private TextView textView_lay3_title;
	private TextView textView_lay3_join;
	private PullToRefreshListView mkinfo_mode_list3;
	private SingerMvListAdapter singerMvListAdapter;
	
	
	/** 收藏&&推荐&&分享 */
	private ImageView img_mv_recommend;
	private ImageView img_mv_collect;
	private ImageView img_mv_shear;
	
	
	/** Key */
	private int getDataNull = 1000;
	private int getDataDefoult = 0;
	private int getDataByMVComment = 9;
	private int getDataByMVSinger = 8;
	private int getDataRefresh = 1;
	private int getDataLoadMode = 2;
	private int getDataDefoultErr = 6;
	private int getDataRLErr = 7;
	private int REPLAY       = 1001;
	private int getdoCommentSuccess = 1002;  //提交评论成功
	
	
	/** 公用返回数据 */
	private ResultBean result = null;	
	/**
	 * Kept so onDestroy can interrupt the MV info request.
	 */
	private Network net = null;// MV信息网络
	/**
	 * Replaced on each singer request, so onDestroy can only interrupt the most recent one.
	 */
	private Network netSinger = null;// 歌手MV网络
	
	
	/** app分享 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/*获取到的信息*/
	private Handler handler = new Handler(){
		// The loading dialog is closed for every code, so any reply ends the spinner. Codes are
		// matched in chain order, so a new code must not reuse a value already tested above it.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			/** 隐藏进度框 */
			LoadingDialog.closeDialog();
			// Successful MV info reply. mvview was set by the doGetMvInfo callback before this
			// code was posted.
			if(msg.what==getDataDefoult){
				setDataForLay1();
			}else if(msg.what==getDataLoadMode||msg.what==getDataRefresh||msg.what==getDataRLErr){
				// 这些消息无需处理
			}else if(msg.what==getDataDefoultErr){
				// result is shared by every request, so this shows the message from whichever
				// reply was stored last. A failed comment refresh or load-more also ends here.
				Toast.makeText(PlayMVActivity.this,
						result.getMessage() + "", Toast.LENGTH_SHORT)
						.show();
				mkinfo_mode_list2.onRefreshComplete();
			}else if(msg.what==getDataRLModeSingerMVerr){
				mkinfo_mode_list3.onRefreshComplete();
			}else if(msg.what==getDataNull){
				// A failed request also ends a pull-to-refresh or load-more of either list.
				mkinfo_mode_list2.onRefreshComplete();
				mkinfo_mode_list3.onRefreshComplete();
			}
			/**
			 * MV的歌手专辑信息
			 */
			else if(msg.what==getDataByMVSinger){
				setDataForLay3();
			}
			/**
			 * 刷新视频列表
			 */
			else if(msg.what==getDataRefreshSingerMV){
				setDataForLay3();
				mkinfo_mode_list3.onRefreshComplete();
			}
			/**
			 * 增加视频列表
			 */
			else if(msg.what==getDataLoadModeSingerMV){
				// Load-more reply. The new page's videos are added to the end of the adapter's
				// current list. An empty page only shows a toast, but page_singer was already
				// advanced, so the next scroll to the end asks for the page after it.
				if(textView_lay3_title!=null){
					textView_lay3_title.setText(singerMV.name);
				}
				if(imageView_lay3_singer!=null){
					imageLoader.displayImage(singerMV.avatar, imageView_lay3_singer, options);
				}
				if(mkinfo_mode_list3!=null){
					/** 加载新数据 */
					if(singerMV.singVideolist!=null&&singerMV.singVideolist.size()>0){
						LinkedList<SingVideo> list = singerMvListAdapter.getDataList();
						list.addAll(singerMV.singVideolist);
						singerMvListAdapter.setDataList(list);
						singerMvListAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(PlayMVActivity.this, "暂无MV", Toast.LENGTH_SHORT).show();
					}
				}
				mkinfo_mode_list3.onRefreshComplete();
			}
			/**
			 * 查询MV的评论
			 */
			else if(msg.what==getDataByMVComment){
				setCommentList();
				mvCommentListAdapter.notifyDataSetChanged();
			}else if(msg.what==REPLAY){
				btnPlayUrl.setVisibility(View.VISIBLE);
			}
			/**
			 * 提交评论 成功
			 */
			else if(msg.what==getdoCommentSuccess){
				editText_comment_conten.setText("");
				Toast.makeText(PlayMVActivity.this,
						result.getMessage() + "", Toast.LENGTH_SHORT)
						.show();
			}
			/**
			 * MV的评论R
			 */
			else if(msg.what==getDataByMVCommentR){
				setCommentList();
				mvCommentListAdapter.notifyDataSetChanged();
				mkinfo_mode_list2.onRefreshComplete();
			}
			/**
			 * MV的评论L
			 */
			else if(msg.what==getDataByMVCommentL){
				// msg.obj is set only when the load-more page had items. Otherwise the list stays
				// as it was and only the spinner is ended.
				if(msg.obj!=null){
					// commentItemList is null when the first load failed or found no comments.
					if(commentItemList==null){
						commentItemList = new LinkedList<CommentItem>();
					}
					commentItemList.addAll((LinkedList<CommentItem>)msg.obj);
					mvCommentListAdapter.setDataList(commentItemList);
				}
				mvCommentListAdapter.notifyDataSetChanged();
				mkinfo_mode_list2.onRefreshComplete();
			}
		}
		// Hands the comment list of the first load or a refresh to the adapter; an empty page
		// leaves the adapter as it was.
		private void setCommentList() {
			if(commentItemList!=null&&commentItemList.size()>0){
				mvCommentListAdapter.setDataList(commentItemList);
			}
		}
		// Replaces the singer list with singerMV's videos and shows the avatar, title and join
		// text. On a null or empty list it hides them and shows a toast, but leaves the list as
		// it was.
		private void setDataForLay3() {
			if(mkinfo_mode_list3!=null){
				/** 加载新数据 */
				if(singerMV.singVideolist!=null&&singerMV.singVideolist.size()>0){
					textView_lay3_title.setVisibility(View.VISIBLE);
					imageView_lay3_singer.setVisibility(View.VISIBLE);
					textView_lay3_join.setVisibility(View.VISIBLE);
					if(textView_lay3_title!=null){
						textView_lay3_title.setText(singerMV.name);
					}
					if(imageView_lay3_singer!=null){
						imageLoader.displayImage(singerMV.avatar, imageView_lay3_singer, options);
					}
					singerMvListAdapter.setDataList(singerMV.singVideolist);
					singerMvListAdapter.notifyDataSetChanged();
				}else{
					textView_lay3_title.setVisibility(View.GONE);
					imageView_lay3_singer.setVisibility(View.GONE);
					textView_lay3_join.setVisibility(View.GONE);
					Toast.makeText(PlayMVActivity.this, "暂无MV", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Fills the header and page one from mvview. Each view is checked for null before use. For
		// example, plays 120 and recommends 5 give "播放：120  推荐：5". publish_time is formatted by
		// Time.timeStamp2Date with the pattern yyyy-MM-dd HH:mm:ss.
		private void setDataForLay1() {
			textView_activity_play_title.setText(mvview.Name);
			if(imageView_lay1!=null){
				imageLoader.displayImage(mvview.avatar, imageView_lay1, options);
			}
			if(textView_lay1_title!=null){
				textView_lay1_title.setText(mvview.Name);
			}
			if(textView_lay1_singer_name!=null){
				textView_lay1_singer_name.setText(mvview.singerName);
			}
			if(textView_lay1_connet!=null){
				textView_lay1_connet.setText(mvview.introduction);
			}
			if(textView_lay1_puts_time!=null){
				textView_lay1_puts_time.setText("播放："+
			                                    mvview.plays+"  "+
				                                "推荐："+mvview.recommends);
			}
			
			if(textView_lay1_time!=null){
				textView_lay1_time.setText("发布于："+
				                      Time.timeStamp2Date(mvview.publish_time, "yyyy-MM-dd HH:mm:ss"));
			}
			/** 头部图片 */
			if(img_mv_p_bg!=null){
				imageLoader.displayImage(mvview.thumbnail, img_mv_p_bg, options2);
			}
		}
	};
	
	
	/**
	 * MVSinger定义变量
	 */
	private int getDataRefreshSingerMV = 1004;//刷新
	private int getDataLoadModeSingerMV = 1005;//加载新数据
	private int getDataRLModeSingerMVerr = 1006;//刷新加载数据异常
	/**
	 * Next singer page to request. Page selection and refresh reset it to 1, and reaching the last
	 * row increments it before the request is sent.
	 */
	private int page_singer = 1;
	/**
	 * Last successful singer reply. The handler reads its name, avatar and singVideolist.
	 */
	private Singer singerMV;
	
	
	/**
	 * Mv comment
	 */
	private String page_comment = "1";
	private int getDataByMVCommentR = 1003;//刷新
	private int getDataByMVCommentL = 1007;//加载新数据
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_mv);
		// The MV key arrives as "possion" inside the "MVkey" bundle extra. Without that bundle,
		// mvkey stays null and is still passed to every request.
		Bundle bundle = this.getIntent().getBundleExtra("MVkey");
		if (bundle != null) {
			mvkey = bundle.getString("possion");
		}
		app = ((MyApplication) this.getApplication());
		imageLoader=ImageLoader.getInstance();
		// Round-cornered options (radius 80) for the MV and singer avatars, with a default picture
		// while loading, for an empty URI, and on failure.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_advar)
			.showImageForEmptyUri(R.drawable.default_advar)
			.showImageOnFail(R.drawable.default_advar)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.resetViewBeforeLoading(true)
			.displayer(new RoundedBitmapDisplayer(80))
			.build();
		/** 图片设置圆无角度 */
		options2 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_fail)
		.showImageForEmptyUri(R.drawable.loading_fail)
		.showImageOnFail(R.drawable.loading_fail)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.resetViewBeforeLoading(true)
		.build();
		
		/** 分享 */
		mController.getConfig().removePlatform( SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		/** 添加微信平台 */
		addWXPlatform();
		/** QQ平台 */
		addQQQZonePlatform();
		// All views must be found and all adapters set before the request starts, because the
		// reply's handler code writes to them and to mvCommentListAdapter.
		initView();
		initViewLay1();
		initViewLay2();
		initViewLay3();
		/** 加载页面数据 */
		LoadingDialog.showDialog(this, "加载中", false);
		net = doGetMvInfo(mvkey, getLoginUserId());
		net.start();
	}
	/**
	 * Finds the header controls, inflates the three pages into the ViewPager and connects tabs and
	 * pages in both directions.
	 */
	private void initView() {
		imageButton_back = (ImageView) findViewById(R.id.imageButton_back);
		imageButton_back.setOnClickListener(this);
		textView_activity_play_title=(TextView) findViewById(R.id.textView_activity_play_title);
				btnPlayUrl=(Button)findViewById(R.id.btnPlayUrl);
				btnPlayUrl.setOnClickListener(new ClickEvent());

		tabs_rg = (RadioGroup) findViewById(R.id.tabs_rg);
		tabs_rg.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		tab_rb_a = (RadioButton)findViewById(R.id.tab_rb_a);
		tab_rb_b = (RadioButton) findViewById(R.id.tab_rb_b);
		tab_rb_c=(RadioButton)findViewById(R.id.tab_rb_c);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent so MyViewPagerAdapter can add and remove them from the pager
		// itself.
		view1 = inflater.inflate(R.layout.lay1, null);
		view2 = inflater.inflate(R.layout.lay2, null);
		view3 = inflater.inflate(R.layout.lay3, null);
		/** View */
		views.add(view1);
		views.add(view2);
		views.add(view3);
		// The adapter keeps this same list, so the order in which pages are added here is the page
		// index.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		/** 推荐&&收藏&&分享 */
		img_mv_recommend = (ImageView)findViewById(R.id.img_mv_recommend); 
		img_mv_recommend.setOnClickListener(this);
		img_mv_collect = (ImageView)findViewById(R.id.img_mv_collect); 
		img_mv_collect.setOnClickListener(this);
		img_mv_shear = (ImageView)findViewById(R.id.img_mv_shear); 
		img_mv_shear.setOnClickListener(this);
		
		/** 头部背景 */
		img_mv_p_bg = (ImageView)findViewById(R.id.img_mv_p_bg); 
	}
	
	/**
	 * Finds the info page's views. setDataForLay1 fills them later.
	 */
	private void initViewLay1() {
		imageView_lay1 = (ImageView)view1.findViewById(R.id.imageView_lay1); 
		textView_lay1_title = (TextView)view1.findViewById(R.id.textView_lay1_title);
		textView_lay1_singer_name = (TextView)view1.findViewById(R.id.textView_lay1_singer_name);
		textView_lay1_puts_time = (TextView)view1.findViewById(R.id.textView_lay1_puts_time);
		textView_lay1_time = (TextView)view1.findViewById(R.id.textView_lay1_time);
		textView_lay1_connet  = (TextView)view1.findViewById(R.id.textView_lay1_connet);
	}
	
	/**
	 * Sets up the comment list, its paging listeners and the send-comment controls.
	 */
	private void initViewLay2() {
		/** listview 评论 */
		mkinfo_mode_list2 = (PullToRefreshListView)view2.findViewById(R.id.mkinfo_mode_list2);
		mvCommentListAdapter = new MvCommentListAdapter(this);
		mkinfo_mode_list2.setAdapter(mvCommentListAdapter);
		/** 发表评论初始化控件 */
		editText_comment_conten = (EditText)view2.findViewById(R.id.editText_comment_conten);
		btn_comment = (Button)view2.findViewById(R.id.btn_comment);
		btn_comment.setOnClickListener(this);
		/**
		 * 重写方法
		 */
		mkinfo_mode_list2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				/** 更新上次刷新的时间 */
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Refresh replaces the comment list with the first page.
				page_comment = "1";
				doGetMvComment(mvkey, page_comment,getLoginUserId(), getDataByMVCommentR).start();
			}
		});
		
		// Reaching the last row asks for the next page with the load-more type, which appends to
		// the list.
		mkinfo_mode_list2.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				//当视图滑到最后一条会跳转到此处
				page_comment = String.valueOf(Integer.parseInt(page_comment) + 1);
				// The counter is advanced before the reply arrives and is not rolled back if the
				// request fails.
				doGetMvComment(mvkey, page_comment,getLoginUserId(), getDataByMVCommentL).start();
			}
		});
	}
	/**
	 * 第三层
	 */
	private void initViewLay3(){
		// Finds the singer page's header and list. setDataForLay3 shows or hides the header
		// depending on whether any videos came back.
		imageView_lay3_singer = (ImageView)view3.findViewById(R.id.imageView_lay3_singer); 
		textView_lay3_title = (TextView)view3.findViewById(R.id.textView_lay3_title);
		textView_lay3_join = (TextView)view3.findViewById(R.id.textView_lay3_join );
		/** listview */
		mkinfo_mode_list3 = (PullToRefreshListView)view3.findViewById(R.id.mkinfo_mode_list3);
		singerMvListAdapter = new SingerMvListAdapter(this);
		mkinfo_mode_list3.setAdapter(singerMvListAdapter);
		/**
		 * 重写方法
		 */
		mkinfo_mode_list3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				/** 更新上次刷新的时间 */
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A refresh always starts again from page 1. The reply replaces the list instead
				// of adding to it.
				page_singer = 1;
				netSinger = doGetMvSingerInfo(mvkey, page_singer+"", getDataRefreshSingerMV);
				netSinger.start();
			}
		});
		
		// Reaching the last row sends the next page_singer with the load-more type, so the reply
		// is appended.
		mkinfo_mode_list3.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				//当视图滑到最后一条会跳转到此处
				page_singer++;
				// Uses the value of page_singer just incremented. For example, after page 1 has
				// loaded, the first scroll to the end requests "2".
				netSinger = doGetMvSingerInfo(mvkey, page_singer+"", getDataLoadModeSingerMV);
				netSinger.start();
			}
		});
	}
	
	
	/**
	 * 根据mvid 获取mv信息
	 * @param id mvid
	 * @param user_id userId
	 * @return
	 */
	public Network doGetMvInfo(String id,String user_id){
		// The shared public parameters come first. Then the MV id and user id are each encrypted
		// with StringUtil.EncryptRSA and RSACoder.Public_KEY before being added.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("id", StringUtil.EncryptRSA(id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("user_id", StringUtil.EncryptRSA(user_id, RSACoder.Public_KEY)));
		// Returns the request unstarted. The caller must call start() and keep the reference if it
		// needs to interrupt it.
		Network network = new Network(1, params, Config.HOME_API+Uris.MVview, new IDataProcessing() {
			@Override
			public void doSome(String data) {
				System.out.println(data);
				// A reply that cannot be parsed gives null and posts getDataNull. Result code "1"
				// sets mvview and posts getDataDefoult. Any other code posts getDataDefoultErr,
				// which shows the server's message.
				result = JsonAnalytical.getMVviewData(data);
				if (result != null) {
					if(result.getResCode().equals("1")){
						mvview = (MVview)result.getResoutData();
						Message msg = new Message();
						msg.what = getDataDefoult;
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = getDataDefoultErr;
						handler.sendMessage(msg);
					}
				}else{
					Message msg = new Message();
					msg.what = getDataNull;
					handler.sendMessage(msg);
				}
			}
		});
		return network;
	}
	
	
	/**
	 * 获取MV的歌手信息信息
	 * @return
	 */
	public Network doGetMvSingerInfo(String id,String page,final int type){
		// The MV id and the page number are both encrypted before being sent. No user id is sent
		// for this request.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("id", StringUtil.EncryptRSA(id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("page", StringUtil.EncryptRSA(page, RSACoder.Public_KEY)));
		Network network = new Network(1, params, Config.HOME_API+Uris.Singer, new IDataProcessing() {
			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getSingerData(data);
				if (result != null) {
					if(result.getResCode().equals("1")){
						// singerMV is replaced on every successful reply. The type then chooses
						// whether the handler treats it as a first load, a refresh or a load-more.
						singerMV = (Singer)result.getResoutData();
						if(type==getDataByMVSinger){
							Message msg = new Message();
							msg.what = getDataByMVSinger;
							handler.sendMessage(msg);
						}/**
						 * 刷新
						 */
						 else if(type==getDataRefreshSingerMV){
							Message msg = new Message();
							msg.what = getDataRefreshSingerMV;
							handler.sendMessage(msg);
						}
						/**
						 * 加载
						 */
						 else if(type==getDataLoadModeSingerMV){
							 Message msg = new Message();
							 msg.what = getDataLoadModeSingerMV;
							 handler.sendMessage(msg);
						}
					}else{
						// A failed first load reuses the general error code, which shows the
						// server message. A failed refresh or load-more only ends the singer
						// spinner.
						if(type==getDataByMVSinger){
							Message msg = new Message();
							msg.what = getDataDefoultErr;
							handler.sendMessage(msg);
						}/**
						 * 刷新
						 */
						 else if(type==getDataRefreshSingerMV||type==getDataLoadModeSingerMV){
							Message msg = new Message();
							msg.what = getDataRLModeSingerMVerr;
							handler.sendMessage(msg);
						}
					}
				}else{
					Message msg = new Message();
					msg.what = getDataNull;
					handler.sendMessage(msg);
				}
			}
		});
		return network;
	}
	
	/**
	 * 获取MV的评论信息
	 * @param page_comment
	 * @return
	 */
	public Network doGetMvComment(String id,String page_comment,String user_id,final int type){
		// The first load and refresh replace commentItemList. Load-more appends to it, or to a new
		// list when there is none yet. An empty page leaves the adapter alone, but the code is
		// still posted so pull-to-refresh completes.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends the MV id, the requested page and the user id, each encrypted.
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("id", StringUtil.EncryptRSA(id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("page", StringUtil.EncryptRSA(page_comment, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("user_id", StringUtil.EncryptRSA(user_id, RSACoder.Public_KEY)));
		Network network = new Network(1, params, Config.HOME_API+Uris.VideoComment, new IDataProcessing() {
			@SuppressWarnings("unchecked")
			@Override
			public void doSome(String data) {
				System.out.println(data);
				// Set only for load-more. The items go to the handler through msg.obj instead of
				// replacing commentItemList here.
				LinkedList<CommentItem> pageItems = null;
				result = JsonAnalytical.getMVCommentData(data);
				// A single Message is filled in by whichever branch matches and is sent once at
				// the end, so every outcome reaches the handler and closes the loading dialog.
				Message msg = new Message();
				if (result != null) {
					if(result.getResCode().equals("1")){
						if(type==getDataByMVComment){
							commentItemList = (LinkedList<CommentItem>)result.getResoutData();
							msg.what = getDataByMVComment;
						}/**
						 * 刷新
						 */
						 else if(type==getDataByMVCommentR){
							commentItemList = (LinkedList<CommentItem>)result.getResoutData();
							msg.what = getDataByMVCommentR;
						}
						/**
						 * 加载
						 */
						 else if(type==getDataByMVCommentL){
							 // The handler adds the page's items to commentItemList itself and
							 // passes that list back to the adapter.
							 pageItems = (LinkedList<CommentItem>)result.getResoutData();
							 if(pageItems!=null&&pageItems.size()>0){
								 msg.obj = pageItems;
							 }
							 msg.what = getDataByMVCommentL;
						}
					}else{
						msg.what = getDataDefoultErr;
					}
				}else{
					msg.what = getDataNull;
				}
				handler.sendMessage(msg);
			}
		});
		return network;
	}
	
	/**
	 * 提交MV的评论
	 * @param user_id
	 * @param video_id
	 * @param content
	 * @param source
	 * @return
	 */
	public Network doMvComment(String user_id,String video_id,String content,String source){
		// Sends user id, video id, the trimmed text and the source value, each encrypted. onClick
		// passes "2" as the source.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("user_id", StringUtil.EncryptRSA(user_id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("video_id", StringUtil.EncryptRSA(video_id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("content", StringUtil.EncryptRSA(content, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("source", StringUtil.EncryptRSA(source, RSACoder.Public_KEY)));
		// On success the handler clears the comment box and shows the server's message. The
		// comment list is not reloaded here.
		Network network = new Network(1, params, Config.HOME_API+Uris.MVComment, new IDataProcessing() {
			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getToMVCommentData(data);
				Message msg = new Message();
				if (result != null) {
					if(result.getResCode().equals("1")){
						msg.what = getdoCommentSuccess;
					}else{
						msg.what = getDataDefoultErr;
					}
				}else{
					msg.what = getDataNull;
				}
				handler.sendMessage(msg);
			}
		});
		return network;
	}
	
	/**
	 * 设置MV推荐
	 * @param id
	 * @param video_id
	 * @return
	 */
	public Network doMvSetRecommend(String id,String video_id){
		// Sends the user id as id together with the video id. Success posts the same code as a
		// posted comment, so the handler shows the server's message.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("id", StringUtil.EncryptRSA(id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("video_id", StringUtil.EncryptRSA(video_id, RSACoder.Public_KEY)));
		Network network = new Network(1, params, Config.HOME_API+Uris.SetMVReCommend, new IDataProcessing() {
			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getSetMVReCommendData(data);
				Message msg = new Message();
				if (result != null) {
					if(result.getResCode().equals("1")){
						msg.what = getdoCommentSuccess;
					}else{
						msg.what = getDataDefoultErr;
					}
				}else{
					msg.what = getDataNull;
				}
				handler.sendMessage(msg);
			}
		});
		return network;
	}
	
	/**
	 * 设置MV收藏
	 * @param id
	 * @param video_id
	 * @return
	 */
	public Network doMvSetCollect(String id,String video_id){
		// Same request shape as doMvSetRecommend, sent to the collect endpoint. Result code "1" is
		// success, and failure or an unparsable reply takes the general error paths.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("id", StringUtil.EncryptRSA(id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("video_id", StringUtil.EncryptRSA(video_id, RSACoder.Public_KEY)));
		Network network = new Network(1, params, Config.HOME_API+Uris.SetMVCollect, new IDataProcessing() {
			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getSetMVCollectData(data);
				Message msg = new Message();
				if (result != null) {
					if(result.getResCode().equals("1")){
						msg.what = getdoCommentSuccess;
					}else{
						msg.what = getDataDefoultErr;
					}
				}else{
					msg.what = getDataNull;
				}
				handler.sendMessage(msg);
			}
		});
		return network;
	}

	
	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		// The base class runs first, then the pending requests are stopped and the references this
		// screen holds are released.
		super.onDestroy();
		// ImageLoader.getInstance() is a process-wide singleton, so clearMemoryCache empties the
		// image memory cache for the whole app, not just this screen. The MV and singer requests
		// are interrupted so that a late reply does not reach the views.
		if (net != null) {
			net.interrupt();
		}
		if (netSinger != null) {
			netSinger.interrupt();
		}
		// app is set to null, so anything that calls getLoginUserId or onClick after this point
		// would not find it.
		if (app != null) {
			app = null;
		}
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader = null;
		}
	
		// Only this field's list is cleared and released. The adapter's own reference is left as
		// it is.
		if (commentItemList != null) {
			commentItemList.clear();
			commentItemList = null;
		}
	}
	

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// The recommend, collect and comment actions all check app.isLogin() first and use the
		// logged-in user's user_id.
		switch (view.getId()) {
		/** 退出当前界面 */
		case R.id.imageButton_back:
			this.finish();
			break;
		/**
		 * ---------MV MKcommon
		 */
		case R.id.img_mv_recommend:
			/** 检查登录状态 */
			if(app.isLogin()){
				// The dialog stays up until the handler gets any reply code for this request.
				LoadingDialog.showDialog(this, "提交中", false);
				doMvSetRecommend(app.getLogin().user_id, mvkey).start();
			}else{
				Toast.makeText(this, "请先登录登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_mv_collect:
			/** 检查登录状态 */
			if(app.isLogin()){
				LoadingDialog.showDialog(this, "提交中", false);
				doMvSetCollect(app.getLogin().user_id, mvkey).start();
			}else{
				Toast.makeText(this, "请先登录登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_mv_shear:
			/** 先设置分享内容，然后再分享 */
			if(mvview==null){
				break;
			}
			// Sharing needs mvview because setShareContent reads its name and avatar, so the click
			// does nothing until the MV info has loaded.
			setShareContent();
			mController.openShare(this, false);
			break;
		case R.id.btn_comment:
			/** 检查登录状态 */
			if(app.isLogin()){
				// The text is trimmed both for the check and for the sent content, so input that
				// is only spaces is rejected with a toast. This request shows no loading dialog.
				if(!editText_comment_conten.getText().toString().trim().equals("")){
					doMvComment(app.getLogin().user_id, mvkey, editText_comment_conten.getText().toString().trim(), "2").start();
				}else{
					Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请先登录登录", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	 /**
	  * 根据登陆取决用户ID
	  * @return
	  */
	 private String getLoginUserId() {
		 // When no one is logged in, the literal "default" is encrypted and sent as the user id.
		 String user_id = "default";
		 	if(app.getLogin()!=null){
		 		user_id = app.getLogin().user_id;
		 	}
		 return user_id;
	 }
	 
	 
	 /**
	  * 操作事件
	  */
	class ClickEvent implements View.OnClickListener{

		/**
		 * Starts the video player with mvview.bqUrl once the MV info has loaded.
		 */
		@Override
		public void onClick(View view){

			switch(view.getId()){
			case R.id.btnPlayUrl:
				// Does nothing until mvview is loaded. The player gets the URL in the "mvurl" bundle
				// under "bqUrl".
				if(mvview==null){
					break;
				}
				Intent inten=new Intent(PlayMVActivity.this,test_videoplayer.class);
				Bundle bundle=new Bundle();
				bundle.putString("bqUrl", mvview.bqUrl);
				inten.putExtra("mvurl", bundle);
				PlayMVActivity.this.startActivity(inten);
				break;
			}	
		}
	}
	 
	 
	 /**
	   * 微信分享
	   */
	  private void addWXPlatform() {
	      // Registers two WeChat handlers with the same app id and secret. The second is switched
	      // to the moments circle, so both targets appear in the share panel.
	      String appId = Config.WXAPPID;
	      String appSecret = Config.WXAPPSecret;
	      // 添加微信平台
	      UMWXHandler wxHandler = new UMWXHandler(this,appId,appSecret);
	      wxHandler.addToSocialSDK();
	      

	      // 支持微信朋友圈
	      UMWXHandler wxCircleHandler = new UMWXHandler(this,appId,appSecret);
	      wxCircleHandler.setToCircle(true);
	      wxCircleHandler.addToSocialSDK();
	  }
	  
	  /**
	   * qq空间分享
	   */
	  private void addQQQZonePlatform() {
		  // Registers QQ with a fixed target link, and QZone with the same app id and key.
		  String appId = Config.QQAPPID;
		  String appKey = Config.QQAPPKey;
	      // 打开QQ的sso授权
		  UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,appId,appKey);
	      qqSsoHandler.setTargetUrl("http://www.mvsite.example");
	      qqSsoHandler.addToSocialSDK();
	      
	      // 打开QQ空间的sso授权
	      QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,appId,appKey);
	      qZoneSsoHandler.addToSocialSDK();
	  }
	 
	 
	 /**
	  * 设置分享内容并注册分享回调
	  */
	 private void setShareContent() {
		 // The same avatar image serves WeChat, moments and QZone. QQ uses the launcher icon
		 // instead. Every content uses the MV name as its title.
		 UMImage urlImage = new UMImage(this, mvview.avatar);
		      
		      /**
			     * 微信
			     */
			   WeiXinShareContent weixinContent = new WeiXinShareContent();
			   weixinContent.setShareContent(mvview.Name);
			   weixinContent.setTitle(mvview.Name);
			   weixinContent.setTargetUrl("http://www.mvsite.example");
			   weixinContent.setShareMedia(urlImage);
			   mController.setShareMedia(weixinContent);
			   /**
			     * 微信朋友圈
			   */
			   CircleShareContent circleMedia = new CircleShareContent();
			   circleMedia.setShareContent(mvview.Name);
			   circleMedia.setTitle(mvview.Name);
			   circleMedia.setShareMedia(urlImage);
			   circleMedia.setTargetUrl("http://www.mvsite.example");
			   mController.setShareMedia(circleMedia);
			   
			   /**
			     * QQ空间
			   */
			   QZoneShareContent qzone = new QZoneShareContent();
			   qzone.setShareContent(mvview.Name);
			   qzone.setTargetUrl("http://www.mvsite.example");
			   qzone.setTitle(mvview.Name);
			   qzone.setShareImage(urlImage);
			   mController.setShareMedia(qzone);
			   /**
			     * QQ
			   */
			   QQShareContent qqShareContent = new QQShareContent();
			   qqShareContent.setTitle(mvview.Name);
			   qqShareContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
			   qqShareContent.setTargetUrl("http://www.mvsite.example");
			   mController.setShareMedia(qqShareContent);

		 /** 分享的回调事件 */
		 mController.registerListener(new SocializeListeners.SnsPostListener() {
		      // Shows a toast when the share starts and another when it finishes.
		      @Override
		      public void onStart() {
		          Toast.makeText(PlayMVActivity.this, "share start...", Toast.LENGTH_SHORT).show();
		      }

		      @Override
		      public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
		          // Result code 200 is treated as success. Any other code is shown in the failure
		          // toast.
		          if (eCode == 200) {
		              Toast.makeText(PlayMVActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		          } else {
		              Toast.makeText(PlayMVActivity.this, "分享失败 : error code : " + eCode, Toast.LENGTH_SHORT).show();
		          }
		      }
		 });
	  }
	
	

	  /**
	   * Finds the index of the checked radio button among the group's children and switches the
	   * pager to it. This works only while the group's children are exactly the three tabs, in
	   * page order.
	   */
	  private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			for (int i = 0; i < tabs_rg.getChildCount(); i++) {
				if (tabs_rg.getChildAt(i).getId() == checkedId) {
					try {
						// Any exception from switching pages is ignored, so a bad index leaves the
						// current page as it was.
						viewPager.setCurrentItem(i);
					} catch (Exception e) {
					}
				}
			}
		}
	 }

	/**
	 * List 操作
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/*
		 * This method will be invoked when a new page becomes selected.
		 */
		@Override
		public void onPageSelected(int arg0) {
			/*取得改变之后页面的下标值*/
			if(viewPager.getCurrentItem()==0){
				// The info page needs no request because onCreate already loaded mvview. Checking
				// the tab keeps the tab row in step with a swipe.
				tab_rb_a.setChecked(true);
			}else if(viewPager.getCurrentItem()==1){
				tab_rb_b.setChecked(true);
				// Every visit to the comment page reloads from page 1 and resets the counter,
				// replacing any pages loaded by scrolling.
				LoadingDialog.showDialog(PlayMVActivity.this, "加载中", false);
				page_comment = "1";
				doGetMvComment(mvkey, page_comment,getLoginUserId(), getDataByMVComment).start();
			}/**
			  * 歌手专辑
			  */
			 else if(viewPager.getCurrentItem()==2){
				// Every visit to the singer page likewise requests page 1 again with the
				// first-load type, and the request is stored in netSinger so onDestroy can
				// interrupt it.
				tab_rb_c.setChecked(true);
				LoadingDialog.showDialog(PlayMVActivity.this, "加载中", false);
				page_singer = 1;
				netSinger = doGetMvSingerInfo(mvkey, page_singer+"", getDataByMVSinger);
				netSinger.start();
			}
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	 }

	 /**
	  * ViewPager适配器
	  */
	public class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * Holds the same three views for the whole life of the activity. Views that leave the
		 * pager are removed and added back later, so a page's list contents and text survive being
		 * swiped away.
		 */
		private List<View> mListViews;
		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是页卡
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));//删除页卡
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the kept view and returns the view itself as the page key. isViewFromObject can
			// therefore compare by identity.
			container.addView(mListViews.get(position), 0);//添加页卡
			return mListViews.get(position);
		}
		@Override
		public int getCount() {
			return mListViews.size();//返回页卡的数量
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}

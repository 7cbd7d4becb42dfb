/*
 * Shows one auction item's details and lets a logged-in user submit a bid on it. onCreate reads
 * the goods id from the intent bundle, binds the views and starts an auto-scrolling advert pager,
 * and onResume starts a detail request each time the activity comes to the front. Each request
 * callback parses its reply into a ResultBean field and posts a Message whose what code picks a
 * branch in the handler, which closes the loading dialog and then fills the views or shows a
 * toast. onDestroy interrupts both requests and clears the image loader's memory cache.
 */
package com.rentevex.mking.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.rentevex.mking.MyApplication;
import com.rentevex.mking.R;
import com.rentevex.mking.common.Config;
import com.rentevex.mking.common.RSACoder;
import com.rentevex.mking.common.StringUtil;
import com.rentevex.mking.common.Uris;
import com.rentevex.mking.data.JsonAnalytical;
import com.rentevex.mking.data.bean.AuctionDetails;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.network.i.IDataProcessing;
import com.rentevex.mking.ui.fragment.adapter.MyViewPagerAdapter;
import com.rentevex.mking.ui.listener.AuctionAdvertImgListener;
import com.rentevex.mking.ui.widget.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AuctionGoodsDetailsActivity extends Activity implements View.OnClickListener{
	private LinearLayout aiction_price_list;
	//所有数据的信息 id
	private String goodsid;
	/**
	 * Message code for a reply that cannot be parsed; the handler has no branch for it, so it only
	 * closes the loading dialog.
	 */
	private int getDataNull = 1000;
	//默认加载
	private int getDataDefoult = 0;
	//下拉刷新
	private int getDataRefresh = 1;
	//上拉加载
	private int getDataLoadMode = 2;
	//默认错误
	private int getDataDefoultErr = 6;
	//下拉刷新，上拉加载错误
	private int getDataRLErr = 7;
	
	/**
	 * Codes for the bid reply, kept apart from the detail codes 0, 1, 2, 6, 7 and 1000 so the
	 * handler can tell the two requests apart.
	 */
	private int auctionPaySuccess = 1001;
	private int auctionPayFail = 1002;
	/**
	 * Holds the detail request from the latest onResume, which onDestroy interrupts.
	 */
	private Network net = null;
	/**
	 * Holds the latest bid request, set only from onClick.
	 */
	private Network netpay = null;
	/**
	 * The detail reply goes to result and the bid reply to resultPay, so each toast shows the
	 * message of its own request.
	 */
	private ResultBean result = null;
	private ResultBean resultPay = null;
	/**
	 * Set only when a default-type detail reply has result code "1"; initImg and the handler read
	 * it after that.
	 */
	private AuctionDetails auctionDetails = null;
	
	private ImageView auction_img;
	private EditText editText_auction_set_pay;
	private TextView textView_goods_name;
	private TextView textView_auction_price;
	private TextView textView_auction_good_title;
	private LinearLayout auction_show_price;
	private Button btn_auction_pay;
	private Button btn_back;
	
	protected ImageLoader imageLoader;
	
	//滚图
	private List<ImageView> viewList;
	private DisplayImageOptions options;
	private PageIndicator mIndicator;
	private AutoScrollViewPager viewPager;
	private MyViewPagerAdapter pagerAdapter;
	private MyApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the bundle is missing, goodsid stays null and is still passed to both requests.
		Bundle bundle = this.getIntent().getBundleExtra("goodsid");
		if(bundle!=null){
			goodsid = bundle.getString("id");
		}
		this.setContentView(R.layout.activity_auctiongoods_details);
		app = (MyApplication) this.getApplication();
		imageLoader = ImageLoader.getInstance();
		// Shows the loading_fail drawable while loading, for an empty URI and on failure, and
		// caches in memory and on disk; the same options serve the main picture and the adverts.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_fail)
		.showImageForEmptyUri(R.drawable.loading_fail)
		.showImageOnFail(R.drawable.loading_fail)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.resetViewBeforeLoading(true)
		.build();
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		textView_auction_good_title = (TextView) this.findViewById(R.id.textView_auction_good_title);
		textView_goods_name = (TextView) this.findViewById(R.id.textView_goods_name);
		textView_auction_price = (TextView) this.findViewById(R.id.textView_auction_price);
		auction_img = (ImageView) this.findViewById(R.id.auction_img);
		auction_show_price = (LinearLayout) this.findViewById(R.id.auction_show_price);
		auction_show_price.setOnClickListener(this);
		aiction_price_list = (LinearLayout) this.findViewById(R.id.aiction_price_list);
		editText_auction_set_pay = (EditText) this.findViewById(R.id.editText_auction_set_pay);
		btn_auction_pay = (Button) this.findViewById(R.id.btn_auction_pay);
		btn_auction_pay.setOnClickListener(this);
		viewPager = (AutoScrollViewPager)findViewById(R.id.auction_p);
		pagerAdapter = new MyViewPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// Moves to the next page every 2000 ms and stretches each page-change animation by a
		// factor of 5.
		viewPager.setInterval(2000);
		viewPager.setAutoScrollDurationFactor(5);
		viewPager.startAutoScroll();
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(viewPager);
	}
	
	/**
	 * Builds one ImageView per advert entry, loaded from its img_path, whose click listener gets
	 * the entry's index and link URL; it replaces the adapter's list, so an empty advert list
	 * leaves the pager empty.
	 */
	private void initImg(){
		viewList = new ArrayList<ImageView>();
		for ( int i=0;i<auctionDetails.AuctionAdvertlist.size();i++) {
			ImageView img = new ImageView(AuctionGoodsDetailsActivity.this);
			imageLoader.displayImage(auctionDetails.AuctionAdvertlist.get(i).img_path, img,options);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setOnClickListener(new AuctionAdvertImgListener(this, i, auctionDetails.AuctionAdvertlist.get(i).img_link_url));
			viewList.add(img);
		}
		pagerAdapter.setData(viewList);
		pagerAdapter.notifyDataSetChanged();
	}
	/**
	 * Returns the request without starting it, so the caller must call start(). The id is
	 * RSA-encrypted and appended after the public params; type picks the success code (0, 1 or 2)
	 * or the error code (6 for default, 7 for refresh or load-more), for example type 0 with
	 * result code "0" posts 6 and toasts the server message.
	 */
	public Network doGetAuctionDetails(String id,final int type){
		
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		Config.setPublicParams(parm);
		parm.add(new BasicNameValuePair("id", StringUtil.EncryptRSA(id, RSACoder.Public_KEY)));
		Network net = new Network(1, parm, Config.HOME_API+Uris.AUCTIONView, new IDataProcessing() {
			
			@Override
			public void doSome(String data) {
				
				System.out.println(data);
				// Kept in a field because the handler reads its message later for the error
				// toasts.
				result = JsonAnalytical.getAuctionDetailsData(data);
				//判断是否正常获取数据
				if(result!=null){
					if(result.getResCode().equals("1")){
						Message msg = new Message();
						if(type==getDataRefresh){
							msg.what = getDataRefresh;
						}else if(type==getDataDefoult){
							// Only the default load keeps the parsed details; refresh and
							// load-more replies are not stored.
							auctionDetails = (AuctionDetails) result.getResoutData();
							msg.what = getDataDefoult;
						}else if(type==getDataLoadMode){
							msg.what = getDataLoadMode;
						}
						handler.sendMessage(msg);	
					}else{
						Message msg = new Message();
						if(type==getDataDefoult){
							msg.what = getDataDefoultErr;	
						}else if(type==getDataRefresh||type==getDataLoadMode){
							msg.what = getDataRLErr;
						}															
						handler.sendMessage(msg);															
					}			
			    }else{				       			
					  Message msg = new Message();			
					  msg.what = getDataNull;					  		
					  handler.sendMessage(msg);		 		     	
				}											         
			}
		});
		
		return net;
	}
	/**
	 * Sends the auction id and bid price, each RSA-encrypted, after the public params, and returns
	 * the request unstarted. Result code "1" posts 1001, any other code posts 1002, and an
	 * unparseable reply posts 1000.
	 */
	public Network doAuctionPay(String auction_dict_id,String price){
		List<NameValuePair> parm = new ArrayList<NameValuePair>();
		Config.setPublicParams(parm);
		
		parm.add(new BasicNameValuePair("id", StringUtil.EncryptRSA(auction_dict_id,RSACoder.Public_KEY)));
		parm.add(new BasicNameValuePair("price", StringUtil.EncryptRSA(price, RSACoder.Public_KEY)));
		Network net = new Network(1, parm, Config.HOME_API+Uris.AUCTIONBib, new IDataProcessing() {
			
			@Override
			public void doSome(String data) {
				System.out.println(data);
				resultPay = JsonAnalytical.getAuctionPayData(data);
				if(resultPay!=null){
					Message msg = new Message();
					if(resultPay.getResCode().equals("1")){
						//可以改变进行支付操作
						msg.what = auctionPaySuccess;
					}else{
						msg.what = auctionPayFail;
					}
					handler.sendMessage(msg);	
				}else{				       			
					  Message msg = new Message();			
					  msg.what = getDataNull;					  		
					  handler.sendMessage(msg);		 		     	
				}				
			}
		});
		return net;
	}
	@Override
	protected void onResume() {	
		super.onResume();
		// The handler closes this dialog when the reply's message arrives.
		LoadingDialog.showDialog(this, "加载中", false);	
		// Runs on every resume, so coming back from another screen reloads the details and
		// rebuilds the advert pages.
		net = doGetAuctionDetails(goodsid, getDataDefoult);
		net.start();
	}
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		if(this.net!=null){
			net.interrupt();
		}
		if(this.netpay!=null){
			netpay.interrupt();
		}
		if(imageLoader!=null){
			imageLoader.clearMemoryCache();
			// The handler treats a null loader as a destroyed activity and skips filling the
			// views.
			imageLoader = null;		
		}
	}
	
	/**
	 * Created on the main thread with no looper argument, so messages posted from the request
	 * callbacks are handled there and may touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Closes the dialog for every code first, including 1000, which has no branch below.
			LoadingDialog.closeDialog();
			// onDestroy nulls the image loader; a details reply that comes after it is dropped.
			if(msg.what == getDataDefoult && imageLoader != null){
				//设置广点
				AuctionGoodsDetailsActivity.this.initImg();
				textView_auction_good_title.setText(auctionDetails.title);
				textView_goods_name.setText(auctionDetails.name);
				// The price is shown behind a starting-price label.
				textView_auction_price.setText("起拍价：￥"+auctionDetails.price);
				imageLoader.displayImage(auctionDetails.pictures, auction_img, options);		
				
			}else if(msg.what == getDataLoadMode ||msg.what == getDataRefresh ){
				
			}else if(msg.what == getDataRLErr){
				Toast.makeText(AuctionGoodsDetailsActivity.this, result.getMessage()+"", Toast.LENGTH_SHORT).show();
			}else if(msg.what == getDataDefoultErr){
				Toast.makeText(AuctionGoodsDetailsActivity.this, result.getMessage()+"", Toast.LENGTH_SHORT).show();
			}else if(msg.what == auctionPaySuccess){
				// Clears the input only when the bid is accepted; a refused bid keeps the typed
				// price.
				editText_auction_set_pay.setText("");
				Toast.makeText(AuctionGoodsDetailsActivity.this, resultPay.getMessage()+"", Toast.LENGTH_SHORT).show();
			}else if(msg.what == auctionPayFail){
				Toast.makeText(AuctionGoodsDetailsActivity.this, resultPay.getMessage()+"", Toast.LENGTH_SHORT).show();				
			}
		}	
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.auction_show_price:
			// Toggles the price list between shown and gone on each tap of the header.
			if(aiction_price_list.getVisibility()==View.VISIBLE){
				aiction_price_list.setVisibility(View.GONE);
			}else{
				aiction_price_list.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_auction_pay:
			//进行支付操作，但是需要判断是否登录
			if(editText_auction_set_pay.getText().toString().trim().equals("")){
				Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show();
			}else{
				if(!app.isLogin()){
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}else{
					LoadingDialog.showDialog(this, "加载中", false);
					// The goods id from the intent is used as the auction id of the bid.
					netpay = doAuctionPay(goodsid, editText_auction_set_pay.getText().toString().trim());
					netpay.start();	
				}
			}
			break;
		default:
			break;
		}
	}
	
}

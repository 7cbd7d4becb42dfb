/*
 * Shows the officially recommended MVs in a list that can be pulled down to refresh and pulled up
 * to page, under the user's avatar and nickname. onCreate shows a loading dialog and requests page
 * 1. Pulling down asks for page 1 again, and pulling up asks for the next page. doGetMvRecomment
 * builds each request; its callback parses the reply into the shared fields result and resultData
 * and posts a coded message. The handler updates the adapter, stops the pull indicators and rolls
 * page back after a failure. Tapping a row opens PlayMVActivity for that MV.
 */
package com.rentevex.mking.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevex.mking.MyApplication;
import com.rentevex.mking.R;
import com.rentevex.mking.common.Config;
import com.rentevex.mking.common.RSACoder;
import com.rentevex.mking.common.StringUtil;
import com.rentevex.mking.common.Uris;
import com.rentevex.mking.data.JsonAnalytical;
import com.rentevex.mking.data.bean.MV;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.network.i.IDataProcessing;
import com.rentevex.mking.ui.fragment.adapter.MvRecommentListAdapter;
import com.rentevex.mking.ui.widget.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 官方推荐MV界面
 * 
 */
public class MVRecommentActivity extends Activity implements View.OnClickListener {
	private MyApplication app;
	private ImageView imageView_back;// 返回
	private ImageView imageView_head;// 用户头像
	private TextView textView_username;// 用户昵称
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Message codes for the handler. 0, 1 and 2 report success; the error codes 6 and 7 and the
	 * null-parse code 1000 stop the pull indicators.
	 */
	private int getDataNull = 1000;// 返回数据为空
	private int getDataDefoult = 0;// 默认加载模式成功
	private int getDataRefresh = 1;// 刷新加载模式成功
	private int getDataLoadMode = 2;// 分页加载模式成功
	private int getDataDefoultErr = 6;// 默认加载模式数据出错
	private int getDataRLErr = 7;// 刷新或分页加载模式数据出错
	/**
	 * Refresh resets this to 1 and load-more raises it before the request. The handler steps it
	 * back when a default or paging load fails or a page is empty, so that page is asked for again.
	 */
	private int page = 1;// 页数
	/**
	 * There is one request slot per load kind, so onDestroy can interrupt each one that was
	 * started; a new pull overwrites its slot.
	 */
	private Network net = null;// 默认网络
	private Network netr = null;// 刷新网络
	private Network netl = null;// 分页网络
	private XListView mv_recomment_list;// MV推荐列表视图
	private MvRecommentListAdapter mv_recomment_listAdapter;// MV推荐列表适配器
	/**
	 * Holds the rows shown in the list. Default and refresh loads replace it, paging loads append
	 * to it, and item clicks index into it.
	 */
	private LinkedList<MV> resultData;// 返回的消息
	/**
	 * Holds the last parsed reply, written by the request callback. The handler never reads it,
	 * because failures here show no message.
	 */
	private ResultBean result = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mv_recomment);
		app = (MyApplication) getApplication();
		imageLoader = ImageLoader.getInstance();
		// Avatar images show the logo while loading, for an empty URL and on failure. They are
		// cached in memory and on disk and drawn with rounded corners of 80.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo)
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(80))
				.build();
		mv_recomment_list = (XListView) findViewById(R.id.mv_recomment_list);
		mv_recomment_list.setPullLoadEnable(true);
		mv_recomment_listAdapter = new MvRecommentListAdapter(
				MVRecommentActivity.this);
		mv_recomment_list.setAdapter(mv_recomment_listAdapter);
		mv_recomment_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh always starts over at page 1, and a successful refresh replaces the
				// whole list.
				page = 1;
				netr = doGetMvRecomment(app.getLogin().user_id,
						String.valueOf(page), getDataRefresh);
				netr.start();
			}

			@Override
			public void onLoadMore() {
				// Raised before the request and lowered again by the handler if that page fails or
				// is empty, e.g. 2 becomes 3 and then returns to 2.
				page++;
				netl = doGetMvRecomment(app.getLogin().user_id,
						String.valueOf(page), getDataLoadMode);
				netl.start();
			}
		});
		mv_recomment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent inten=new Intent(MVRecommentActivity.this, PlayMVActivity.class);
				Bundle bundle=new Bundle();
				// The clicked position is one more than the row's index in resultData, so position
				// 1 opens the first MV. The id is stored under "possion" in a bundle that is
				// passed as "MVkey".
				bundle.putString("possion", resultData.get(arg2-1).Id);
				inten.putExtra("MVkey", bundle);
				startActivity(inten);
			}
		});
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(MVRecommentActivity.this);
		imageView_head = (ImageView) findViewById(R.id.imageView_head);
		imageLoader.displayImage(app.getLogin().avatar, imageView_head, options);
		textView_username = (TextView) findViewById(R.id.textView_username);
		textView_username.setText(app.getLogin().nickname);
		// The dialog stays up until the handler receives its first message, whatever the code.
		LoadingDialog.showDialog(MVRecommentActivity.this, "加载中", false);
		net = doGetMvRecomment(app.getLogin().user_id, String.valueOf(page),
				getDataDefoult);
		net.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupts each request that was started, then releases the shared references.
		if (net != null) {
			net.interrupt();
		}
		if (netr != null) {
			netr.interrupt();
		}
		if (netl != null) {
			netl.interrupt();
		}
		if (app != null) {
			app = null;
		}
		if (result != null) {
			result = null;
		}
		if (resultData != null) {
			resultData.clear();
			resultData = null;
		}
	}

	/**
	 * Created with the activity, so it runs on the activity's thread. Adapter and page updates
	 * happen there, in the order the callbacks posted them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadingDialog.closeDialog();
			if (msg.what == getDataDefoult) {
				mv_recomment_listAdapter.setCollectionlist(resultData);
				mv_recomment_listAdapter.notifyDataSetChanged();
			} else if (msg.what == getDataRefresh) {
				mv_recomment_listAdapter.setCollectionlist(resultData);
				mv_recomment_listAdapter.notifyDataSetChanged();
				onLoad();
			} else if (msg.what == getDataLoadMode) {
				// A null obj means the requested page had no rows, so nothing is appended and page
				// steps back.
				if (msg.obj != null) {
					// A first load that failed or came back empty left no list to append to.
					if (resultData == null) {
						resultData = new LinkedList<MV>();
					}
					resultData.addAll((LinkedList<MV>) msg.obj);
				} else {
					page = page - 1;
				}
				mv_recomment_listAdapter.setCollectionlist(resultData);
				mv_recomment_listAdapter.notifyDataSetChanged();
				onLoad();
			} else if (msg.what == getDataDefoultErr || msg.what == getDataRLErr
					|| msg.what == getDataNull) {// 数据加载错误
				if (msg.arg1 != getDataRefresh) {
					page = page - 1;
				}
				onLoad();
			}
		};
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.imageView_back:
			this.finish();
			break;
		}
	}

	/**
	 * Builds a request for the given user id and page, and returns it without starting it. Both
	 * values are RSA-encrypted with the app's public key and sent with the common parameters. type
	 * decides which message the callback posts. A resCode of "1" counts as success; any other
	 * code, or a reply that cannot be parsed, posts a failure code with type in arg1.
	 */
	public Network doGetMvRecomment(String id, String page, final int type) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("id", StringUtil.EncryptRSA(id,
				RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("page", StringUtil.EncryptRSA(page,
				RSACoder.Public_KEY)));
		return new Network(1, params, Config.HOME_API
				+ Uris.MVRecomment, new IDataProcessing() {
			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getMVRecommentData(data);
				if (result != null) {
					if (result.getResCode().equals("1")) {
						Message msg = new Message();
						if (type == getDataRefresh) {
							// Default and refresh loads replace the list here in the callback; the
							// handler only passes it to the adapter.
							resultData = (LinkedList<MV>) result.getResoutData();
							msg.what = getDataRefresh;
						} else if (type == getDataDefoult) {
							resultData = (LinkedList<MV>) result.getResoutData();
							msg.what = getDataDefoult;
						} else if (type == getDataLoadMode) {
							// The handler appends the page, on the main thread, to the list from an
							// earlier default or refresh load, or to a new list if there is none. An
							// empty page leaves it unchanged.
							LinkedList<MV> resultNewData = (LinkedList<MV>) result.getResoutData();
							if (resultNewData != null
									&& resultNewData.size() > 0) {
								msg.obj = resultNewData;
							}
							msg.what = getDataLoadMode;
						}
						handler.sendMessage(msg);
					} else {// 获取数据出错
						Message msg = new Message();
						if (type == getDataDefoult) {
							msg.what = getDataDefoultErr;
						} else if (type == getDataRefresh
								|| type == getDataLoadMode) {
							msg.what = getDataRLErr;
						}
						msg.arg1 = type;
						handler.sendMessage(msg);
					}
				} else {// 空入口
					Message msg = new Message();
					msg.what = getDataNull;
					msg.arg1 = type;
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Stops both pull indicators and stamps the header's refresh time. It runs after every
	 * refresh, paging or failure message, but not after a successful default load.
	 */
	private void onLoad() {
		mv_recomment_list.stopRefresh();
		mv_recomment_list.stopLoadMore();
		mv_recomment_list.setRefreshTime("刚刚");
	}
}

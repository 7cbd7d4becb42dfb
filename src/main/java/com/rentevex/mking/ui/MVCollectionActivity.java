/*
 * Shows the logged-in user's collected MVs in a list that can be pulled down to refresh and pulled
 * up to page, under the user's avatar and nickname. onCreate shows a loading dialog and requests
 * page 1. Pulling down asks for page 1 again, and pulling up asks for the next page.
 * doGetMvCollection builds each request; its callback parses the reply, stores it in the shared
 * fields result and resultData, and posts a message whose code names the kind of load that
 * finished. The handler then updates the adapter, stops the pull indicators and rolls page back
 * when a page fails or is empty. Tapping a row opens PlayMVActivity for that MV.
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
import android.widget.Toast;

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
import com.rentevex.mking.ui.fragment.adapter.MvCollectionListAdapter;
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
 * MV收藏界面
 * 
 */
public class MVCollectionActivity extends Activity implements View.OnClickListener {
	private MyApplication app;
	private ImageView imageView_back;// 返回
	private ImageView imageView_head;// 用户头像
	private TextView textView_username;// 用户昵称
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	private XListView mv_collectiont_list;// MV收藏列表视图
	private MvCollectionListAdapter mv_collectiont_listAdapter;// MV收藏列表适配器
	/**
	 * The codes the callback posts to the handler are 0, 1 and 2 for a successful default, refresh
	 * or paging load. 6 marks a failed default load, 7 a failed refresh or paging load, and 1000 a
	 * reply that could not be parsed. Every failure message also carries the request type in arg1.
	 */
	private int getDataNull = 1000;// 返回数据为空
	private int getDataDefoult = 0;// 默认加载模式成功
	private int getDataRefresh = 1;// 刷新加载模式成功
	private int getDataLoadMode = 2;// 分页加载模式成功
	private int getDataDefoultErr = 6;// 默认加载模式数据出错
	private int getDataRLErr = 7;// 刷新或分页加载模式数据出错
	/**
	 * This is the page of the latest request. Refresh resets it to 1 and load-more raises it
	 * before asking. The handler steps it back when a default or paging load fails or a page
	 * comes back empty, so that page is asked for again next time.
	 */
	private int page = 1;// 页数
	/**
	 * There is one request slot per load kind, so onDestroy can interrupt each one that was
	 * started; a new pull overwrites its slot.
	 */
	private Network net = null;// 默认网络
	private Network netr = null;// 刷新网络
	private Network netl = null;// 分页网络
	/**
	 * Holds the last parsed reply. The request callback writes it, and the handler reads it for
	 * the error toast text.
	 */
	private ResultBean result = null;
	/**
	 * Holds the rows shown in the list. Default and refresh loads replace it, paging loads append
	 * to it, and item clicks index into it.
	 */
	private LinkedList<MV> resultData;// 返回的消息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mv_collection);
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
		mv_collectiont_list = (XListView) findViewById(R.id.mv_collectiont_list);
		mv_collectiont_list.setPullLoadEnable(true);
		mv_collectiont_listAdapter = new MvCollectionListAdapter(
				MVCollectionActivity.this);
		mv_collectiont_list.setAdapter(mv_collectiont_listAdapter);
		mv_collectiont_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh always starts over at page 1, and a successful refresh replaces the
				// whole list instead of appending to it.
				page = 1;
				netr = doGetMvCollection(app.getLogin().user_id,
						String.valueOf(page), getDataRefresh);
				netr.start();
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request. If that page fails or comes back empty,
				// the handler lowers it again, e.g. 2 becomes 3 and then returns to 2.
				page++;
				netl = doGetMvCollection(app.getLogin().user_id,
						String.valueOf(page), getDataLoadMode);
				netl.start();
			}
		});
		mv_collectiont_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent inten=new Intent(MVCollectionActivity.this, PlayMVActivity.class);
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
		imageView_back.setOnClickListener(MVCollectionActivity.this);
		imageView_head = (ImageView) findViewById(R.id.imageView_head);
		imageLoader.displayImage(app.getLogin().avatar, imageView_head, options);
		textView_username = (TextView) findViewById(R.id.textView_username);
		textView_username.setText(app.getLogin().nickname);
		// The dialog stays up until the handler receives its first message, whatever the code.
		LoadingDialog.showDialog(MVCollectionActivity.this, "加载中", false);
		net = doGetMvCollection(app.getLogin().user_id, String.valueOf(page),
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
			// The dialog is closed for every code.
			LoadingDialog.closeDialog();
			if (msg.what == getDataDefoult) {
				mv_collectiont_listAdapter.setCollectionlist(resultData);
				mv_collectiont_listAdapter.notifyDataSetChanged();
			} else if (msg.what == getDataRefresh) {
				mv_collectiont_listAdapter.setCollectionlist(resultData);
				mv_collectiont_listAdapter.notifyDataSetChanged();
				onLoad();
			} else if (msg.what == getDataLoadMode) {
				// A null obj means the requested page had no rows.
				if (msg.obj != null) {
					// A first load that failed or came back empty left no list to append to.
					if (resultData == null) {
						resultData = new LinkedList<MV>();
					}
					resultData.addAll((LinkedList<MV>) msg.obj);
				} else {
					page = page - 1;
				}
				mv_collectiont_listAdapter.setCollectionlist(resultData);
				mv_collectiont_listAdapter.notifyDataSetChanged();
				onLoad();
			} else if (msg.what == getDataDefoultErr) {// 数据加载错误
				// A failed default load shows the server message and lowers page without stopping
				// any indicator, e.g. from 1 to 0, so the next load-more asks for page 1.
				Toast.makeText(MVCollectionActivity.this,
						result.getMessage() + "", Toast.LENGTH_SHORT).show();
				page = page - 1;
			} else if (msg.what == getDataRLErr) {// 数据加载错误
				Toast.makeText(MVCollectionActivity.this,
						result.getMessage() + "", Toast.LENGTH_SHORT).show();
				// A failed refresh leaves page at 1, while a failed paging load returns page to
				// the last page that loaded.
				if (msg.arg1 != getDataRefresh) {
					page = page - 1;
				}
				onLoad();
			} else if (msg.what == getDataNull) {// 返回数据为空
				// An unparsable reply shows no toast because result is null. Page rolls back the
				// same way as for a failed refresh or paging load.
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
	 * decides which message the callback posts. The callback treats resCode "1" as success and any
	 * other code as an error.
	 */
	public Network doGetMvCollection(String id, String page, final int type) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("id", StringUtil.EncryptRSA(id,
				RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("page", StringUtil.EncryptRSA(page,
				RSACoder.Public_KEY)));
		return new Network(1, params, Config.HOME_API
				+ Uris.MVCollection, new IDataProcessing() {
			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getMVCollectionData(data);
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
	 * Stops both pull indicators and stamps the header's refresh time. It runs after refresh and
	 * paging results and after every failure except a failed default load.
	 */
	private void onLoad() {
		mv_collectiont_list.stopRefresh();
		mv_collectiont_list.stopLoadMore();
		mv_collectiont_list.setRefreshTime("刚刚");
	}
}

/*
 * Shows a paged list of MV items filtered by area. A gallery bar picks the area, pull-to-refresh
 * reloads page 1, and reaching the list end loads the next page. doGetMv builds an RSA-encrypted
 * request. Its callback either replaces resoutData outright or passes a new page in the message
 * for the handler to append. The handler rebinds the adapter, stops the pull indicator and, using
 * msg.arg1, steps page back when a load-more fails or returns nothing. area and page are shared
 * across calls, so each request uses the last picked area.
 */
package com.rentevex.mking.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;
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
import com.rentevex.mking.data.bean.MV;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.network.i.IDataProcessing;
import com.rentevex.mking.ui.SearchMVActivity;
import com.rentevex.mking.ui.fragment.adapter.GallerTopBarAdapter;
import com.rentevex.mking.ui.fragment.adapter.MvListAdapter;
import com.rentevex.mking.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MVMode extends Fragment implements View.OnClickListener {
	private View view;
	private MyApplication app;
	private PullToRefreshListView mv_mode_list;
	/**
	 * Replaced by the callback for first loads and refreshes, and grown by the handler for
	 * load-more; the adapter is rebound to it after each reply.
	 */
	private LinkedList<MV> resoutData;
	private MvListAdapter mvListAdapter;
	private Button btn_MV_search;
	private Gallery galler_top_bar;
	private GallerTopBarAdapter gallerTopBarAdapter;
	
	private int getDataNull = 1000;
	private int getDataDefoult = 0;
	private int getDataRefresh = 1;
	private int getDataLoadMode = 2;
	private int getDataDefoultErr = 6;
	private int getDataRLErr = 7;
	/**
	 * Set by the gallery: position 0 gives "default", 1 gives "1" and 2 gives "3". Any other
	 * position keeps the previous area.
	 */
	private String area = "default";
	/**
	 * Page numbers start at 1. Picking an area and refresh reset to 1, and reaching the list end
	 * advances by one; a failed or empty load-more steps back.
	 */
	private int page = 1;
	private ResultBean result = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		view = inflater.inflate(R.layout.activity_home_mv_mode,container,false);
		mv_mode_list = (PullToRefreshListView) view.findViewById(R.id.mv_mode_list);
		resoutData = new LinkedList<MV>();
		mvListAdapter = new MvListAdapter(getActivity(), resoutData);
		mv_mode_list.setAdapter(mvListAdapter);
		
		btn_MV_search = (Button) view.findViewById(R.id.btn_MV_search);
		btn_MV_search.setOnClickListener(this);
		
		galler_top_bar = (Gallery) view.findViewById(R.id.galler_top_bar);
		gallerTopBarAdapter = new GallerTopBarAdapter(getActivity());
		galler_top_bar.setAdapter(gallerTopBarAdapter);
		galler_top_bar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				// Choosing position 2, for example, sends area "3" with page "1". onCreateView
				// starts no request itself, so the list fills only from this listener, a refresh
				// or a load-more.
				if (arg2== 0) {
					area = "default";
				} else if(arg2== 1){
					area = "1";
				}else if(arg2== 2){
					area = "3";
				}
				LoadingDialog.showDialog(getActivity(), "加载中", false);
				page = 1;
				doGetMv(area, page + "", getUserId(), getDataDefoult).start();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		mv_mode_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A refresh restarts at page 1 and replaces the whole list, so pages loaded
				// earlier are dropped.
				page = 1;
				doGetMv(area, page + "", getUserId(), getDataRefresh).start();
			}
		});
		mv_mode_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Incremented before the request, so the first load-more asks for page 2. The handler
				// steps back when that page fails or is empty.
				page++;
				doGetMv(area, page + "", getUserId(), getDataLoadMode).start();
			}
		});
		return view;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message closes the loading dialog first. Views are only changed here; the
			// network callback just parses the reply and sends messages.
			LoadingDialog.closeDialog();
			if (msg.what == getDataDefoult) {
				// resoutData was already replaced by the callback, so this only rebinds the
				// adapter. The default and refresh cases differ only in which error path their
				// failures take.
				mvListAdapter.setDataList(resoutData);
				mvListAdapter.notifyDataSetChanged();
				mv_mode_list.onRefreshComplete();
			} else if(msg.what == getDataLoadMode) {
				// With page 3 requested and items returned, they are appended and page stays 3.
				// With none, page goes back to 2, so the next end-of-list asks for page 3 again.
				if (msg.obj != null) {
					resoutData.addAll((LinkedList<MV>) msg.obj);
				} else {
					page--;
				}
				mvListAdapter.setDataList(resoutData);
				mvListAdapter.notifyDataSetChanged();
				mv_mode_list.onRefreshComplete();
			} else if (msg.what == getDataRefresh) {
				mvListAdapter.setDataList(resoutData);
				mvListAdapter.notifyDataSetChanged();
				mv_mode_list.onRefreshComplete();
			}else if (msg.what == getDataRLErr) {
				// obj is the message of the reply that failed, arg1 the type of its request.
				Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				mv_mode_list.onRefreshComplete();
				if (msg.arg1 == getDataLoadMode) {
					page--;
				}
			}else if (msg.what == getDataDefoultErr) {
				// A failed first load only shows the message; the pull indicator and page are left
				// as they were.
				Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
			}else if (msg.what == getDataNull) {
				mv_mode_list.onRefreshComplete();
				if (msg.arg1 == getDataLoadMode) {
					page--;
				}
			}
		};
	};
	/**
	 * 获取用户id
	 */
	private String getUserId() {
		String user_id = null;
		if (null == app.getLogin()) {
			user_id = "default";
		} else {
			user_id = app.getLogin().user_id;
		}
		return user_id;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Returns the request unstarted; every caller chains start(). Config's public params come
	 * first, then area, page and user_id, each encrypted with RSACoder.Public_KEY, sent to
	 * Config.HOME_API plus Uris.MV. type decides whether the reply replaces or extends the list,
	 * and which message reports it.
	 */
	public Network doGetMv(String area, String page,String user_id,int type) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("area", StringUtil
				.EncryptRSA(area, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("page", StringUtil
				.EncryptRSA(page, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("user_id", StringUtil
				.EncryptRSA(user_id, RSACoder.Public_KEY)));
		Network net = new Network(1, params, Config.HOME_API
				+ Uris.MV, new IDataProcessing() {
					@Override
					public void doSome(String data) {
						System.out.println(data);
						result = JsonAnalytical.getMVData(data);
						if (null !=  result) {
							if (result.getResCode().equals("1")) {
								Message msg = new Message();
								if (type == getDataRefresh) {
									// Swapped in on the callback before sending, so the handler
									// finds the new list already in resoutData.
									resoutData = (LinkedList<MV>) result.getResoutData();
									msg.what = getDataRefresh;
								} else if (type == getDataDefoult) {
									resoutData = (LinkedList<MV>) result.getResoutData();
									msg.what = getDataDefoult;
								 } else if(type == getDataLoadMode){
									 // Load-more appends, in the handler on the main thread. A null
									 // or empty page leaves the list as it was but still sends
									 // getDataLoadMode, so the indicator stops and the page steps back.
									 LinkedList<MV> temp = (LinkedList<MV>) result.getResoutData();
									 if (null != temp && temp.size() > 0) {
										msg.obj = temp;
									}
									msg.what = getDataLoadMode;
								 } 
								handler.sendMessage(msg);
							}else {
								Message msg = new Message();
								msg.obj = result.getMessage();
								// arg1 carries the request type so the handler can step page back
								// for a failed load-more. A failed first load becomes
								// getDataDefoultErr; a failed refresh or load-more becomes
								// getDataRLErr.
								msg.arg1 = type;
								if (type == getDataDefoult) {
									msg.what = getDataDefoultErr;
								}else if (type == getDataRefresh || type == getDataLoadMode) {
									msg.what = getDataRLErr;
								}
								handler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							// The handler stops the indicator and steps a load-more page back.
							msg.what = getDataNull;
							msg.arg1 = type;
							handler.sendMessage(msg);
						}
					}
		});
		return net;
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_MV_search:
			Intent intent = new Intent(getActivity(),SearchMVActivity.class);
			startActivity(intent);
			break;
		}
	}
}

/*
 * Searches MVs by keyword and shows the results page by page in a pull-to-refresh list. The search
 * button stores the keyword and asks for page 1; pulling down asks for page 1 again with the
 * stored keyword, and reaching the last row asks for the next page. For a first search or a
 * refresh, doSearchMV's callback replaces resultData; for load more it hands the new page to
 * handler to append. The handler then rebinds the adapter and ends the refresh spinner. page is
 * raised before a load-more request and lowered again when that page fails or comes back empty, so
 * the same page is asked for next time.
 */
package com.rentevex.mking.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.rentevex.mking.ui.fragment.adapter.MvSearchListAdapter;
import com.rentevex.mking.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *@explain 搜索MV
 */
public class SearchMVActivity extends Activity implements View.OnClickListener {
	private ImageView imageView_mv_search_back;
	private EditText editText_search_key;
	private Button btn_search_key;
	private PullToRefreshListView mv_mv_search_list;
	private MvSearchListAdapter mv_search_listAdapter;
	private LinkedList<MV> resultData;
	/**
	 * getDefoultData 1 marks a first search and getDefoultDataSuccess 2 is its result. 1001 and
	 * 1002 serve as both the request type and the result code for refresh and load more. 1000 ends
	 * either of those when the server refuses, and any search whose reply cannot be parsed.
	 */
	private int getDefoultData = 1,getDefoultDataSuccess = 2, FAIL = 0,getDataRefresh = 1001, getDataLoadMode = 1002, getDataRLErr = 1000;
	/**
	 * The last submitted keyword. Refresh and load more reuse it, so before any search they send
	 * an empty keyword. An empty box does not replace it.
	 */
	private String key= "";
	/**
	 * Last page requested; search and refresh set it to 1, load more raises it before sending.
	 */
	private int page = 1;
	private ResultBean result = null;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			LoadingDialog.closeDialog();
			if (msg.what == FAIL) {
				Toast.makeText(SearchMVActivity.this, String.valueOf(result.getMessage()),
						Toast.LENGTH_SHORT).show();
				// A refused first search drops page from 1 to 0, so the next load more asks for
				// page 1 again.
				page = page - 1;
			} else if (msg.what == getDefoultDataSuccess) {
				mv_search_listAdapter.setCollectionlist(resultData);
				mv_search_listAdapter.notifyDataSetChanged();
			}else if (msg.what == getDataRefresh) {
				mv_search_listAdapter.setCollectionlist(resultData);
				mv_search_listAdapter.notifyDataSetChanged();
				// Ends the pull-down spinner that started this refresh.
				mv_mv_search_list.onRefreshComplete();
			}else if (msg.what == getDataLoadMode) {
				if (msg.obj != null) {
					// A first search that failed or found nothing left no list to append to.
					if (resultData == null) {
						resultData = new LinkedList<MV>();
					}
					resultData.addAll((LinkedList<MV>) msg.obj);
				} else {
					// The server accepted the request but sent no rows, so page steps back; at
					// page 3 the next load more asks for 3 again.
					page = page - 1;
				}
				mv_search_listAdapter.setCollectionlist(resultData);
				mv_search_listAdapter.notifyDataSetChanged();
				mv_mv_search_list.onRefreshComplete();
			}else if (msg.what == getDataRLErr) {
				// A failed search or load more is asked for again next time.
				if (msg.arg1 != getDataRefresh) {
					page = page - 1;
				}
				mv_mv_search_list.onRefreshComplete();
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mv_search);
		imageView_mv_search_back = (ImageView) findViewById(R.id.imageView_mv_search_back);
		imageView_mv_search_back.setOnClickListener(this);
		editText_search_key = (EditText) findViewById(R.id.editText_search_key);
		btn_search_key = (Button) findViewById(R.id.btn_search_key);
		btn_search_key.setOnClickListener(this);
		mv_mv_search_list = (PullToRefreshListView) findViewById(R.id.mv_mv_search_list);
		mv_search_listAdapter = new MvSearchListAdapter(this);		
		mv_mv_search_list.setAdapter(mv_search_listAdapter);
		mv_mv_search_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Shows the current date and time, abbreviated, as the list's last-updated label.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				page = 1;
				doSearchMV(key, String.valueOf(page),getDataRefresh).start();
			}
		});
	
		mv_mv_search_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// page goes up before the request, so the handler can take it back down if the
				// request fails.
				page = page +1;
				doSearchMV(key, String.valueOf(page),getDataLoadMode).start();
			}
		});
		mv_mv_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent inten = new Intent(SearchMVActivity.this, PlayMVActivity.class);
				Bundle bundle = new Bundle();
				// Row positions run one ahead of resultData indexes, so position-1 picks the
				// tapped MV; its Id reaches PlayMVActivity in a bundle stored under MVkey.
				bundle.putString("possion", resultData.get(position-1).Id);
				inten.putExtra("MVkey", bundle);
				startActivity(inten);
			}
		});
	}
	/**
	 * 搜索接口
	 */
	public Network doSearchMV(String keyword ,String page,final int type){
		// Builds, without starting, a search for keyword at page, both RSA-encrypted with the
		// public key after the shared parameters. type is final so the callback can read it; it
		// chooses how the reply is handled and becomes the message code, or msg.arg1 on error.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("keyword", StringUtil.EncryptRSA(keyword, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("page", StringUtil.EncryptRSA(page, RSACoder.Public_KEY)));
		Network net = new Network(1, params, Config.HOME_API + Uris.MVSEARCH, new IDataProcessing() {
			
			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getMVSearchData(data);
				if (result != null) {
					Message msg = new Message();
					if (result.getResCode().equals("1")) {
						if (type == getDefoultData) {
							// A first search or a refresh replaces the whole list with the parsed
							// page, even if that page is empty.
							resultData = (LinkedList<MV>)result.getResoutData();
							msg.what = getDefoultDataSuccess;
						}else if (type == getDataRefresh) {
							resultData = (LinkedList<MV>)result.getResoutData();
							msg.what = getDataRefresh;
						}else if (type == getDataLoadMode) {
							LinkedList<MV> resultNewData = (LinkedList<MV>)result.getResoutData();
							// The handler appends the page on the main thread. An empty or missing
							// page leaves the list as it is, but the handler still ends the loading
							// spinner.
							if (resultNewData != null && resultNewData.size() >0) {
								msg.obj = resultNewData;
							}
							msg.what = getDataLoadMode;
						}
					} else {
						if (type == getDefoultData) {
							msg.what = FAIL;
						}else if(type == getDataRefresh || type == getDataLoadMode){
							msg.what = getDataRLErr;
							// arg1 carries the request type, so the handler can tell a refresh,
							// which keeps page at 1, from a load more.
							msg.arg1 = type;
						}
							
					}
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					// An unparsable first search arrives with type 1 in arg1, so the handler steps
					// page back from 1 to 0.
					msg.what = getDataRLErr;
					msg.arg1 = type;
					handler.sendMessage(msg);
				}
			}
		});
		return net;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_mv_search_back:
			finish();
			break;
		case R.id.btn_search_key:
			// The text is trimmed, so a box with only spaces counts as empty and keeps the
			// previous keyword.
			String text = editText_search_key.getText().toString().trim();
			if (text.equals("")) {
				Toast.makeText(SearchMVActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				break;
			}
			key = text;
			// a new search starts again from the first page
			page = 1;
			doSearchMV(key,String.valueOf(page),getDefoultData).start();

			break;

		default:
			break;
		}
		
	}
}

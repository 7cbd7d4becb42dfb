/*
 * Lets the user pick a region in three levels and returns the chosen path to the caller. onCreate
 * loads the top list with parent_id and level both "default". Tapping a level-1 or level-2 row
 * remembers that row in priceT under its level and requests the rows one level down. Tapping a
 * level-3 row packs the three remembered rows into the result Intent and finishes. Each request's
 * callback parses the reply into the shared result field and posts to handler, which closes the
 * loading dialog and either swaps the list contents or shows the server message.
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
import android.widget.ListView;
import android.widget.Toast;

import com.rentevex.mking.R;
import com.rentevex.mking.common.Config;
import com.rentevex.mking.common.RSACoder;
import com.rentevex.mking.common.StringUtil;
import com.rentevex.mking.common.Uris;
import com.rentevex.mking.data.JsonAnalytical;
import com.rentevex.mking.data.bean.Price;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.network.i.IDataProcessing;
import com.rentevex.mking.ui.fragment.adapter.PriceListAdapter;
import com.rentevex.mking.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PriceActivity extends Activity implements View.OnClickListener {
	private Network net = null;
	private ResultBean result = null;
	private  int SUCCESS = 1;
	private  int FAIL = 0;
	private  int getDataNull = 1000;// 返回数据为空，只关闭加载框
	private PriceListAdapter priceListAdapter;
	private ListView price_list;
	private LinkedList<Price> region;
	/**
	 * Rows chosen so far, keyed by their level "1", "2" or "3"; a later tap at the same level
	 * replaces the earlier row.
	 */
	private Map<String,Price> priceT;
	private String parent_id = "default" ,level = "default";
	private ImageView imageView_back;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			LoadingDialog.closeDialog();
			if (msg.what == SUCCESS) {
				// The new level fully replaces the old rows in region, which the click listener
				// indexes by position.
				region.clear();
				region.addAll((LinkedList<Price>) msg.obj);
				priceListAdapter.setDataList(region);
				priceListAdapter.notifyDataSetChanged();
			} else if (msg.what ==FAIL) {
				Toast.makeText(PriceActivity.this, result.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price);
		region = new LinkedList<Price>();
		priceT = new HashMap<String, Price>();
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
		price_list = (ListView) findViewById(R.id.price_list);
		priceListAdapter = new PriceListAdapter(PriceActivity.this);
		price_list.setAdapter(priceListAdapter);
		price_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's own level decides the next step; a level other than "1", "2" or
				// "3" does nothing.
				String level = region.get(position).level;
				if (level.equals("1")) {
					priceT.put("1", region.get(position));
					LoadingDialog.showDialog(PriceActivity.this, "加载中", false);
					net = getRegion(region.get(position).id, "2");
					net.start();
					
				} else if (level.equals("2")) {
					priceT.put("2", region.get(position));
					LoadingDialog.showDialog(PriceActivity.this, "加载中", false);
					net = getRegion(region.get(position).id, "3");
					net.start();
					
				} else if (level.equals("3")) {
					priceT.put("3", region.get(position));
					Intent resultinten = new Intent();
					// Names and ids come from the row remembered at each level, so the caller gets
					// the whole path, e.g. name1 and parent_id1 from the level-1 row.
					resultinten.putExtra("name1", priceT.get("1").name);
					resultinten.putExtra("name2", priceT.get("2").name);
					resultinten.putExtra("name3", priceT.get("3").name);
					resultinten.putExtra("parent_id1", priceT.get("1").id);
					resultinten.putExtra("parent_id2", priceT.get("2").id);
					resultinten.putExtra("parent_id3", priceT.get("3").id);
					// The result code is 0 and is passed with the Intent to the caller.
					setResult(0, resultinten);
					finish();
				}
			}
		});
		LoadingDialog.showDialog(PriceActivity.this, "加载中", false);
		net = getRegion(parent_id,level);
		net.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// net holds only the most recent request, so only that one is interrupted.
		if (net != null) {
			net.interrupt();
		}
	}
	/**
	 * Builds, but does not start, a request for the regions under parent_id at the given level.
	 * The shared parameters go in first, then both values, each RSA-encrypted with the public key;
	 * the caller starts the returned Network.
	 */
	public Network getRegion(String parent_id,String level){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("parent_id", StringUtil.EncryptRSA(parent_id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("level", StringUtil.EncryptRSA(level, RSACoder.Public_KEY)));
		Network net = new Network(1, params, Config.HOME_API + Uris.REGION, new IDataProcessing() {
			
			@Override
			public void doSome(String data) {
				System.out.println(data);
				result = JsonAnalytical.getRegionData(data);
				if (result != null) {
					Message msg = new Message();
					if (result.getResCode().equals("1")) {
						// The handler refills the list on the main thread.
						msg.obj = result.getResoutData();
						msg.what = SUCCESS;
						
					} else {
						msg.what = FAIL;
					}
					handler.sendMessage(msg);
				} else {
					// getDataNull matches neither handler branch, so an unparsable reply only
					// closes the dialog.
					handler.sendEmptyMessage(getDataNull);
				}
			}
		});
		return net;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;

		default:
			break;
		}
		
	}
}

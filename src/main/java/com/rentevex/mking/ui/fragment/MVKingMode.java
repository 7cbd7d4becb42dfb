/*
 * Shows a list of MVKingVideo items for one period, with a grid of periods that the title bar
 * opens and closes. Every load goes through doGetMvKing, whose callback parses the reply into the
 * shared fields result and mvKing and then posts a Message whose what tells the handler how to
 * treat it. The handler always closes the loading dialog first. It then swaps the data of both
 * adapters and may set the title. The period field carries the current choice between calls, so a
 * pull-to-refresh reloads whichever period was last picked.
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
import android.widget.GridView;
import android.widget.ListView;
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
import com.rentevex.mking.data.bean.MVKing;
import com.rentevex.mking.data.bean.MVKingVideo;
import com.rentevex.mking.data.bean.MVkingPeriods;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.network.i.IDataProcessing;
import com.rentevex.mking.tool.Time;
import com.rentevex.mking.ui.SearchMVActivity;
import com.rentevex.mking.ui.fragment.adapter.MVKingTopAdapter;
import com.rentevex.mking.ui.fragment.adapter.MvKingListAdapter;
import com.rentevex.mking.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MVKingMode extends Fragment implements View.OnClickListener{
	private View view;
	private MyApplication app;
	private PullToRefreshListView mv_mode_list;
	/**
	 * Replaced on each successful reply rather than appended to: the handler points it at the list
	 * inside mvKing and hands that list to the adapter.
	 */
	private LinkedList<MVKingVideo> MVKingVideoList;
	private MvKingListAdapter mvKingListAdapter;
	/**
	 * Stays null until the handler sets it from the first successful reply. The grid click indexes
	 * it by the clicked position, so it has to be the same list that was given to
	 * mvKingTopAdapter.
	 */
	private LinkedList<MVkingPeriods> MVkingPeriodsList;
	
	private Button btn_MV_search;
	private MVKing mvKing;
	private GridView gridView_king_bar_periods;
	private MVKingTopAdapter mvKingTopAdapter;
	private TextView TextView_top_bar_king;
	/**
	 * Message codes passed from the network callback to the handler. The type given to doGetMvKing
	 * picks the success code. 1000 is sent when parsing yields null, and the handler closes the
	 * dialog and stops the pull indicator for it.
	 */
	private int getDataNull = 1000;
	private final int getDataDefoult = 0;
	private final int getChoose = 12;
	private final int getDataDefoultErr = 6;
	/**
	 * Holds the literal "default" until a grid item is picked, then that item's period string. It
	 * is sent with every request and decides whether the handler rewrites the title.
	 */
	private String period = "default";
	private ResultBean result = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		view = inflater.inflate(R.layout.activity_home_king_mv_mode,container,false);
		mv_mode_list = (PullToRefreshListView) view.findViewById(R.id.mv_mode_list);
		MVKingVideoList = new LinkedList<MVKingVideo>();
		mvKingListAdapter = new MvKingListAdapter(getActivity(), MVKingVideoList);
		mv_mode_list.setAdapter(mvKingListAdapter);
		
		btn_MV_search = (Button) view.findViewById(R.id.btn_MV_search);
		btn_MV_search.setOnClickListener(this);
		
		TextView_top_bar_king = (TextView) view.findViewById(R.id.TextView_top_bar_king);
		TextView_top_bar_king.setOnClickListener(this);
		
		gridView_king_bar_periods = (GridView) view.findViewById(R.id.gridView_king_bar_periods);
		// setAlpha(200) on the 0–255 scale makes the grid's background partly transparent; the
		// layout must give the grid a background, or getBackground() returns null.
		gridView_king_bar_periods.getBackground().setAlpha(200);
		mvKingTopAdapter =  new MVKingTopAdapter(getActivity());
		gridView_king_bar_periods.setAdapter(mvKingTopAdapter);
		gridView_king_bar_periods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				// The title is built from the clicked period's number plus its from and to
				// timestamps, each formatted yyyy.MM.dd by Time.timeStamp2Date.
				TextView_top_bar_king.setText("第"+MVkingPeriodsList.get(arg2).period+"期\n("+Time.timeStamp2Date(MVkingPeriodsList.get(arg2).from, "yyyy.MM.dd")+"-"
				+Time.timeStamp2Date(MVkingPeriodsList.get(arg2).to, "yyyy.MM.dd")+")");
				gridView_king_bar_periods.setVisibility(View.INVISIBLE);
				period = MVkingPeriodsList.get(arg2).period;
				LoadingDialog.showDialog(getActivity(), "加载中", false);
				// Loading with getChoose makes the handler refresh both adapters but leaves the
				// title alone, so the text set just above stays.
				doGetMvKing(period,getUserId(),getChoose).start();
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
                // Reloads the current period, so a refresh after picking a period keeps that
                // period; type getDataDefoult also makes the handler stop the pull indicator.
                doGetMvKing(period,getUserId(),getDataDefoult).start();
            }
        });
		mv_mode_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
			}
		});
		// The first load runs while period is still "default", so the handler then titles the
		// screen with the first period in the reply.
		LoadingDialog.showDialog(getActivity(), "加载中", false);
		doGetMvKing(period,getUserId(),getDataDefoult).start();
		return view;
	}
	/**
	 * Views are changed only here; the network callback only stores the parsed data and sends
	 * messages to this handler.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			LoadingDialog.closeDialog();
			if (msg.what == getDataDefoult) {
				// Reads mvKing, which the callback set just before sending, and hands its video
				// and period lists to the two adapters.
				MVKingVideoList = mvKing.MVkingMVKingVideoList;
				mvKingListAdapter.setDataList(MVKingVideoList);
				mvKingListAdapter.notifyDataSetChanged();
				MVkingPeriodsList = mvKing.MVkingPeriodsList;
				mvKingTopAdapter.setData(MVkingPeriodsList);
				mvKingTopAdapter.notifyDataSetChanged();
				mv_mode_list.onRefreshComplete();
				// Until a period is picked the title shows the latest one; a picked period keeps the
				// title its grid item set. Requires a non-empty periods list. get(0) throws on an
				// empty reply.
				if (period.equals("default")) {
					TextView_top_bar_king.setText("第"+MVkingPeriodsList.get(0).period+"期\n("+Time.timeStamp2Date(MVkingPeriodsList.get(0).from, "yyyy.MM.dd")+"-"
						+Time.timeStamp2Date(MVkingPeriodsList.get(0).to, "yyyy.MM.dd")+")");
				}
				gridView_king_bar_periods.setVisibility(View.INVISIBLE);
				
			} else if(msg.what == getChoose) {
				// Same swap as the default case, but without onRefreshComplete and without
				// touching the title, which the grid click already set.
				MVKingVideoList = mvKing.MVkingMVKingVideoList;
				mvKingListAdapter.setDataList(MVKingVideoList);
				mvKingListAdapter.notifyDataSetChanged();
				MVkingPeriodsList = mvKing.MVkingPeriodsList;
				mvKingTopAdapter.setData(MVkingPeriodsList);
				mvKingTopAdapter.notifyDataSetChanged();
			}else if (msg.what == getDataDefoultErr) {
				// obj is the message of the reply that failed.
				Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				mv_mode_list.onRefreshComplete();
			}else if (msg.what == getDataNull) {
				mv_mode_list.onRefreshComplete();
			}
		};
	};
	/**
	 * 获取用户id
	 */
	private String getUserId() {
		// Returns "default" when app has no login, otherwise the logged-in user's user_id, so
		// every request carries a user_id value.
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
	 * Builds the request but does not start it; each caller chains start(). Config's public params
	 * come first, then period and user_id, each encrypted with RSACoder.Public_KEY, all sent to
	 * Config.HOME_API plus Uris.KINGLIST. The type argument only picks the what of the success
	 * message.
	 */
	public Network doGetMvKing(String period,String user_id,int type) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("period", StringUtil
				.EncryptRSA(period, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("user_id", StringUtil
				.EncryptRSA(user_id, RSACoder.Public_KEY)));
		Network net = new Network(1, params, Config.HOME_API
				+ Uris.KINGLIST, new IDataProcessing() {

					@Override
					public void doSome(String data) {
						System.out.println(data);
						result = JsonAnalytical.getMVKingData(data);
						if (null !=  result) {
							// A resCode of "1" counts as success; any other code sends
							// getDataDefoultErr carrying the reply's message for a toast.
							if (result.getResCode().equals("1")) {
								// A new Message has what 0, which equals getDataDefoult, so any
								// type other than getChoose is handled as a default load.
								Message msg = new Message();
								if (type == getDataDefoult) {
									msg.what = getDataDefoult;
								}
								if (type == getChoose) {
									msg.what = getChoose;
								}
								// mvKing must be assigned before sendMessage, because the handler
								// reads this field rather than anything in the message.
								mvKing = (MVKing) result.getResoutData();
								handler.sendMessage(msg);
							}else {
								Message msg = new Message();
								msg.what = getDataDefoultErr;
								msg.obj = result.getMessage();
								handler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = getDataNull;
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
		case R.id.TextView_top_bar_king:
			// Each tap on the title flips the period grid between visible and invisible.
			if (gridView_king_bar_periods.getVisibility() == View.VISIBLE) {
				gridView_king_bar_periods.setVisibility(View.INVISIBLE);
			} else{
				gridView_king_bar_periods.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}

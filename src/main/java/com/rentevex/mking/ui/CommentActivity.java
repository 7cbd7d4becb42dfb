/*
 * Loads one item's comments into a plain list of hot comments and a pull-to-refresh list of new
 * comments, and pages through the new ones. Each request is built by doGetNewsComment and runs on
 * a Network object that the caller starts. Its doSome callback turns the parsed reply into a
 * Message whose what value tells handleMessage how to update the lists. The initial load, a pull
 * refresh and reaching the last row all use that one path and differ only in the type they pass.
 * The page field is shared state: a refresh resets it, load-more advances it, and a failed
 * load-more steps it back.
 */
package com.rentevex.mking.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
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
import com.rentevex.mking.data.bean.CommentHot;
import com.rentevex.mking.data.bean.CommentHotAndNew;
import com.rentevex.mking.data.bean.CommentNew;
import com.rentevex.mking.data.bean.ResultBean;
import com.rentevex.mking.network.Network;
import com.rentevex.mking.network.i.IDataProcessing;
import com.rentevex.mking.ui.fragment.adapter.MkinfoHotCommentListAdapter;
import com.rentevex.mking.ui.fragment.adapter.MkinfoNewCommentListAdapter;
import com.rentevex.mking.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommentActivity extends Activity implements View.OnClickListener {

	/**
	 * These are the msg.what codes that doSome sends to handler. For getDataNull (1000), an
	 * unparsable response, the handler closes the loading dialog and ends the pull indicator.
	 */
	private int getDataNull = 1000;
	/**
	 * 0 is also the default value of Message.what, so a success message whose type matched none of
	 * the three cases is handled as an initial load.
	 */
	private int getDataDefoult = 0;
	private int getDataRefresh = 1;
	private int getDataLoadMode = 2;
	private int getDataDefoultErr = 6;
	private int getDataRLErr = 7;

	private String id;
	private ListView mkinfo_mode_hot_comment_list;
	private PullToRefreshListView mkinfo_mode_new_comment_list;
	private MkinfoHotCommentListAdapter mkinfoHotCommentListAdapter;
	private MkinfoNewCommentListAdapter mkinfoNewCommentListAdapter;
	private Button btn_back;
	/**
	 * This is the page of new comments last requested, starting at 1. It goes into the request as
	 * a decimal string, so page 2 is sent as "2" before encryption.
	 */
	private int page = 1;

	private ResultBean result = null;
	/**
	 * These are the lists the adapters currently show. Load and refresh replace both with the
	 * server's lists, while load-more only extends the new list.
	 */
	private LinkedList<CommentHot> commenthot = null;
	private LinkedList<CommentNew> commentnew = null;
	private CommentHotAndNew commentHotAndNew;
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);

		// The item id comes from the Bundle extra named "id", under the key "possion". Without
		// that Bundle, id stays null and is still passed to the request.
		Bundle bundle = getIntent().getBundleExtra("id");
		if (bundle != null)
			id = bundle.getString("possion");

		app = (MyApplication) getApplication();

		initList();

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		// The dialog opens before the first request, and handleMessage closes it at the start of
		// every message, whether the request succeeded or not.
		LoadingDialog.showDialog(this, "加载中", false);
		doGetNewsComment(id, page + "", getLoginUserId(), getDataDefoult).start();
	}

	public Network doGetNewsComment(String id, String page, String user_id, final int type) {

		// Config.setPublicParams adds the shared parameters first. Then id, page and user_id are
		// each encrypted with the RSA public key before they are added.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Config.setPublicParams(params);
		params.add(new BasicNameValuePair("id",StringUtil.EncryptRSA(id, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("page",StringUtil.EncryptRSA(page, RSACoder.Public_KEY)));
		params.add(new BasicNameValuePair("user_id",StringUtil.EncryptRSA(user_id, RSACoder.Public_KEY)));

		// The Network is returned without being started, so the caller must call start(). Every
		// caller in this class does so right away.
		Network net = new Network(1, params, Config.HOME_API + Uris.NEWCOMMENT, new IDataProcessing() {

			@Override
			public void doSome(String data) {
				System.out.println(data);
				// The reply goes with its message, so a refresh and a load-more in flight at the
				// same time each handle their own reply.
				ResultBean result = JsonAnalytical.getNewsCommentData(data);
				if (result != null) {
					// Only a resCode of "1" counts as success. Any other code still carries the
					// server's message, which the handler shows as a toast.
					if (result.getResCode().equals("1")) {
						Message msg = new Message();
						msg.obj = result;
						if (type == getDataRefresh)
							msg.what = getDataRefresh;
						else if (type == getDataDefoult)
							msg.what = getDataDefoult;
						else if (type == getDataLoadMode)
							msg.what = getDataLoadMode;

						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.obj = result;
						// arg1 is set only on failure replies, so on success it stays 0 and the
						// handler never steps the page back.
						msg.arg1 = type;
						if (type == getDataDefoult) {
							msg.what = getDataDefoultErr;
						} else if (type == getDataRefresh || type == getDataLoadMode) {
							msg.what = getDataRLErr;
						}
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.arg1 = type;
					msg.what = getDataNull;
					handler.sendMessage(msg);
				}
			}
		});
		return net;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadingDialog.closeDialog();
			// A getDataNull message has a null obj, so result becomes null and commentHotAndNew
			// keeps the data of the previous reply.
			result = (ResultBean) msg.obj;
			if (result != null)
				commentHotAndNew = (CommentHotAndNew) result.getResoutData();
			// A failed request carries its type in arg1; a failed load-more gives its page back,
			// so the next one asks for the same page again.
			if (msg.arg1 == getDataLoadMode)
				--page;
			if (msg.what == getDataDefoult) {
				// On the initial load the old lists are emptied, and then both adapters are
				// pointed at the lists from the reply.
				if (commenthot != null && commenthot.size() > 0) {
					commenthot.clear();
				}
				if (commentnew != null && commentnew.size() > 0) {
					commentnew.clear();
				}
				commenthot = commentHotAndNew.commenthotlist;
				mkinfoHotCommentListAdapter.setCommenthotlist(commenthot);
				mkinfoHotCommentListAdapter.notifyDataSetChanged();

				commentnew = commentHotAndNew.commentnewlist;
				mkinfoNewCommentListAdapter.setCommentnewlist(commentnew);
				mkinfoNewCommentListAdapter.notifyDataSetChanged();
			} else if (msg.what == getDataLoadMode) {
				if (commenthot != null && commenthot.size() > 0) {
					commenthot.clear();
				}
				// Load-more replaces the hot list but appends to the new list. With 10 new
				// comments shown and 10 more on page 2, the list holds 20. If nothing was shown
				// yet, the reply's list is taken as is.
				commenthot = commentHotAndNew.commenthotlist;
				mkinfoHotCommentListAdapter.setCommenthotlist(commenthot);
				mkinfoHotCommentListAdapter.notifyDataSetChanged();

				LinkedList<CommentNew> temp = commentHotAndNew.commentnewlist;
				if (commentnew == null) {
					commentnew = temp;
				} else if (temp != null && temp.size() > 0) {
					commentnew.addAll(temp);
				}
				mkinfoNewCommentListAdapter.setCommentnewlist(commentnew);
				mkinfoNewCommentListAdapter.notifyDataSetChanged();
				mkinfo_mode_new_comment_list.onRefreshComplete();
			} else if (msg.what == getDataRefresh) {
				if (commenthot != null && commenthot.size() > 0) {
					commenthot.clear();
				}
				if (commentnew != null && commentnew.size() > 0) {
					commentnew.clear();
				}
				commenthot = commentHotAndNew.commenthotlist;
				mkinfoHotCommentListAdapter.setCommenthotlist(commenthot);
				mkinfoHotCommentListAdapter.notifyDataSetChanged();

				commentnew = commentHotAndNew.commentnewlist;
				mkinfoNewCommentListAdapter.setCommentnewlist(commentnew);
				mkinfoNewCommentListAdapter.notifyDataSetChanged();
				mkinfo_mode_new_comment_list.onRefreshComplete();
			} else if (msg.what == getDataRLErr) {
				mkinfo_mode_new_comment_list.onRefreshComplete();
				Toast.makeText(CommentActivity.this, result.getMessage() + "", Toast.LENGTH_SHORT).show();
			} else if (msg.what == getDataDefoultErr) {
				Toast.makeText(CommentActivity.this, result.getMessage() + "", Toast.LENGTH_SHORT).show();
			} else if (msg.what == getDataNull) {
				mkinfo_mode_new_comment_list.onRefreshComplete();
			}
		}
	};

	private void initList() {
		mkinfo_mode_hot_comment_list = (ListView) findViewById(R.id.mkinfo_mode_hot_comment_list);
		mkinfoHotCommentListAdapter = new MkinfoHotCommentListAdapter(this);
		mkinfo_mode_hot_comment_list.setAdapter(mkinfoHotCommentListAdapter);

		mkinfo_mode_new_comment_list = (PullToRefreshListView) findViewById(R.id.mkinfo_mode_new_comment_list);
		mkinfoNewCommentListAdapter = new MkinfoNewCommentListAdapter(this);
		mkinfo_mode_new_comment_list.setAdapter(mkinfoNewCommentListAdapter);
		/* 刷新 */
		mkinfo_mode_new_comment_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshview) {
				// 设置刷新显示的时间
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshview.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A refresh always restarts at page 1, so both lists are rebuilt from the first
				// page.
				page = 1;
				doGetNewsComment(id, page + "", getLoginUserId(), getDataRefresh).start();
			}
		});
		/* 加载更多 */
		mkinfo_mode_new_comment_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Each time the last row becomes visible, the next page is requested. If that
				// request fails, handleMessage steps page back, for example from 2 to 1.
				++page;
				doGetNewsComment(id, page + "", getLoginUserId(), getDataLoadMode).start();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	private String getLoginUserId() {
		// A user who is not logged in is sent as the literal "default". Otherwise the user_id of
		// the Login held by MyApplication is sent, which LoginActivity stores on a successful
		// login.
		String user_id = "default";
		if (app.getLogin() != null)
			user_id = app.getLogin().user_id;
		return user_id;
	}
}

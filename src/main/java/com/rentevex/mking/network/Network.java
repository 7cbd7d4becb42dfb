package com.rentevex.mking.network;

import com.rentevex.mking.network.i.IDataProcessing;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One request on its own thread. Type 1 posts the params form-encoded to the url; the reply body
 * goes to the callback, or an empty text when the request failed, which every parser reads as no
 * data. An interrupted request reports nothing.
 */
public class Network extends Thread {

	private int type;
	private List<NameValuePair> params;
	private String url;
	private IDataProcessing callback;

	public Network(int type, List<NameValuePair> params, String url, IDataProcessing callback) {
		this.type = type;
		this.params = params;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		String data = "";
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (type == 1) {
				StringBuilder form = new StringBuilder();
				for (NameValuePair param : params) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
				}
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			data = body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (!isInterrupted()) {
			callback.doSome(data);
		}
	}
}

/*
 * Sends Weibo open API v2 calls through HttpURLConnection. update and upload put the token, text
 * and optional coordinates into an ordered map with params and pass it to request, which UsersAPI
 * also uses. request encodes that map as a query string, a urlencoded form or a multipart body,
 * chosen by method and by whether a picture path is given. Every callback runs on the worker
 * thread, not the caller's. The token from the constructor is read again on each call.
 */
package com.fendetro.zs119.chongqing.sina.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sina Weibo statuses API (open API v2). Requests run on a thread of their own; the listener hears
 * the reply body (HTTP 200) or the error. The server is the weibo.root setting, by default Weibo's.
 */
public class StatusesAPI {

	/**
	 * Supplies the access_token parameter. params reads it on the caller's thread, so a null token
	 * fails there before any thread starts.
	 */
	private Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** 发布一条文字微博 */
	public void update(String content, String lat, String lon, RequestListener listener) {
		request("POST", "statuses/update", params(accessToken, content, lat, lon), null, listener);
	}

	/** 发布一条带图片的微博, file 为本地图片路径 */
	public void upload(String content, String file, String lat, String lon, RequestListener listener)
			throws UnsupportedEncodingException {
		// A non-null path becomes pic in request, which switches the body to multipart/form-data
		// with the image after the text fields.
		request("POST", "statuses/upload", params(accessToken, content, lat, lon), file, listener);
	}

	/**
	 * The LinkedHashMap keeps insertion order, so the encoded body lists access_token, then
	 * status, then lat and long when present. Null or empty coordinates are left out entirely
	 * rather than sent blank.
	 */
	private static Map<String, String> params(Oauth2AccessToken token, String status, String lat, String lon) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("access_token", token.getToken());
		params.put("status", status);
		if (lat != null && lat.length() > 0) {
			params.put("lat", lat);
		}
		if (lon != null && lon.length() > 0) {
			// The API names longitude "long", so lon is stored under that key.
			params.put("long", lon);
		}
		return params;
	}

	/**
	 * GET sends the params as a query, POST as a form, or as multipart with the file as "pic".
	 */
	static void request(final String method, final String path, final Map<String, String> params, final String pic,
			final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Built for every method: it becomes the query for GET and the body for a
					// plain POST, while the multipart branch writes raw values instead. Example:
					// access_token=abc and status "a b" give access_token=abc&status=a+b.
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> e : params.entrySet()) {
						form.append(form.length() > 0 ? "&" : "").append(e.getKey()).append('=')
								.append(URLEncoder.encode(e.getValue(), "UTF-8"));
					}
					String url = System.getProperty("weibo.root", "https://api.weibo.com/") + "2/" + path + ".json";
					// Only GET appends the query. Any other method keeps the bare URL, and unless
					// it is POST it sends no parameters at all.
					HttpURLConnection conn = (HttpURLConnection) new URL("GET".equals(method) ? url + "?" + form : url)
							.openConnection();
					conn.setRequestMethod(method);
					if ("POST".equals(method)) {
						conn.setDoOutput(true);
						// The time-based boundary is built for every POST but used only when a
						// picture is attached.
						String boundary = "----weibo" + System.currentTimeMillis();
						conn.setRequestProperty("Content-Type", pic == null ? "application/x-www-form-urlencoded"
								: "multipart/form-data; boundary=" + boundary);
						OutputStream out = conn.getOutputStream();
						if (pic == null) {
							out.write(form.toString().getBytes("UTF-8"));
						} else {
							// Text fields go first, each as its own part holding the raw UTF-8
							// value. The image part named pic follows, always labelled image/jpeg
							// whatever the file holds, and the closing boundary ends with "--".
							for (Map.Entry<String, String> e : params.entrySet()) {
								out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
										+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
							}
							out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
									+ new File(pic).getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
							copy(new FileInputStream(pic), out);
							out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
						}
						out.close();
					}
					// getResponseCode sends the request if it has not gone yet and blocks until
					// the status line arrives.
					int code = conn.getResponseCode();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					// Only 200 counts as success. Any other status, even another 2xx, reads the
					// error stream and reaches onError as the code, a space and the body, e.g.
					// "400 {...}".
					copy(code == 200 ? conn.getInputStream() : conn.getErrorStream(), body);
					if (code == 200) {
						listener.onComplete(body.toString("UTF-8"));
					} else {
						listener.onError(new WeiboException(code + " " + body.toString("UTF-8")));
					}
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		}.start();
	}

	/**
	 * Copies until read returns -1 at end of stream. It closes the input but not the output, so
	 * callers close out themselves.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
	}
}

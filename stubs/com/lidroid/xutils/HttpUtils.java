// Stand-in for xUtils 2.x HttpUtils (not served): does the real HTTP by handing on to loopj's AsyncHttpClient (multipart when a file is attached), reporting start, progress and outcome on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpUtils {

	/** Nothing is cached (the app only posts): kept for callers that clear the cache. */
	public static final Map<String, String> sHttpCache = new ConcurrentHashMap<String, String>();

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			// synchronous mode: every method below runs in order on loopj's worker thread
			private boolean responding;
			private String reasonPhrase;

			@Override
			public void sendResponseMessage(HttpResponse response) throws IOException {
				responding = true;
				reasonPhrase = response.getStatusLine().getReasonPhrase();
				super.sendResponseMessage(response);
			}

			@Override
			public void onStart() {
				main.post(callBack::onStart);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				final boolean uploading = !responding;
				// loopj counts the closing boundary past its own total
				final long current = Math.min(bytesWritten, totalSize);
				main.post(() -> callBack.onLoading(totalSize, current, uploading));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String text = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8);
				final ResponseInfo<String> info = new ResponseInfo<String>(text, statusCode, reasonPhrase);
				main.post(() -> callBack.onSuccess(info));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				main.post(() -> callBack.onFailure(new HttpException(error), error == null ? null : error.getMessage()));
			}
		};
		handler.setUseSynchronousMode(true);
		// Always a POST, since method is unused, unlike xUtils's send, which sends with the method
		// given.
		client.post(url, params.toAsyncParams(), handler);
	}
}

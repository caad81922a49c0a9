// Stand-in for xUtils 2.x (not served): the body fields of a request, kept as loopj RequestParams (a file field makes the body multipart; null values are left out).
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileNotFoundException;

public class RequestParams {

	private final com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

	public void addBodyParameter(String name, String value) {
		params.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		try {
			params.put(name, file);
		} catch (FileNotFoundException e) {
			// loopj 1.4.4 declares this but never checks the file here: a missing file fails the request when it is sent
		}
	}

	public com.loopj.android.http.RequestParams toAsyncParams() {
		return params;
	}
}

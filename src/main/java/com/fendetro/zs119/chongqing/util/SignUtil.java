/*
 * Builds a request signature from name-value pairs. The list is sorted by name, the values are
 * joined in that order, and KEY is appended. The result is then either lowercased and hashed with
 * Md5Util.getMD5Str, or returned unhashed.
 */
package com.fendetro.zs119.chongqing.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;

public class SignUtil {
	private static final String KEY = "YOUR_SIGN_KEY";

	public static String signParams(List<NameValuePair> params) {
		String sign = "";

		if (params != null) {
			// The sort is in place, so it changes the caller's list order; a pair with a null name
			// throws NullPointerException in compareTo.
			if (params.size() > 0)
				Collections.sort(params, new Comparator<NameValuePair>() {

					@Override
					public int compare(NameValuePair lhs, NameValuePair rhs) {
						return lhs.getName().compareTo(rhs.getName());
					}
				});
			StringBuilder sb = new StringBuilder();
			for (NameValuePair item : params)
				sb.append(item.getValue());
			sb.append(KEY);
			// Lowercasing covers KEY as well and happens before hashing; for example, pairs
			// (y,"a") and (x,"B") join as "Ba" plus KEY and become "ba" plus KEY.
			sign = Md5Util.getMD5Str(sb.toString().toLowerCase());
		}
		return sign;
	}

	public static String signParamsNoMd5(List<NameValuePair> params) {
		String sign = "";

		if (params != null) {
			if (params.size() > 0)
				Collections.sort(params, new Comparator<NameValuePair>() {

					@Override
					public int compare(NameValuePair lhs, NameValuePair rhs) {
						return lhs.getName().compareTo(rhs.getName());
					}
				});
			StringBuilder sb = new StringBuilder();
			for (NameValuePair item : params)
				sb.append(item.getValue());
			sb.append(KEY);
			// No lowercasing or hashing here; a null list returns "".
			sign = sb.toString();
		}
		return sign;
	}
}

/*
 * Builds request params that begin with the build's version code, version name, flavor (as
 * channel) and inner version code.
 */
package com.cydero.seeklove2.util;

import com.cj.lib.app.http.AsyncHttpHelper;
import com.cydero.seeklove2.BuildConfig;

public class AppAsyncHttpHelper {

	public static AsyncHttpHelper.RequestParams FormatRequestParams(AsyncHttpHelper.RequestParams params) {
		// The common keys go in first, so they lead the encoded string. Caller params are added
		// after them and replace any common key of the same name in its original position. Null
		// params give only the common four.
		AsyncHttpHelper.RequestParams result = new AsyncHttpHelper.RequestParams();
		result.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
		result.put("versionName", BuildConfig.VERSION_NAME);
		result.put("channel", BuildConfig.FLAVOR);
		result.put("innerVersionCode", String.valueOf(BuildConfig.innerVersionCode));
		if (params != null) {
			result.putAll(params);
		}
		return result;
	}

}

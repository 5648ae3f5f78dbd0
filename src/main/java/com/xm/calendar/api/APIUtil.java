/*
 * Sends every REST call of the app through one path. The public get, post, put and delete
 * overloads pack their data with wrapParams and hand it to send. send adds the stored login token
 * as a header, fires the request through the shared App.httpUtils client and unwraps the JSON
 * reply before calling the caller's Callback. Replies carry statusCode, statusMessage and data,
 * and only the success code reaches onSuccess, with data converted to the Callback's generic type.
 * Transport errors, server errors and logged-out replies become onFailure or onCancelled, so
 * callers handle one callback shape.
 */
package com.xm.calendar.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.xm.calendar.App;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.utils.JsonUtil;
import com.xm.calendar.utils.StringUtil;

import java.nio.charset.UnsupportedCharsetException;
import java.lang.reflect.Type;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class APIUtil {
	public static String charset = "UTF-8";
	// 服务器与七牛上传的地址，可由系统属性rili.server与qiniu.upload设置
	public static final String SERVER = System.getProperty("rili.server", "https://203.0.113.1:9080");
	public static final String UPLOAD = System.getProperty("qiniu.upload", "http://upload.qiniu.com/");
	
	/**
	 * With a map, POST and PUT send each entry as a form body field, while GET and DELETE append
	 * each entry to the query string. Any other method returns empty params. A null map throws on
	 * keySet.
	 */
	public static RequestParams wrapParams(Map<String, String> data, HttpMethod method) {

		RequestParams params = new RequestParams();
		switch (method) {
		case POST:
		case PUT:
			for (String key : data.keySet())
				params.addBodyParameter(key, data.get(key));
			break;
		case GET:
		case DELETE:
			for (String key : data.keySet())
				params.addQueryStringParameter(key, data.get(key));
			break;
		default:
			break;
		}
		return params;
	}

	public static RequestParams wrapParams(String data) {
		RequestParams params = new RequestParams();
		// A null or empty string leaves the params with no body. Otherwise the whole string
		// becomes the raw request body in the given charset; the callers in this package pass JSON
		// from JsonUtil.toJson.
		if (StringUtil.isNotEmpty(data)) {
			try {
				params.setBodyEntity(new StringEntity(data, charset));
				LogUtils.d(data);
			} catch (UnsupportedCharsetException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		return params;
	}
	
	@SuppressWarnings("unchecked")
	private static <T> void send(final HttpMethod method, String url,
			RequestParams params, final Callback<T> callback) {
		// The no-data get and delete overloads pass null, so a fresh params object is made to
		// carry the token header.
		if (params == null) {
			params = new RequestParams();
		}
		
		// The token is captured at send time so the 9901 branch can compare it with the token
		// current when the reply arrives.
		final String token = Data.getDataObject().getToken();

		params.addHeader("token", token);

		LogUtils.d("method:" + method.name() + ",url:" + url);

		App.httpUtils.send(method, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("从服务器接收到的数据:" + responseInfo.result);

						// Callback extends TypeToken, so for a subclass declared as
						// Callback<List<Memo>> this returns List<Memo>, the type the data field is
						// parsed into.
						Type type = callback.getType();

						JsonParser parser = new JsonParser();
						JsonObject jsonObject = parser.parse(responseInfo.result).getAsJsonObject();
						final String statusCode = jsonObject.get("statusCode").getAsString();
						final String statusMessage = jsonObject.get("statusMessage").getAsString();

						switch (statusCode) {
						case "0000":
							// The type name picks the branch. Void delivers null without reading
							// data, String delivers a value from the data object, and any other
							// type parses data into T. Example: data {"id":"42"} with
							// Callback<String> delivers "42", while an empty data object delivers
							// null.
							switch (type.toString()) {
							case "class java.lang.Void":
								callback.onSuccess((T) null);
								break;
							case "class java.lang.String":
								Map<String, String> map = JsonUtil.fromJson(jsonObject.get("data"),
										new TypeToken<Map<String, String>>(){}.getType());
								if (map.size() > 0) {
									callback.onSuccess((T) String.valueOf(map.values().toArray()[0]));
								} else {
									callback.onSuccess((T) null);
								}
								break;
							default:
								T data = JsonUtil.fromJson(jsonObject.get("data"), type);
								callback.onSuccess(data);
								break;
							}
							break;
						case "9901":
							// 用户未登录：令牌未变时告知调用方失败(提示"用户未登录")，令牌已变的旧请求只取消
							if (StringUtil.isNotEmpty(token) && token.equals(Data.getDataObject().getToken())) {
								callback.onFailure(statusCode, "用户未登录");
							} else {
								callback.onCancelled();
							}
							break;
						// Any other status code is passed on with the server's own statusMessage,
						// which the base Callback shows as a toast.
						default:
							callback.onFailure(statusCode,	statusMessage);
							break;
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures report the library's exception code as text with a
						// fixed network-failure message, not the library's msg.
						LogUtils.e(msg, error);
						callback.onFailure(
								String.valueOf(error.getExceptionCode()),
								"网络连接失败");
					}

					@Override
					public void onStart() {
						callback.onStart();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						callback.onLoading(total, current, isUploading);
					}

					@Override
					public void onCancelled() {
						callback.onCancelled();
					}
				});
	}
	
	/**
	 * The overloads differ only in how data is packed. String overloads send a raw body, and Map
	 * overloads go through the method-specific wrapParams.
	 */
	public static <T> void post(String url, String data, Callback<T> callback) {
		
		send(HttpMethod.POST, url, APIUtil.wrapParams(data), callback);
    }
	
	public static <T> void post(String url, Map<String, String> data,
			Callback<T> callback) {

		send(HttpMethod.POST, url, APIUtil.wrapParams(data, HttpMethod.POST),
				callback);
	}
	
	public static <T> void put(String url, String data, Callback<T> callback) {

		send(HttpMethod.PUT, url, APIUtil.wrapParams(data), callback);
	}
	
	public static <T> void put(String url, Map<String, String> data,
			Callback<T> callback) {

		send(HttpMethod.PUT, url, APIUtil.wrapParams(data, HttpMethod.PUT),
				callback);
	}
	
	public static <T> void get(String url, Map<String, String> data,
			Callback<T> callback) {

		send(HttpMethod.GET, url, APIUtil.wrapParams(data, HttpMethod.GET),
				callback);
	}

	public static <T> void get(String url, Callback<T> callback) {

		send(HttpMethod.GET, url, null, callback);
	}

	public static <T> void delete(String url, Map<String, String> data,
			Callback<T> callback) {

		send(HttpMethod.DELETE, url,
				APIUtil.wrapParams(data, HttpMethod.DELETE), callback);
	}

	public static <T> void delete(String url, Callback<T> callback) {
		send(HttpMethod.DELETE, url, null, callback);
	}
	
}

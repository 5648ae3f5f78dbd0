/*
 * Builds the login-related requests: SMS code fetch and check, registration, password login, two
 * WX logins, logout and password reset. Each is a URL under APIUtil.SERVER, with data either as
 * query parameters in the URL or as a JSON body made from a map. Replies reach the caller's
 * Callback typed as each method declares; register and the login calls use AuthResult.
 */
package com.xm.calendar.api;

import com.xm.calendar.bean.AuthResult;
import com.xm.calendar.bean.CheckSmsResult;
import com.xm.calendar.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class AuthApi {
	
	/**
	 * Values for the usage argument of getSmsCode. They are sent as-is in the query string.
	 */
	public static String USAGE_REGISTER = "register";//注册
	public static String USAGE_RECOVERPAW = "recoverPassword";//忘记密码
	
	/**
	 * 获取验证码(get)
	 * 
	 * @param phone
	 * @param usage
	 * @param callback
	 */
	public static void getSmsCode(String phone, String usage,
			Callback<Void> callback) {
		// Phone and usage are joined into the URL as given, with no encoding, so they must already
		// be URL-safe text. A null value becomes the text null.
		String requestUrl = APIUtil.SERVER + "/rili/v1/verifyCode/get.do?mobile="
				+ phone + "&usage=" + usage;
		APIUtil.get(requestUrl, callback);
	}
	
	
	/**
	 * 验证码校验check(get)
	 * 
	 * @param phone
	 * @param sms_code
	 * @param callback
	 */
	public static void checkSmsCode(String phone, String sms_code,
			Callback<CheckSmsResult> callback) {
		String requestUrl = APIUtil.SERVER + "/rili/v1/verifyCode/check.do?mobile="
				+ phone + "&verifyCode=" + sms_code;
		APIUtil.get(requestUrl, callback);
	}
	/**
	 * 验证码验证注册register(post)
	 * 
	 * @param phone
	 * @param valid_code
	 * @param nickname
	 * @param password
	 * @param deviceToken 
	 * @param callback
	 */
	public static void register(String phone, String valid_code,
			String nickname, String password, String deviceToken,
			Callback<AuthResult> callback) {
		// The map holds Objects so each field keeps its own JSON type when JsonUtil.toJson turns
		// it into the request body.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", phone);
		params.put("validCode", valid_code);
		params.put("nickname", nickname);
		params.put("password", password);
		params.put("deviceToken", deviceToken);

		String requestUrl = APIUtil.SERVER + "/rili/v1/auth/registerByMobile.do";
		APIUtil.post(requestUrl, JsonUtil.toJson(params), callback);
	}
	
	/**
	 * 用户名登陆login(post)
	 * 
	 * @param username
	 * @param password
	 * @param device_token
	 * @param callback
	 */
	public static void login(String username, String password,String device_token,
			Callback<AuthResult> callback) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		params.put("deviceToken", device_token);
		
		String requestUrl = APIUtil.SERVER + "/rili/v1/auth/login.do";
		APIUtil.post(requestUrl, JsonUtil.toJson(params), callback);
	}
	
	/**
	 * Sends the code together with the device token. The reply is parsed into the same AuthResult
	 * type as a password login.
	 */
	public static void loginByWX(String code,String deviceToken,
			Callback<AuthResult> callback) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("deviceToken", deviceToken);
		
		String requestUrl = APIUtil.SERVER + "/rili/v1/auth/loginByWX.do";
	      
        APIUtil.post(requestUrl, JsonUtil.toJson(params), callback);  
        
	}
	
	public static void loginByWX2(String openid,String nikename,Integer sex,String headimgurl,
			Callback<AuthResult> callback) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("openid", openid);
		params.put("nickname", nikename);
		params.put("sex", sex);
		params.put("headimgurl", headimgurl);
		// deviceInfo and deviceToken are always put in as null, so whether they appear in the body
		// depends on how JsonUtil.toJson treats null values.
		params.put("deviceInfo", null);
		params.put("deviceToken", null);
		
		String requestUrl = APIUtil.SERVER + "/rili/v1/auth/loginByWX2.do";
	      
       APIUtil.post(requestUrl, JsonUtil.toJson(params), callback);  
       
	}
	
    
	/**
	 * 用户注销logout(get)
	 * 
	 * @param callback
	 */
	public static void logout(Callback<Void> callback) {
		// Logout carries no data besides the token header that APIUtil.send adds to every request.
		String requestUrl = APIUtil.SERVER + "/rili/v1/auth/logou.do";
		APIUtil.get(requestUrl, callback);
	}
	
	/**
	 * 修改密码recoverPasswordByMobile(post)
	 * 
	 * @param phone
	 * @param validCode
	 * @param password
	 * @param callback
	 */
	public static void updatePassword(String phone, String validCode, String password,
			Callback<Void> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		// This body uses the key phone for the number, while register sends the same kind of value
		// under mobile.
		params.put("phone", phone);
		params.put("password", password);
		params.put("validCode", validCode);
		String requestUrl = APIUtil.SERVER + "/rili/v1/auth/recoverPasswordByMobile.do";
		APIUtil.post(requestUrl, JsonUtil.toJson(params), callback);
	}
	
	
	
}

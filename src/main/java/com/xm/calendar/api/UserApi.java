/*
 * Builds the profile, friend and image upload requests. Most go through APIUtil, which adds the
 * token header and unwraps the server's statusCode envelope. Image upload is the exception. It
 * first needs an upload token from getUploadToken, then posts the file straight to APIUtil.UPLOAD
 * with App.httpUtils. Its reply is parsed directly into ImageBean, with no status check and no
 * login token header.
 */
package com.xm.calendar.api;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xm.calendar.App;
import com.xm.calendar.bean.ImageBean;
import com.xm.calendar.bean.UploadToken;
import com.xm.calendar.bean.User;
import com.xm.calendar.utils.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserApi {

    /**
     * Arguments left null are still put in the map, and whether they reach the server depends on
     * how JsonUtil.toJson treats null values.
     */
    public static void updateUserInfo(String nickname,String email, Integer gender,String avatar,
			Callback<User> callback){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("nickname", nickname);
		params.put("email", email);
		params.put("gender", gender);
		params.put("avatar", avatar);
		String requestUrl = APIUtil.SERVER + "/rili/v1/user/update.do";
		APIUtil.post(requestUrl, JsonUtil.toJson(params), callback);
	}
	
	public static void getUserInfo(Long friendId,
			Callback<User> callback){
		// friendId is joined into the query as given, so a null Long becomes the text null.
		String requestUrl = APIUtil.SERVER + "/rili/v1/user/get.do?friendId="+ friendId;
		APIUtil.get(requestUrl, callback);
	}
	
	
	public static void inviteFriend(String account,Callback<Void> callback) {
		String requestUrl = APIUtil.SERVER + "/rili/v1/friendShip/invite.do";
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("account", account);
		APIUtil.post(requestUrl, JsonUtil.toJson(params), callback);
	}
	
	public static void handleInvite(Long inviteId,Boolean accept,Callback<Void> callback) {
		String requestUrl = APIUtil.SERVER + "/rili/v1/friendShip/accept.do";
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("accept", accept);
		params.put("inviteId", inviteId);
		
		APIUtil.post(requestUrl, JsonUtil.toJson(params), callback);
	}
	
	public static void delFriend(Long friendId,Callback<Void> callback) {
		String requestUrl = APIUtil.SERVER + "/rili/v1/friendShip/delete.do?friendId="+friendId;
		APIUtil.get(requestUrl, callback);
	}
	
	public static void getFriends(Callback<List<User>> callback) {
		String requestUrl = APIUtil.SERVER + "/rili/v1/friendShip/list.do";
		APIUtil.get(requestUrl, callback);
	}
	
	
    // 获取七牛上传的token
    public static void getUploadToken(Callback<UploadToken> callback) {
        String requestUrl = APIUtil.SERVER + "/rili/v1/qiniu/getUploadToken.do";
        APIUtil.get(requestUrl, callback);
    }

    // 上传图片
    public static void uploadImage(String token, File file,
            final Callback<ImageBean> callback) {

        // The upload address is separate from SERVER, so this request skips APIUtil.send and its
        // token header.
        String requestUrl = APIUtil.UPLOAD;

        RequestParams params = new RequestParams();

        // The upload token from getUploadToken goes in the form body as token, and the file is
        // added to the same body.
        params.addBodyParameter("token", token);
        params.addBodyParameter("file", file);

        App.httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // The raw reply is parsed into ImageBean without the statusCode check that
                        // APIUtil.send does, so any reply that arrives here goes to onSuccess.
                        ImageBean data = JsonUtil.fromJson(responseInfo.result,
                                ImageBean.class);

                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Unlike APIUtil, this passes on the library's own msg, which the base
                        // Callback then shows as a toast.
                        callback.onFailure(
                                String.valueOf(error.getExceptionCode()), msg);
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

}

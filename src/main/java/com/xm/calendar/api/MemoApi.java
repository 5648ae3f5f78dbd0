/*
 * Builds the memo requests under APIUtil.SERVER: save, delete, sync, and list by date range.
 * Single memos and memo lists are sent as JSON bodies.
 */
package com.xm.calendar.api;

import com.xm.calendar.bean.Memo;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.utils.JsonUtil;

import java.util.List;

public class MemoApi {
	
	//新建备忘
	public static void createMemo(Memo memo,Callback<Memo> callback) {
		String requestUrl = APIUtil.SERVER + "/rili/v1/memo/save.do";
		APIUtil.post(requestUrl, JsonUtil.toJson(memo), callback);
	}
	
	
	//删除备忘
	public static void delMemo(Long id ,Callback<Void> callback) {
		String requestUrl = APIUtil.SERVER + "/rili/v1/memo/delete.do?id="+id;
		
		APIUtil.get(requestUrl, callback);
	}
	
	
	//同步本地备忘到服务器
	public static void synToServerMemos(List<Memo> list ,Callback<List<Memo>> callback) {
		String requestUrl = APIUtil.SERVER + "/rili/v1/memo/sync.do";
		APIUtil.post(requestUrl, JsonUtil.toJson(list), callback);
	}
	
	//从服务器下载备忘
	public static void getMemosFromServer(Long friendId,String dataStart,String dataEnd ,Callback<List<Memo>> callback) {
		// The date strings go into the query as given, so their format must match what the list
		// endpoint expects.
		String requestUrl = APIUtil.SERVER + "/rili/v1/memo/list.do?friendId="+ friendId +"&dateStart="+dataStart+"&dateEnd="+dataEnd;
		APIUtil.get(requestUrl, callback);
	}
	
	public static void getMemosFromServer(String dataStart,String dataEnd,Callback<List<Memo>> callback){
		try {
			// Any exception thrown in this block, including a missing user, is reported as the
			// same 9901 not-logged-in failure that APIUtil gives, and no request is sent.
			Long id = Data.getDataObject().getMyInfo().getId();
			getMemosFromServer(id, dataStart, dataEnd, callback);
			
        } catch (Exception e) {
            // 用户信息未加载
            callback.onFailure("9901", "用户未登录");
        }
		
		
    }
	
	
}

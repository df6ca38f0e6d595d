/*
 * Fetches the pats list and hands the parsed result to a ServiceListener. The constructor fixes
 * the target URL. The base Service then calls httpSuccess or httpFail with the raw response. Every
 * outcome ends in exactly one listener callback. A success also sets the static
 * ShowMainActivity.imageNum as a side effect.
 */
package com.telnefen.snake.service;

import static com.telnefen.snake.other.Contanst.BEST_INFO_FAIL;
import static com.telnefen.snake.other.Contanst.HTTP_SUCCESS;
import static com.telnefen.snake.other.Contanst.PATSLIST;

import android.util.Log;

import com.telnefen.snake.bean.ImageBean;
import com.telnefen.snake.conn.ServiceListener;
import com.telnefen.snake.conn.UrlParams;
import com.telnefen.snake.mylistview.ShowMainActivity;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatsListService extends Service {

	public PatsListService(String requestType,
			Hashtable<String, String> params,String urlParams,
			ServiceListener serviceListener) {
		super(requestType, params, urlParams, serviceListener);
		// Sets the url after the super constructor runs, so this value is the one in effect once
		// the object is built.
		url=UrlParams.IP+"patsList.html";
		Log.i("aaa", "url ======= "+url);
	}

	@Override
	void httpFail(String error) {
		// A transport failure reports BEST_INFO_FAIL as the request type, not PATSLIST.
		serviceListener.getJSONdataFail("", "网络异常", BEST_INFO_FAIL);
		Log.i("aaa", "httpFailhttpFail");
	}

	@Override
	void httpSuccess(String response) {
		 try {
			JSONObject jsonObject = new JSONObject(response);
			String retcode = (String) jsonObject.get("statusCode");
			Log.i("aaa", "retcode = "+retcode);
			if (HTTP_SUCCESS.equals(retcode)) {
				ArrayList<ImageBean> list = new ArrayList<ImageBean>(10);
				JSONObject jsonData = (JSONObject) jsonObject.get("data");
				int itemNum=jsonData.getInt("patscount");
				// Stores the server's total count in a static field before the list is parsed. It
				// can differ from the number of items actually returned.
				ShowMainActivity.imageNum=itemNum;
				Log.i("aaa", "patscount === "+itemNum);
				JSONArray jsonArray = jsonData.getJSONArray("patslist");
				for (int i = 0; i < jsonArray.length(); i++) {
					ImageBean imageBean=new ImageBean();
					JSONObject item = jsonArray.getJSONObject(i);
					Log.d("item_best", item + "");
					// Each field is optional, so a missing key leaves the ImageBean default in
					// place instead of throwing.
					if (item.has("patid")) {
						imageBean.setPatid(item.getInt("patid"));
					}
					if (item.has("contact")) {
						imageBean.setContact(item.getInt("contact"));
					}
					if (item.has("patcontext")) {
						imageBean.setPatcontext(item.getString("patcontext"));
					}
					if (item.has("patImage")) {
						imageBean.setPatImage(item.getString("patImage"));
					}
					if (item.has("width")) {
						imageBean.setWidth(item.getInt("width"));
					}
					if (item.has("height")) {
						imageBean.setHeight(item.getInt("height"));
					}
					
					Log.i("aaa", item.optString("patImage"));
					list.add(imageBean);
				}
				Log.i("aaa", "list ==== "+list.size());
				serviceListener.getJSONdataSuccess(list, retcode, PATSLIST);
			} else {
				String errMsg = (String) jsonObject.get("mess");
				// A non-success response carries its message in "mess". The status code is mapped
				// by errorCodeParse before being reported under PATSLIST.
				String errCode = errorCodeParse(retcode);
				serviceListener.getJSONdataFail(errCode, errMsg, PATSLIST);
			}
		 } catch (JSONException e) {
				// A malformed response, or a missing required key such as "data" or "patslist",
				// lands here and is reported with BEST_INFO_FAIL.
				serviceListener.getJSONdataFail("", "服务器异常", BEST_INFO_FAIL);
				e.printStackTrace();
		 }
	}

	@Override
	void parse(String response) {
		
	}

}

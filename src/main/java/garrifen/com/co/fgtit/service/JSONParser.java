package garrifen.com.co.fgtit.service;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends form pairs to a web-service script and parses its reply as a JSON object.
 * makeHttpRequest returns null when the request failed or the reply was empty or not
 * JSON; callers test for null or let getString throw into their own catch.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		return request(url, method, params);
	}

	private JSONObject request(String url, String method, List<NameValuePair> params) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		String reply = null;
		try {
			HttpUriRequest request;
			if ("get".equalsIgnoreCase(method)) {
				String query = URLEncodedUtils.format(params, "UTF-8");
				request = new HttpGet(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query);
			} else {
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				request = httpPost;
			}
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				reply = EntityUtils.toString(entity, "UTF-8").trim();
			}
		} catch (Exception e) {
			Log.e("JSONParser", "request to " + url + " failed: " + e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		if (reply == null || reply.length() == 0) {
			return null;
		}
		try {
			return new JSONObject(reply);
		} catch (JSONException e) {
			Log.e("JSONParser", "reply is not JSON: " + e.getMessage());
			return null;
		}
	}
}

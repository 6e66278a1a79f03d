/*
 * Sends the app's requests to its API server and returns the response body as text, throwing
 * NoDataException when there is none. The two post overloads turn a parameter map into JSON with
 * fastjson and put it into a single form field named json. They hand the HttpPost to execute,
 * which runs it through executeLoad, reads a 200 body as UTF-8, logs the elapsed time and saves
 * the body with FileLocalCache. send takes a separate path: it puts escaped, URL-encoded JSON
 * straight into the URL and calls httpRequest, which uses HttpURLConnection and undoes the slash
 * escaping in the reply. All members are static.
 */
package com.pridenix.app.pianyi.util.http;

import com.alibaba.fastjson.JSON;
import com.pridenix.app.pianyi.util.FileLocalCache;
import com.pridenix.app.pianyi.util.ItktLog;
import com.pridenix.app.pianyi.util.LocalCache;
import com.pridenix.app.pianyi.util.LogUtil;
import com.pridenix.app.pianyi.util.TextUtil;
import com.pridenix.app.pianyi.util.exception.NoDataException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ConnectionUtil {

	private static final String TERMINAL_ID = "terminalId";

	private static final String RESPONSE_PARAMS = "---返回的参数为--->>：";
	private static final String REQUEST_URL = "请求：URL:-->:";
	private static final String RESPONSE_STATUS = "响应状态码：";

	/** UTF-8 编码形式 */
	private static final String UTF8 = "UTF-8";

	/** APP发送到服务器的请求Form名 (json) */
	private static final String CONNECTION_JSON = "json";

	private static final String APP_JSON = "APPLICATION/JSON";
	/**
	 * Header name and value that executeLoad adds to every HttpClient request.
	 */
	private static final String UTF8_ES = "UTF-8,*";
	private static final String ACCEPT = "Accept-Charset";
	
	private static Date serverDate;
	
	/**
	 * Base for send(): the module path and the encoded JSON are appended to it with no separator;
	 * the system property pianyi.url overrides the default.
	 */
	public static final String URL = System.getProperty("pianyi.url", "http://192.168.10.99:8081/lntv-api/api");

	/**
	 * Base for post(params, name), overridable with the system property pianyi.url1; the interface
	 * name is appended to it directly.
	 */
	private static final	String URL1 = System.getProperty("pianyi.url1", "http://api.example/");
	
	public static Date getServerDate() {
		return serverDate;
	}
	/**
	 * 执行请求
	 * 
	 * @param req
	 * @return 结果
	 * @throws Exception
	 */
	private static String execute(HttpUriRequest req) throws Exception {
		
		// 起始时间
		long startTime = System.currentTimeMillis();

		// Stays null unless the status is 200, so any other status ends in the NoDataException
		// below.
		String result = null;

		InputStream instream = null;
		try {
			// 获取HttpResponse
			HttpResponse response = executeLoad(req);

			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				LogUtil.d(RESPONSE_STATUS + statusCode);
				switch (statusCode) {
				case HttpURLConnection.HTTP_OK:
					result = EntityUtils.toString(response.getEntity(), UTF8);
					
					LogUtil.e("result-->"+result);
					
					break;
				default:
					break;
				}
			}
		} finally {
			FileLocalCache.closeInputStream(instream);
		}

		long endTime = System.currentTimeMillis();
		String info = "请求：Time:" + (endTime - startTime) + "-->:"
				+ req.getURI();
		LogUtil.d(info);
		// Reached for every response, so an error status surfaces as NoDataException rather than
		// as a status code.
		if (TextUtil.stringIsNull(result)) {
			throw new NoDataException("request not data :" + req.getURI());
		}

		LogUtil.d(RESPONSE_PARAMS + result);

		// The timing line doubles as the key under which FileLocalCache stores the body.
		FileLocalCache.saveFile(info, result);
		return result;
	}

	public static HttpResponse executeLoad(HttpUriRequest req)
			throws ClientProtocolException, IOException {
		HttpClient httpclient = CustomerHttpClient.getInstance();
		// Mutates the caller's request, so running the same request object twice adds the header
		// twice.
		req.addHeader(ACCEPT, UTF8_ES);
		return httpclient.execute(req);
	}

	/**
	 * 以POST方式把参数提交到服务器
	 * 
	 * @param params
	 *            参数
	 * @param name
	 *            接口名，拼接在URL1之后
	 * @return 结果
	 * @throws Exception
	 */
	public static String post(Map<String, Object> params,String name) throws Exception {
		// Plain concatenation, so name must carry any path separator the server expects.
		String URLNew=URL1+name;
		
		HttpPost httpost = new HttpPost(URLNew);

		String json = JSON.toJSONString(params);
		LogUtil.i("请求的url为=="+URLNew);
		LogUtil.i("SUBMIT" + json);

		// json输入到服务器 非 Entity实体 法
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if (json == null) {
			json = null;
		}

		// The whole map travels as one url-encoded form field, json=<JSON text>, not as separate
		// fields.
		nvps.add(new BasicNameValuePair(CONNECTION_JSON, json));
		if (params != null) {
			for (String key : params.keySet()) {
				LogUtil.i("key:" + key + ", value:" + params.get(key));
			}
			// Empties the caller's map after it has been serialized and logged, so callers cannot
			// reuse it.
			params.clear();
		}
		httpost.setEntity(new UrlEncodedFormEntity(nvps, UTF8));
		return execute(httpost);
	}

	
	/*****
	 * @param params 参数
	 * @param url url地址
	 * @param empty 无意义
	 * @return
	 * @throws Exception
	 */
	public static String post(Map<String, Object> params,String url,String empty) throws Exception {
		// The url is used as given; the third argument is ignored and only selects this overload.
		String URLNew=url;
		
		HttpPost httpost = new HttpPost(URLNew);

		String json = JSON.toJSONString(params);
		LogUtil.i("请求的url为=="+URLNew);
		LogUtil.i("SUBMIT" + json);

		// json输入到服务器 非 Entity实体 法
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if (json == null) {
			json = null;
		}

		nvps.add(new BasicNameValuePair(CONNECTION_JSON, json));
		if (params != null) {
			for (String key : params.keySet()) {
				LogUtil.i("key:" + key + ", value:" + params.get(key));
			}
			params.clear();
		}
		httpost.setEntity(new UrlEncodedFormEntity(nvps, UTF8));
		return execute(httpost);
	}

	/**
	 * 向服务器发送请求
	 * 
	 * @param isWriteCache
	 *            仅用于日志输出
	 * @param map
	 *            参数
	 * @param method
	 *            请求方式 get 或 post
	 * @param url
	 *            模块路径
	 * @return 结果
	 * @throws Exception
	 */
	public static String send(boolean isWriteCache,
			Map<String, Object> map, String method, String url)
			throws Exception {
		String fileName = null;

		// 斜杠替换为###，响应中再还原
		String json = JSON.toJSONString(map).replace("/", "###").replace("\\n", "####");
		
		// URLEncoder then turns the quotes, braces and # into percent escapes, so the JSON forms
		// the tail of the request URL.
		String requestUrl = URL + url + URLEncoder.encode(json, UTF8);
		LogUtil.e(REQUEST_URL+"---"+method+"---"+isWriteCache+"---"+requestUrl);
		
		// fileName is always null here, so this path never writes LocalCache.
		return httpRequest(requestUrl, method, fileName);
	}
	
	/**
	 * 使用原生的httpUrlConnection发送数据
	 * 
	 * @param address
	 *            服务器的url
	 * @param method
	 *            httpUrlConnection.post or get
	 * @param fileName
	 *            写到缓存文件的名字
	 * */
	private static String httpRequest(String address, String method,
			String fileName) throws Exception {
		URL url = new URL(address);
		HttpURLConnection huc = (HttpURLConnection) (url).openConnection();
		huc.setRequestProperty("Content-type", "text/html");
		huc.setRequestProperty("Accept-Charset", "utf-8");
		huc.setRequestProperty("contentType", "utf-8");
		// Connect and read each give up after 30 seconds with an exception, which reaches the
		// caller.
		huc.setConnectTimeout(30 * 1000);
		huc.setReadTimeout(30 * 1000);
		huc.setDoInput(true);
		// Only "get" in any case selects GET; every other value, including null, sends POST.
		if ("get".equalsIgnoreCase(method)) {
			huc.setRequestMethod("GET");
		} else {
			huc.setRequestMethod("POST");
		}
		
		// getResponseCode opens the connection and sends the request; the second call below reuses
		// the same status.
		ItktLog.e("返回的响应码："+huc.getResponseCode());
		
		String line = "", result = "";
		if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {

			BufferedReader in = new BufferedReader(new InputStreamReader(
					huc.getInputStream()));
			// readLine drops line breaks, so a multi-line body comes back joined into one line.
			while ((line = in.readLine()) != null) {
				result += line;
			}
			in.close();		
			
			LogUtil.i("result-->"+result);

		}

		// A non-200 status leaves result empty, which ends here in NoDataException.
		if (TextUtil.stringIsNull(result)) {
			throw new NoDataException("request not data :" + url);
		}

		if (fileName != null) {
			LocalCache.writeFileCache(fileName, result);
		}
		// Reverses only the slash escaping from send; the newline escape is not undone.
		return result.replace("###", "/");
	}
}

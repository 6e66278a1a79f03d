package com.pridenix.app.pianyi.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付结果。PayTask.pay 返回形如 resultStatus={9000};memo={...};result={...} 的字符串，
 * parseResult 取出花括号里的三项内容。
 */
public class Result {

	/** PayTask.pay 返回的原始字符串 */
	private String rawResult;

	/** 结果码，不带花括号，如 "9000" 支付成功、"6001" 用户中途取消 */
	public String resultStatus;
	/** 结果说明 */
	public String memo;
	/** 支付结果内容 */
	public String result;
	/** 应用中没有支付宝公钥，不校验签名，始终为 false */
	public boolean isSignOk = false;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * 从原始字符串中取出 resultStatus、memo 和 result，缺少的项为 null。
	 */
	public void parseResult() {
		resultStatus = getContent(rawResult, "resultStatus");
		memo = getContent(rawResult, "memo");
		result = getContent(rawResult, "result");
	}

	/**
	 * 给用户看的支付结果说明，即 memo。
	 */
	public String getResult() {
		return memo;
	}

	/**
	 * 把 "key=value" 用 split 连成的字符串转成 JSONObject。值原样保留，
	 * 如 "resultStatus={9000};memo={}" 得到 resultStatus 为 "{9000}"。
	 */
	public JSONObject string2JSON(String src, String split) {
		JSONObject json = new JSONObject();
		try {
			String[] items = src.split(split);
			for (int i = 0; i < items.length; i++) {
				int index = items[i].indexOf("=");
				if (index > 0) {
					json.put(items[i].substring(0, index), items[i].substring(index + 1));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * key={...} 中花括号里的内容。内容到 "};" 为止，是最后一项时到最后一个 "}" 为止。
	 */
	private String getContent(String src, String key) {
		String start = key + "={";
		int begin = src.indexOf(start);
		if (begin < 0) {
			return null;
		}
		begin += start.length();
		int end = src.indexOf("};", begin);
		if (end < 0) {
			end = src.lastIndexOf("}");
		}
		if (end < begin) {
			return null;
		}
		return src.substring(begin, end);
	}

}

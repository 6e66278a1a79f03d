// Stand-in for the Baidu map SDK's SearchResult: the error state every search result carries.
package com.baidu.mapapi.search.core;

/**
 * 检索结果基类
 */
public class SearchResult {

	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}
}

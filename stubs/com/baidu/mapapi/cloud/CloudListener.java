// Stand-in for the Baidu LBS cloud SDK's CloudListener: receives CloudManager's answers.
package com.baidu.mapapi.cloud;

/**
 * 云检索监听
 */
public interface CloudListener {

	void onGetSearchResult(CloudSearchResult result, int error);

	void onGetDetailSearchResult(DetailSearchResult result, int error);
}

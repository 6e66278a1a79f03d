/*
 * Stand-in for JPush's TagAliasCallback (cn.jpush.android.api), which is not served as a jar:
 * the type of setAlias's callback (the app passes null).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/**
	 * responseCode 0 means the alias was set.
	 */
	void gotResult(int responseCode, String alias, Set<String> tags);
}

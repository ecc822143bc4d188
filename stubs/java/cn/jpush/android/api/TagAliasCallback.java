// Stand-in for the JPush push service's TagAliasCallback (outside code no registry serves): the answer of setAlias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}

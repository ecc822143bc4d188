// Stand-in for the JPush push service's JPushInterface (outside code no registry serves): keeps the alias, sends no pushes.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {

	/** The broadcast action of a pushed message. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** The extra holding a pushed message's own data (JSON text). */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** The alias this device is known by, "" when none. */
	private static String alias;

	/** No log is written: ignored. */
	public static void setDebugMode(boolean debug) {
	}

	/** There is no connection to open. */
	public static void init(Context context) {
	}

	/** Keeps the alias and answers at once with success (0), the alias and no tags. */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		// The real SDK answers later from another thread, not inside setAlias.
		callback.gotResult(0, alias, Collections.<String>emptySet());
	}
}

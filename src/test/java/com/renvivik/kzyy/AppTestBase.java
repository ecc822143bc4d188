package com.renvivik.kzyy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvivik.kzyy.activity.LoginActivity;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs the app in Robolectric against the stub API server, which the JVM's proxy setting reaches
 * in place of the app's hosts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String DEMO_MOBILE = "13800138000";
	protected static final String DEMO_PASSWORD = "1234567";
	/** What a server that has gone wrong may answer in place of JSON. */
	protected static final String NOT_JSON = "<html>502 Bad Gateway</html>";
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		// The proxy port is read back from server.port(), so it need not match the argument passed
		// here.
		server = ApiServer.start(0);
		// Only plain http requests go through http.proxyHost, so the app's hosts must be reached
		// over http to land on the stub.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The app's own statics outlive a test in Robolectric's shared class loader: start each test clean. */
	@Before
	public void resetStatics() throws Exception {
		// getFields returns only public fields, inherited ones included; non-public statics of
		// MyConstant are left as they are.
		for (Field f : MyConstant.class.getFields()) {
			clear(f);
		}
		clear("com.renvivik.kzyy.factory.FragmentFactory", "hashMap");
		clear("com.renvivik.kzyy.utils.AppManager", "activityStack");
		clear("com.renvivik.kzyy.utils.AlarmUtils", "mAlarmUtils");
		clear("com.renvivik.kzyy.utils.BitmapHelp", "bitmapUtils");
		clear("com.renvivik.kzyy.dao.AlarmDao", "mAlarmDao");
		clear("com.renvivik.kzyy.dao.PersonalCaseDao", "mPersonalCaseDao");
		clear("com.renvivik.kzyy.dao.FamilyCaseDao", "mFamilyCaseDao");
		clear("com.renvivik.kzyy.activity.LoginActivity", "isSuccess");
	}

	private static void clear(String className, String field) throws Exception {
		clear(Class.forName(className).getDeclaredField(field));
	}

	private static void clear(Field f) throws Exception {
		f.setAccessible(true);
		Object value = f.get(null);
		// Collections and maps are emptied in place, so final ones are reset too; any other final
		// field keeps its value.
		if (value instanceof Collection) {
			((Collection<?>) value).clear();
		} else if (value instanceof java.util.Map) {
			((java.util.Map<?, ?>) value).clear();
		} else if (!Modifier.isFinal(f.getModifiers())) {
			Class<?> t = f.getType();
			// Only boolean and int get a primitive zero; every other type is set to null.
			f.set(null, t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : null);
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the manifest's launcher activity, as the home screen would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch() throws Exception {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity that the app started last, created and shown as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next() throws Exception {
		// getNextStartedActivity consumes the intent, so each started activity is built once and
		// the next call sees the one after it.
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Logs in with the stub server's demo account through the login screen, as a user does. */
	protected static void login() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_name)).setText(DEMO_MOBILE);
		((EditText) login.findViewById(R.id.et_psw)).setText(DEMO_PASSWORD);
		// Earlier toasts are dropped so the success toast awaited below can only come from this
		// login.
		ShadowToast.reset();
		login.findViewById(R.id.tv_login).performClick();
		waitForToast("登录成功");
	}

	/** Makes the default alarm sound playable; the list fills with each player the app then makes. */
	protected static List<ShadowMediaPlayer> alarmSoundPlayers() {
		// Without media info for this source the shadow player would not accept it; here duration
		// is 1000 ms and preparation delay 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(),
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// The listener must be in place before the app makes its player, or that player is not
		// caught.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		return players;
	}

	/** Lets background work (server calls, pictures) finish and its callbacks run on the main thread. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// The condition is tried before the first idle, so one that already holds returns at once;
		// otherwise it gets 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The sleep lets other threads progress; the idle then runs the callbacks they posted
			// to the main thread.
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The text of a TextView in an activity, a dialog or a row. */
	protected static String text(Object screen, int id) {
		// Anything that is neither an Activity nor a Dialog must be a View, or the cast throws.
		View v = screen instanceof Activity ? ((Activity) screen).findViewById(id)
				: screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((View) screen).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Waits until the toast with this text shows. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}
}

/*
 * Drives the health tab's check-up screen, its chart screen, the pushed health alarm and the
 * health file through their views against the stub server. Screens are reached from launch via
 * openFromHealthTab. A screen that needs an account starts the login screen for a result, and
 * logInFor fills it, sends it and hands its result back with receiveResult. Reading helpers
 * flatten views into space-separated text, find a pager page by its time text, and take each chart
 * series from GraphicalView's private dataset by reflection. The alarm test registers the default
 * alarm sound before pushing, so every media player the app then creates is recorded.
 */
package com.renvivik.kzyy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvivik.kzyy.activity.FamilyCaseListActicity;
import com.renvivik.kzyy.activity.HealthChartActivity;
import com.renvivik.kzyy.activity.HealthInspectionActivity;
import com.renvivik.kzyy.activity.HealthInspectionAlarmActivity;
import com.renvivik.kzyy.activity.LoginActivity;
import com.renvivik.kzyy.activity.RegisterActivity;
import com.renvivik.kzyy.activity.WriteCaseBookActivity;
import com.renvivik.kzyy.bean.HealthInfo;
import com.renvivik.kzyy.bean.HealthResponse;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HealthTest extends AppTestBase {

	@Test
	public void checkUpsLogInFrom96ThenOneTabAndPagePerRecordSelectedByTabOrSwipe() throws Exception {
		// Opened without logging in, the screen shows its login prompt and hides its content.
		HealthInspectionActivity screen = openFromHealthTab(R.id.iv_health_inspection);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_unlogin_health_inspection).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_content).getVisibility());

		screen.findViewById(R.id.bt_login).performClick();
		logInFor(screen);
		final LinearLayout tabs = (LinearLayout) screen.findViewById(R.id.ll_tab_content);
		// After login the screen loads the records and builds one tab per record, in the server's
		// order.
		waitFor(() -> tabs.getChildCount() > 0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content).getVisibility());
		assertEquals(R.drawable.background_health,
				shadowOf(screen.findViewById(R.id.ll_content).getBackground()).getCreatedFromResId());
		assertEquals("2024-01-12 2024-02-16 2024-03-15", texts(tabs));
		ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_content);
		assertEquals(3, pager.getAdapter().getCount());
		assertSelected(tabs, pager, 0);
		assertEquals("2024-01-12 09:30:00 5.2mmol/L 128mmHg 85mmHg 5.6mmol/L 7.4mmol/L 72kg 175cm",
				values(page(pager, "2024-01-12")));
		// This record has no blood fat, and its empty text leaves two spaces in the joined string.
		assertEquals("2024-02-16 09:10:00  124mmHg 82mmHg 5.4mmol/L 7.1mmol/L 71kg 175cm",
				values(page(pager, "2024-02-16")));

		// Clicking the third tab moves the pager, and a swipe back selects the middle tab, so tabs
		// and pager stay in step both ways.
		tabs.getChildAt(2).performClick();
		assertSelected(tabs, pager, 2);
		swipe(pager, false);
		assertSelected(tabs, pager, 1);
	}

	@Test
	public void checkUpsWithNoRecordsToastAndShowNoDataBackground() throws Exception {
		// Registers an account the stub has no records for. The check-up screen then shows content
		// without a login step, so registration leaves the account signed in.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.et_login_numble)).setText("13900001111");
		((EditText) register.findViewById(R.id.et_psw)).setText("7654321");
		((EditText) register.findViewById(R.id.et_two_psw)).setText("7654321");
		register.findViewById(R.id.tv_register_now).performClick();
		waitForToast("注册成功");

		HealthInspectionActivity screen = openFromHealthTab(R.id.iv_health_inspection);
		waitForToast("暂时无数据");
		View content = screen.findViewById(R.id.ll_content);
		assertEquals(View.VISIBLE, content.getVisibility());
		// With no records, the screen shows the no-data background and builds no tabs.
		assertEquals(R.drawable.no_health_alarm, shadowOf(content.getBackground()).getCreatedFromResId());
		assertEquals(0, ((ViewGroup) screen.findViewById(R.id.ll_tab_content)).getChildCount());
	}

	@Test
	public void checkUpsWithAnAnswerThatIsNotJsonToast() throws Exception {
		login();
		// A check-up answer that is not JSON must toast, and the latest dialog must no longer be
		// showing.
		server.answer("/AppApi/GetHealth", NOT_JSON);
		openFromHealthTab(R.id.iv_health_inspection);
		waitForToast("请检查您的网络");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void chartRowOpensItsMeasureOfAllRecordsAndTabsSwitch() throws Exception {
		login();
		HealthInspectionActivity screen = openFromHealthTab(R.id.iv_health_inspection);
		final ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_content);
		// A set adapter means the records have arrived; the first page's blood-sugar row then
		// opens the chart.
		waitFor(() -> pager.getAdapter() != null);
		page(pager, "2024-01-12").findViewById(R.id.rl_bloodsugar).performClick();

		HealthChartActivity chart = next();
		assertEquals("健康数据", ((TextView) chart.findViewById(R.id.tv_title_header)).getText().toString());
		LinearLayout tabs = (LinearLayout) chart.findViewById(R.id.ll_tab_content);
		// The chart opens on the tab of the clicked row, here the second, and draws both sugar
		// series over all three records.
		assertTrue(tabs.getChildAt(1).isSelected());
		assertEquals("餐后血糖  md/dl[7.4, 7.1, 6.8] 空腹血糖  md/dl[5.6, 5.4, 5.1]", chart(chart));
		// The fifth tab switches the chart to weight and moves the selection off the second tab.
		tabs.getChildAt(4).performClick();
		assertTrue(tabs.getChildAt(4).isSelected());
		assertFalse(tabs.getChildAt(1).isSelected());
		assertEquals("体重  kg[72.0, 71.0, 70.0]", chart(chart));
	}

	@Test
	public void chartTabsMapToMeasuresInOrderAndEmptyBloodValuesPlotAsZero() throws Exception {
		HealthResponse data = new HealthResponse();
		// The chart is built straight from an intent. The first record's empty blood texts plot as
		// 0, and the second record's "4.5" and "130" plot as numbers, so each blood series reads
		// [0.0, value]. Height and weight come from record as 160 and 60.
		data.Health = Arrays.asList(record("2024-05-01 08:00:00", "", ""), record("2024-06-01", "4.5", "130"));
		Intent intent = new Intent(context(), HealthChartActivity.class).putExtra("healthData", data);
		HealthChartActivity chart = Robolectric.buildActivity(HealthChartActivity.class, intent).setup().get();
		LinearLayout tabs = (LinearLayout) chart.findViewById(R.id.ll_tab_content);
		String[] measures = { "血压", "收缩压  mmHg[0.0, 130.0] 舒张压  mmHg[0.0, 130.0]",
				"血糖", "餐后血糖  md/dl[0.0, 4.5] 空腹血糖  md/dl[0.0, 4.5]", "血脂", "血脂  mmol/L[0.0, 4.5]",
				"身高", "身高  cm[160.0, 160.0]", "体重", "体重  kg[60.0, 60.0]" };
		assertEquals(5, tabs.getChildCount());
		// The five tabs come in order, and each click must redraw with that tab's own series.
		for (int i = 0; i < 5; i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			assertEquals(measures[2 * i], tab.getText().toString());
			tab.performClick();
			assertEquals(measures[2 * i + 1], chart(chart));
		}
	}

	@Test
	public void pushedHealthAlarmListsValuesRingsAndItsItemOpensCheckUps() throws Exception {
		launch();
		// The alarm sound is registered before the push, so the first player the alarm creates is
		// players.get(0).
		List<ShadowMediaPlayer> players = alarmSoundPlayers();
		AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
		Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);

		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// Of the six pushed values, only 160, 7.2 and 6.5 are non-zero, and they give three items
		// in pressure, sugar, fat order.
		HealthInspectionAlarmActivity alarm = push("{\"BloodPressure_ss\":160,\"BloodPressure_sz\":0,"
				+ "\"BloodSugar_kf\":7.2,\"BloodSugar_ch\":0,\"BloodFat\":6.5,\"Weight\":0}");
		assertEquals("健康报警", ((TextView) alarm.findViewById(R.id.tv_title)).getText().toString());
		ViewGroup items = (ViewGroup) alarm.findViewById(R.id.ll_content);
		assertEquals(3, items.getChildCount());
		assertEquals("血        压 收缩压(上压):160.0mmHg 血压正常范围 : 收缩压(上压):90~140mmHg", texts(items.getChildAt(0)));
		assertEquals("血        糖 空腹:7.2mmol/L 血糖正常范围 : 空腹:3.9~6.1mmol/L", texts(items.getChildAt(1)));
		assertEquals("血        脂 6.5mmol/L 血脂正常范围 : 5.23~5.69mmol/L", texts(items.getChildAt(2)));
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertTrue(shadowOf(vibrator).isVibrating());

		// Tapping an item opens check-ups, finishes the alarm, ends its player and stops the
		// vibration.
		items.getChildAt(1).performClick();
		assertEquals(HealthInspectionActivity.class, next().getClass());
		assertTrue(alarm.isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertFalse(shadowOf(vibrator).isVibrating());

		// In vibrate mode a second push creates no new player, yet vibrates again.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		push("{\"Weight\":95}");
		assertEquals(1, players.size());
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void healthFileLogInFrom96ThenEntriesOpenBothArchives() throws Exception {
		Activity file = openFromHealthTab(R.id.iv_health_file);
		assertEquals("健康档案", ((TextView) file.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, file.findViewById(R.id.ll_unlogin).getVisibility());
		assertEquals(View.GONE, file.findViewById(R.id.content).getVisibility());

		file.findViewById(R.id.bt_login).performClick();
		logInFor(file);
		// After login the content shows. Each entry's started activity is read from the shadow's
		// queue without being built.
		assertEquals(View.GONE, file.findViewById(R.id.ll_unlogin).getVisibility());
		assertEquals(View.VISIBLE, file.findViewById(R.id.content).getVisibility());
		ShadowActivity shadow = shadowOf(file);
		file.findViewById(R.id.tv_write_case_book).performClick();
		assertEquals(WriteCaseBookActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		file.findViewById(R.id.tv_family_case_file).performClick();
		assertEquals(FamilyCaseListActicity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	/** From the app's start: the health tab, then one of its two entries. */
	private static <T extends Activity> T openFromHealthTab(int entry) throws Exception {
		Activity main = launch();
		((RadioGroup) main.findViewById(R.id.rg_group)).check(R.id.rb_health);
		// The entry view is waited for because the health tab's views may appear only after the
		// tab switch has been processed.
		waitFor(() -> main.findViewById(entry) != null);
		main.findViewById(entry).performClick();
		return next();
	}

	/** The login screen the screen started (from 96), filled and sent; its result goes back to the screen. */
	private static void logInFor(Activity screen) throws Exception {
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		// The screen must have started login for a result with a "from" extra of 96. The login
		// screen is built from that same intent.
		assertEquals(96, request.intent.getIntExtra("from", 0));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
		((EditText) login.findViewById(R.id.et_login_name)).setText(DEMO_MOBILE);
		((EditText) login.findViewById(R.id.et_psw)).setText(DEMO_PASSWORD);
		login.findViewById(R.id.tv_login).performClick();
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		// Robolectric does not deliver the login screen's result; receiveResult hands its result
		// code back to the waiting screen.
		shadowOf(screen).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
	}

	/** The push service's broadcast of a message; the app's receiver starts the alarm screen. */
	private static HealthInspectionAlarmActivity push(String json) throws Exception {
		// The JSON travels in EXTRA_EXTRA. An activity started from a receiver's non-activity
		// context needs FLAG_ACTIVITY_NEW_TASK, which is checked before the alarm is built.
		context().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, json));
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue((shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getFlags()
				& Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return next();
	}

	private static void assertSelected(LinearLayout tabs, ViewPager pager, int selected) {
		assertEquals(selected, pager.getCurrentItem());
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// The selected tab has one text color and every other tab has the other.
			assertEquals(i == selected ? 0xfffffffd : 0xff666666, ((TextView) tabs.getChildAt(i)).getCurrentTextColor());
		}
	}

	/** A finger dragging across the pager, to the next page or back. */
	private static void swipe(ViewPager pager, boolean toNext) {
		// For a width of 1000, a swipe back starts at 200 and ends at 800 in ten 60-pixel moves
		// spread over 220 ms. Dragging right shows the previous page.
		float from = pager.getWidth() * (toNext ? 0.8f : 0.2f), to = pager.getWidth() - from, y = pager.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, y, 0));
	}

	private static View page(ViewPager pager, String date) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Only pages the pager currently holds as children are searched, matched by the start
			// of their tv_add_time text.
			if (((TextView) page.findViewById(R.id.tv_add_time)).getText().toString().startsWith(date)) {
				return page;
			}
		}
		throw new AssertionError("no page for " + date);
	}

	private static String values(View page) {
		StringBuilder s = new StringBuilder();
		// The output order is time, fat, systolic, diastolic, fasting sugar, post-meal sugar,
		// weight, height, which is the order the test strings use.
		for (int id : new int[] { R.id.tv_add_time, R.id.tv_bloodfat, R.id.tv_SBP, R.id.tv_DBP, R.id.tv_FBG, R.id.tv_PBG,
				R.id.tv_weight, R.id.tv_height }) {
			s.append(s.length() > 0 ? " " : "").append(((TextView) page.findViewById(id)).getText());
		}
		return s.toString();
	}

	/** The texts of a view's TextViews, in order, separated by spaces. */
	private static String texts(View view) {
		// Recurses through ViewGroups; any other kind of view fails with ClassCastException.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			texts.add(texts(((ViewGroup) view).getChildAt(i)));
		}
		return String.join(" ", texts);
	}

	/** Each series the chart draws: its title and its y values. */
	private static String chart(HealthChartActivity chart) throws Exception {
		ViewGroup holder = (ViewGroup) chart.findViewById(R.id.ll_chart);
		// The holder must hold exactly one chart view, so a tab switch has to replace the old
		// chart rather than add another.
		assertEquals(1, holder.getChildCount());
		Field field = GraphicalView.class.getDeclaredField("dataset");
		field.setAccessible(true);
		List<String> series = new ArrayList<String>();
		for (XYSeries s : ((XYMultipleSeriesDataset) field.get(holder.getChildAt(0))).getSeries()) {
			double[] y = new double[s.getItemCount()];
			for (int i = 0; i < y.length; i++) {
				y[i] = s.getY(i);
			}
			series.add(s.getTitle() + Arrays.toString(y));
		}
		return String.join(" ", series);
	}

	/** A check-up with its blood values all given as one text, height 160 and weight 60. */
	private static HealthInfo record(String date, String sugarAndFat, String pressure) {
		HealthInfo info = new HealthInfo();
		info.Date = date;
		// One text feeds all three sugar and fat values, and another feeds both pressures.
		info.BloodSugar_kf = info.BloodSugar_ch = info.BloodFat = sugarAndFat;
		info.BloodPressure_ss = info.BloodPressure_sz = pressure;
		info.Height = 160;
		info.Weight = 60;
		return info;
	}
}

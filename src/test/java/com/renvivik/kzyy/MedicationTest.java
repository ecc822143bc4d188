/*
 * Exercises the medication reminder feature under Robolectric: the local alarm list and its
 * switch, adding and editing alarms, deleting by long press, the ringing screen, the server-backed
 * medication records and the AlarmUtils scheduling rules. store() seeds alarms straight into the
 * DAO and schedules them through AlarmUtils when on, so each test starts from a known store. The
 * shadow alarm manager then shows what is scheduled and lets a test fire it. Screens open by
 * clicking entries on the reminder tab and are taken with next(). When a form finishes, returnTo
 * delivers its result to the list by hand. Dialog rows are filled through the latest shown dialog,
 * using a wheel for choices and a text field for free input.
 */
package com.renvivik.kzyy;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvivik.kzyy.activity.AddAlarmActivity;
import com.renvivik.kzyy.activity.AlarmActivity;
import com.renvivik.kzyy.activity.LoginActivity;
import com.renvivik.kzyy.activity.MedicineActivity;
import com.renvivik.kzyy.activity.RemindActivity;
import com.renvivik.kzyy.activity.UpdataAlarmActivity;
import com.renvivik.kzyy.activity.UserInfoAlarmActivity;
import com.renvivik.kzyy.bean.AlarmInfo;
import com.renvivik.kzyy.bean.UserInfo;
import com.renvivik.kzyy.dao.AlarmDao;
import com.renvivik.kzyy.ui.view.AlarmItemView;
import com.renvivik.kzyy.ui.widget.views.WheelView;
import com.renvivik.kzyy.utils.AlarmUtils;
import com.renvivik.kzyy.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MedicationTest extends AppTestBase {
	/**
	 * Milliseconds in a day. An alarm repeating every n days must have an interval of n times
	 * this.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/** The main window on its reminder tab. */
	private static Activity reminderTab() throws Exception {
		Activity main = launch();
		((RadioGroup) main.findViewById(R.id.rg_group)).check(R.id.rb_medication_reminder);
		// Runs posted work so the tab switch is done before its entries are clicked.
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** One of the reminder tab's entries. */
	private static <T extends Activity> T entry(Activity main, int id) throws Exception {
		main.findViewById(id).performClick();
		return next();
	}

	private static <T extends Activity> T entry(int id) throws Exception {
		// Launches a new main window on each call. Tests that open several entries from one window
		// pass that window to the two-argument form instead.
		return entry(reminderTab(), id);
	}

	/** An alarm stored on the phone (scheduled, as the app keeps it, when on): 2次/天, 每天 1 片, 两天. */
	private static AlarmDao store(int id, int time, String medicine, boolean on) {
		// alarmTime is minutes after midnight: 8 * 60 + 5 shows as 08:05.
		AlarmInfo a = new AlarmInfo();
		a.alarm_id = id;
		a.alarmTime = time;
		a.medicine = medicine;
		a.takeNum = "2次/天";
		a.dosage = "每天 1 片";
		a.unit = "片";
		a.remindTime = "两天";
		a.isRemind = on;
		AlarmDao.getInstance(context()).insert(a);
		if (on) {
			// The last argument is the repeat in days, 2 here, matching the stored two-day cycle
			// label.
			AlarmUtils.getInstance(context()).setAlarm(time, id, 2);
		}
		// Returns the shared DAO so callers can read stored alarms back by id.
		return AlarmDao.getInstance(context());
	}

	private static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
	}

	/** The one scheduled alarm: at hh:mm, repeating every `days` days. */
	private static ScheduledAlarm assertScheduled(int hour, int minute, int days) {
		// Requires exactly one scheduled alarm, so a test must cancel any earlier one before
		// calling this again.
		List<ScheduledAlarm> all = alarms().getScheduledAlarms();
		assertEquals(1, all.size());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(all.get(0).triggerAtTime);
		// Compares hour and minute as minutes of the day in local time. The date is left free,
		// since the next ring may be today or tomorrow.
		assertEquals(hour * 60 + minute, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
		// For a two-day cycle this is 2 * DAY = 172,800,000 ms.
		assertEquals(days * DAY, all.get(0).interval);
		return all.get(0);
	}

	private static View row(final ListView list, final int i) throws Exception {
		// Rows appear only after the list lays out, so this waits until row i exists.
		waitFor(() -> list.getChildCount() > i);
		return list.getChildAt(i);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks the entry at `index` on the wheel of a form row's dialog. */
	private static void pick(Activity form, int item, int index) {
		// The index picks an entry from that row's wheel list, so the same number means different
		// things on different rows.
		form.findViewById(item).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wv_data)).setCurrentItem(index);
		d.findViewById(R.id.tv_sure).performClick();
	}

	private static void type(Activity form, int item, int field, String text) {
		// Same dialog flow as pick, but it types into the text field given by field.
		form.findViewById(item).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(field)).setText(text);
		d.findViewById(R.id.tv_sure).performClick();
	}

	/**
	 * Sets the hour and minute wheels by value, not by index.
	 */
	private static void setTime(Activity form, int hour, int minute) {
		((WheelView) form.findViewById(R.id.wv_hour)).setValue(hour);
		((WheelView) form.findViewById(R.id.wv_minute)).setValue(minute);
	}

	/** Saves or leaves the form and hands its result back to the list, as Android does. */
	private static void returnTo(Activity list, Intent request, Activity form) throws Exception {
		// Waits until the form finishes itself, then forwards its code and data. Running the
		// looper lets the list finish reacting before assertions.
		waitFor(form::isFinishing);
		shadowOf(list).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void reminderListShowsAlarmsAndItsSwitchSchedules() throws Exception {
		Activity main = reminderTab();
		// Opening the list with nothing stored toasts. That screen is closed, and the toast
		// awaited, before any alarm is stored.
		entry(main, R.id.rl_customSetting).finish();
		waitForToast("亲，您还没有设置用药提醒");
		// Stored in the opposite order to the rows expected below, so the row order does not
		// follow the insert order.
		AlarmDao dao = store(2, 20 * 60 + 30, "维生素C", false);
		store(1, 8 * 60 + 5, "阿莫西林", false);
		ListView list = entry(main, R.id.rl_customSetting).findViewById(R.id.lv_alarm);
		View first = row(list, 0);
		assertEquals("08:05", text(first, R.id.tv_time));
		assertEquals("阿莫西林", text(first, R.id.tv_medicine_name));
		// The count text is a space and comma, then 每天, then the stored takeNum.
		assertEquals(" ,每天2次/天", text(first, R.id.tv_tack_num));
		assertEquals("20:30", text(row(list, 1), R.id.tv_time));

		// Switching on schedules the alarm with its stored two-day cycle and saves isRemind.
		// Switching off cancels the alarm and clears the flag.
		first.findViewById(R.id.sb_switch).performClick();
		assertEquals("闹钟已开启", toast());
		assertScheduled(8, 5, 2);
		assertTrue(dao.getAlarm(1).isRemind);
		first.findViewById(R.id.sb_switch).performClick();
		assertEquals("闹钟已关闭", toast());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertFalse(dao.getAlarm(1).isRemind);
	}

	@Test
	public void longPressDeletesTheAlarmWithoutOpeningTheEditScreen() throws Exception {
		AlarmDao dao = store(1, 8 * 60, "阿莫西林", true);
		ListView list = entry(R.id.rl_customSetting).findViewById(R.id.lv_alarm);
		View r = row(list, 0);
		// A point a third of the way across and halfway down the first row, in list coordinates.
		float x = r.getWidth() / 3f, y = r.getTop() + r.getHeight() / 2f;
		// A finger held on the row past the long-press time, then lifted.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Two seconds of looper time passes the long-press timeout, so the long click fires before
		// the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull("the edit screen opened too", app().getNextStartedActivity());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());

		// Confirming removes the alarm from the store, cancels its scheduled alarm and empties the
		// adapter.
		ask.findViewById(R.id.tv_sure).performClick();
		assertFalse(ask.isShowing());
		assertTrue(dao.findAll().isEmpty());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void addAsksForEachFieldThenSavesAndSchedules() throws Exception {
		RemindActivity remind = entry(R.id.rl_customSetting);
		waitForToast("亲，您还没有设置用药提醒");
		// The list's save icon opens the add form.
		remind.findViewById(R.id.iv_save).performClick();
		Intent request = app().peekNextStartedActivity();
		AddAlarmActivity add = next();
		View save = add.findViewById(R.id.tv_title_item_save);
		// Saving checks the fields in order: name, count, dosage, cycle. The first empty one is
		// reported, so each step fills one field and tries again.
		save.performClick();
		assertEquals("药名不能为空", toast());
		type(add, R.id.aiv_drug_name, R.id.et_input_medicine, "阿莫西林");
		save.performClick();
		assertEquals("请选择服药次数", toast());
		// Wheel index 2 for the count ends up as 3次/天 in the row.
		pick(add, R.id.aiv_medication_number, 2);
		save.performClick();
		assertEquals("请输入用量", toast());
		type(add, R.id.aiv_dosage, R.id.et_inputDosage, "2");
		save.performClick();
		assertEquals("请选择提醒周期", toast());
		// Cycle index 1 stores 每周 and schedules a seven-day repeat.
		pick(add, R.id.aiv_remind_cycle, 1);
		setTime(add, 21, 15);
		save.performClick();
		returnTo(remind, request, add);
		assertEquals("保存成功", toast());

		View r = row((ListView) remind.findViewById(R.id.lv_alarm), 0);
		assertEquals("21:15", text(r, R.id.tv_time));
		assertEquals("阿莫西林", text(r, R.id.tv_medicine_name));
		assertEquals(" ,每天3次/天", text(r, R.id.tv_tack_num));
		AlarmInfo stored = AlarmDao.getInstance(context()).findAll().get(0);
		// The typed 2 is stored inside the dosage text with the default unit 片.
		assertEquals("每天 2 片", stored.dosage);
		assertEquals("每周", stored.remindTime);
		assertScheduled(21, 15, 7);
	}

	@Test
	public void editChangesEachFieldAndReschedules() throws Exception {
		AlarmDao dao = store(1, 8 * 60, "阿莫西林", true);
		RemindActivity remind = entry(R.id.rl_customSetting);
		ListView list = remind.findViewById(R.id.lv_alarm);
		list.performItemClick(row(list, 0), 0, 0);
		Intent request = app().peekNextStartedActivity();
		UpdataAlarmActivity edit = next();
		assertEquals("阿莫西林", ((AlarmItemView) edit.findViewById(R.id.aiv_drug_name)).getText());
		assertEquals("每天 1 片", ((AlarmItemView) edit.findViewById(R.id.aiv_dosage)).getText());

		type(edit, R.id.aiv_drug_name, R.id.et_input_medicine, "布洛芬");
		pick(edit, R.id.aiv_medication_number, 0);
		// Changing the unit warns and resets the dosage to the new unit with no amount, which
		// shows as 每天 g.
		pick(edit, R.id.aiv_dosage_unit, 4);
		assertEquals("用药单位已修改，请您注意修改用量", toast());
		assertEquals("每天 g", ((AlarmItemView) edit.findViewById(R.id.aiv_dosage)).getText());
		// Cycle index 0 gives a one-day repeat.
		pick(edit, R.id.aiv_remind_cycle, 0);
		setTime(edit, 9, 30);
		edit.findViewById(R.id.tv_title_item_save).performClick();
		returnTo(remind, request, edit);

		View r = row(list, 0);
		assertEquals("09:30", text(r, R.id.tv_time));
		assertEquals("布洛芬", text(r, R.id.tv_medicine_name));
		assertEquals(" ,每天1次/天", text(r, R.id.tv_tack_num));
		AlarmInfo stored = dao.getAlarm(1);
		assertEquals("每天 g", stored.dosage);
		assertEquals("g", stored.unit);
		assertScheduled(9, 30, 1);
	}

	@Test
	public void backAfterAChangeAsksWhetherToSave() throws Exception {
		AlarmDao dao = store(1, 8 * 60, "阿莫西林", true);
		Activity main = reminderTab();
		// null leaves with no change, 否 discards a change, 是 saves it.
		for (String answer : new String[] {null, "否", "是"}) {
			// A fresh list each time: Robolectric hands the edit screen the row's own object, not a copy.
			RemindActivity remind = entry(main, R.id.rl_customSetting);
			ListView list = remind.findViewById(R.id.lv_alarm);
			list.performItemClick(row(list, 0), 0, 0);
			Intent request = app().peekNextStartedActivity();
			UpdataAlarmActivity edit = next();
			if (answer == null) {
				edit.findViewById(R.id.iv_title_item_back).performClick();
				assertTrue("unchanged: closes at once", edit.isFinishing());
				continue;
			}
			// Flipping the switch is the change. The stored alarm starts switched on.
			edit.findViewById(R.id.sb_switch).performClick();
			edit.findViewById(R.id.iv_title_item_back).performClick();
			Dialog ask = ShadowDialog.getLatestDialog();
			assertEquals("是否保存已修改的提醒信息？", ((TextView) ask.findViewById(R.id.tv_dialog_desc)).getText().toString());
			TextView button = ask.findViewById("否".equals(answer) ? R.id.tv_cancel : R.id.tv_sure);
			assertEquals(answer, button.getText().toString());
			button.performClick();
			returnTo(remind, request, edit);
			// Discarding keeps the alarm on and scheduled. Saving stores the switch turned off and
			// cancels the alarm.
			boolean discarded = "否".equals(answer);
			assertEquals(discarded, dao.getAlarm(1).isRemind);
			assertEquals(discarded, !alarms().getScheduledAlarms().isEmpty());
			assertEquals(discarded, ((ToggleButton) row(list, 0).findViewById(R.id.sb_switch)).isChecked());
		}
	}

	@Test
	public void aQuickSecondSaveTapSavesWithoutACrash() throws Exception {
		AlarmDao dao = store(1, 8 * 60, "阿莫西林", true);
		ListView list = entry(R.id.rl_customSetting).findViewById(R.id.lv_alarm);
		list.performItemClick(row(list, 0), 0, 0);
		UpdataAlarmActivity edit = next();
		setTime(edit, 9, 30);
		View save = edit.findViewById(R.id.tv_title_item_save);
		// Records an uncaught exception from any thread, so a crash fails the assertion at the end
		// instead of being lost.
		final Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			ShadowLooper.idleMainLooper();
			// Clears earlier toasts so the count below covers only this test's saves.
			ShadowToast.reset();
			save.performClick();
			// until the first save's result is sent
			for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(10)) {
				assertTrue("timed out", System.currentTimeMillis() < end);
			}
			// Reflection reaches the DAO's private helper. Holding its monitor makes the second
			// save wait on the database while the first save's result is under way, so the two
			// saves overlap.
			Field helper = AlarmDao.class.getDeclaredField("dbUtils");
			helper.setAccessible(true);
			synchronized (helper.get(dao)) { // the second tap's save waits for the database meanwhile
				save.performClick();
				ShadowLooper.idleMainLooper();
			}
			// Ends once a crash is recorded or two toasts have been shown.
			waitFor(() -> crash[0] != null || ShadowToast.shownToastCount() == 2);
			save.performClick(); // a tap after the result
		} finally {
			// Restores the earlier handler even when an assertion throws, so later tests keep
			// normal crash handling.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertNull(crash[0]);
		assertTrue(edit.isFinishing());
		// The stored time must be the new 09:30, i.e. 570 minutes.
		assertEquals(9 * 60 + 30, (int) dao.getAlarm(1).alarmTime);
	}

	@Test
	public void theAlarmRingsAtItsTimeAndOpensItsEditScreen() throws Exception {
		store(1, 8 * 60 + 5, "阿莫西林", false);
		ListView list = entry(R.id.rl_customSetting).findViewById(R.id.lv_alarm);
		// The list switch schedules the alarm, as a user would, because it is stored switched off.
		row(list, 0).findViewById(R.id.sb_switch).performClick();
		assertScheduled(8, 5, 2);

		// back closes the ringing screen, and its sound and vibration end with it
		List<ShadowMediaPlayer> players = alarmSoundPlayers();
		// Firing the alarm starts the ringing screen. Building it from that started intent runs
		// its lifecycle under the test's controller.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		ActivityController<AlarmActivity> ringing = Robolectric.buildActivity(AlarmActivity.class,
				app().getNextStartedActivity()).setup();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		ringing.get().onBackPressed();
		assertTrue(ringing.get().isFinishing());
		// Stopping and destroying must end the player and stop the vibration.
		ringing.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertFalse(shadowOf((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		// The first pass taps tv_ok, which closes the screen and starts nothing. The second taps
		// tv_into, which closes it and opens that alarm's edit screen.
		for (int into = R.id.tv_ok; ; into = R.id.tv_into) {
			alarms().fireAlarm(alarms().peekNextScheduledAlarm());
			ShadowLooper.idleMainLooper();
			final AlarmActivity ring = next();
			// The ringing screen's text is read only after its time shows 08:05.
			waitFor(() -> text(ring.getWindow().getDecorView(), R.id.tv_time).equals("08:05"));
			assertEquals("阿莫西林 ", text(ring.getWindow().getDecorView(), R.id.tv_medicine));
			assertEquals(",2次/天", text(ring.getWindow().getDecorView(), R.id.tv_tack_num));
			ring.findViewById(into).performClick();
			assertTrue(ring.isFinishing());
			if (into == R.id.tv_into) {
				break;
			}
			assertNull(app().getNextStartedActivity());
		}
		UpdataAlarmActivity edit = next();
		assertEquals("阿莫西林", ((AlarmItemView) edit.findViewById(R.id.aiv_drug_name)).getText());
	}

	@Test
	public void medicationRecordsNeedLoginThenListAndOpenTheirDetails() throws Exception {
		reminderTab().findViewById(R.id.rl_userInfoSetting).performClick();
		// Built by hand from the started intent, so the test holds the controller and can pause
		// and resume the screen around the login.
		ActivityController<UserInfoAlarmActivity> c = Robolectric.buildActivity(UserInfoAlarmActivity.class,
				app().getNextStartedActivity()).setup();
		UserInfoAlarmActivity records = c.get();
		assertEquals(View.VISIBLE, records.findViewById(R.id.unactive).getVisibility());
		assertEquals(View.GONE, records.findViewById(R.id.ll_content).getVisibility());

		records.findViewById(R.id.bt_login).performClick();
		Intent request = app().peekNextStartedActivity();
		// The records screen asks for a login with from set to 99.
		assertEquals(99, request.getIntExtra("from", -1));
		// Pausing before the login and resuming after follow the lifecycle around a started
		// screen. The content must show once resumed.
		c.pause();
		LoginActivity login = next();
		((EditText) login.findViewById(R.id.et_login_name)).setText(DEMO_MOBILE);
		((EditText) login.findViewById(R.id.et_psw)).setText(DEMO_PASSWORD);
		login.findViewById(R.id.tv_login).performClick();
		returnTo(records, request, login);
		c.resume();
		assertEquals(View.VISIBLE, records.findViewById(R.id.ll_content).getVisibility());
		assertEquals(View.GONE, records.findViewById(R.id.unactive).getVisibility());

		ListView list = records.findViewById(R.id.lv_alarm);
		View first = row(list, 0);
		// The records come from the server for the logged-in mobile: three rows.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("阿莫西林胶囊", text(first, R.id.tv_medicine_name));
		assertEquals("2024-03-01 08:00", text(first, R.id.tv_alarm_time));
		list.performItemClick(first, 0, 0);
		final MedicineActivity details = next();
		waitFor(() -> text(details.getWindow().getDecorView(), R.id.tv_medicine_name).equals("阿莫西林胶囊"));
		View v = details.getWindow().getDecorView();
		assertEquals("阿莫西林胶囊", text(v, R.id.tv_medicine_title));
		assertEquals("3", text(v, R.id.tv_tack_numble));
		assertEquals("2", text(v, R.id.tv_dosage));
		assertEquals("粒", text(v, R.id.tv_unit));
		assertEquals("7", text(v, R.id.tv_week));
		assertEquals("2024-03-01 08:00", text(v, R.id.tv_add_time));
	}

	@Test
	public void medicationRecordsWithNoneShowTheNoDataPicture() throws Exception {
		login();
		UserInfo user = SpUtils.getUserInfo(context());
		user.Mobile = "13900000001"; // a phone the server holds no records for
		SpUtils.setUserInfo(context(), user);
		UserInfoAlarmActivity records = entry(R.id.rl_userInfoSetting);
		waitForToast("暂时无数据");
		assertEquals(View.VISIBLE, records.findViewById(R.id.iv_non_data).getVisibility());
		// With no records, the list gets no adapter at all and the no-data picture shows.
		assertNull(((ListView) records.findViewById(R.id.lv_alarm)).getAdapter());
	}

	@Test
	public void medicationRecordsAndDetailsWithAnAnswerThatIsNotJsonToast() throws Exception {
		login();
		Activity main = reminderTab();
		ListView list = entry(main, R.id.rl_userInfoSetting).findViewById(R.id.lv_alarm);
		// Only the detail request gets the non-JSON answer, so the list above has loaded normally
		// before the tap.
		server.answer("/AppApi/GetCockById", NOT_JSON);
		list.performItemClick(row(list, 0), 0, 0);
		next();
		waitForToast("请检查网络");
		// The failure must also dismiss the loading dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Now the list request itself fails, on a new records screen opened from the same window.
		server.answer("/AppApi/GetAllclock", NOT_JSON);
		entry(main, R.id.rl_userInfoSetting);
		waitForToast("请检查您的网络");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void alarmUtilsRules() {
		AlarmUtils utils = AlarmUtils.getInstance(context());
		// Each label maps to its day count, and null falls back to one day.
		String[] labels = {"每天", "两天", "三天", "四天", "五天", "六天", "每周", null};
		int[] days = {1, 2, 3, 4, 5, 6, 7, 1};
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], days[i], utils.tranRemindTime(labels[i]));
		}
		// The next 00:00 or 23:59 from now: a time already past today rings tomorrow.
		for (int time : new int[] {0, 23 * 60 + 59}) {
			// Rounded down to a whole minute, since the scheduled time keeps only hours and
			// minutes.
			long from = System.currentTimeMillis() / 60000 * 60000;
			assertTrue(utils.setAlarm(time, 1, 1));
			long to = System.currentTimeMillis();
			ScheduledAlarm a = assertScheduled(time / 60, time % 60, 1);
			// The trigger lies between the start of the current minute and one day after the call,
			// so it is the next occurrence, today or tomorrow.
			assertTrue(a.triggerAtTime >= from && a.triggerAtTime < to + DAY);
			// Cancelling leaves the next pass's assertScheduled exactly one alarm.
			utils.cancelAlarm(1);
		}
	}
}

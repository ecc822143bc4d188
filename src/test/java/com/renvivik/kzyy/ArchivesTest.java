/*
 * Exercises the health-archive screens through their views against the stub server. Each test logs
 * in, reaches the health file from the main screen's health tab, and opens either the personal
 * form or the family list from there. Helpers read CaseItem rows and family ListView rows, answer
 * the row dialogs, ask the stub server directly what it now holds, and read the app's
 * FamilyCaseDao cache. The screens cache server answers on their own threads, so tests wait until
 * views appear and those threads have ended before reading the cache, or before stopping the
 * server to show that a later visit comes from the cache.
 */
package com.renvivik.kzyy;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvivik.kzyy.activity.FamilyCaseListActicity;
import com.renvivik.kzyy.activity.HealthFileActivity;
import com.renvivik.kzyy.activity.MainActivity;
import com.renvivik.kzyy.activity.WriteCaseBookActivity;
import com.renvivik.kzyy.activity.WriteFamilyCaseActivity;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.bean.FamilyCase;
import com.renvivik.kzyy.dao.FamilyCaseDao;
import com.renvivik.kzyy.dao.PersonalCaseDao;
import com.renvivik.kzyy.ui.view.CaseItem;
import com.renvivik.kzyy.ui.view.DialogAlarmWheelView;
import com.renvivik.kzyy.ui.widget.views.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Health archives: the personal archive, the family list and the family form, from the health tab. */
public class ArchivesTest extends AppTestBase {
	/**
	 * Stub server path of the demo account's family archives; ask reads it to check that a save
	 * reached the server.
	 */
	private static final String FAMILY = "/HealthArchives/FamilyArchives?m=" + DEMO_MOBILE;
	/**
	 * Set by toHealthFile, and entry clicks its entries, so every test must call toHealthFile
	 * (directly or through toFamilyList) before entry.
	 */
	private HealthFileActivity healthFile;

	@Test
	public void personalArchiveLoadsFromServerIsEditedSavedAndThenComesFromTheCache() throws Exception {
		toHealthFile();
		WriteCaseBookActivity book = entry(R.id.tv_write_case_book);
		// The caching thread must also have ended; otherwise findCaseByUserId could run before the
		// archive is written to the DAO.
		waitFor(() -> book.findViewById(R.id.ci_name) != null && cachingDone(WriteCaseBookActivity.class));
		assertNotNull(PersonalCaseDao.getInstance(book).findCaseByUserId(MyConstant.ID));
		assertEquals("个人健康档案", text(book, R.id.tv_title));
		assertEquals("张伟", row(book, R.id.ci_name));
		field(book, R.id.ci_name).setText("张大伟");
		assertEquals("保存", book.tv_add.getText().toString());
		book.tv_add.performClick();
		// The form finishes only after the server accepts the save, so by the time ask runs, the
		// stub already holds the new name.
		waitFor(book::isFinishing);
		assertTrue(ask("/HealthArchives/MyArchives?m=" + DEMO_MOBILE).contains("张大伟"));

		// With the server down, the second visit can get the edited name only from the cache
		// written during the first visit.
		server.stop();
		WriteCaseBookActivity again = entry(R.id.tv_write_case_book);
		waitFor(() -> again.findViewById(R.id.ci_name) != null);
		assertEquals("张大伟", row(again, R.id.ci_name));
	}

	@Test
	public void personalArchiveWithTheServerDownIsAnEmptyFormThatUnfoldsAndFolds() throws Exception {
		toHealthFile();
		// The server is stopped only after the health file is open, so only the archive request
		// fails and the form opens with empty rows.
		server.stop();
		WriteCaseBookActivity book = entry(R.id.tv_write_case_book);
		waitForToast("访问网络失败，请检查网络");
		assertEquals("", row(book, R.id.ci_name));
		assertEquals("", row(book, R.id.ci_sex));
		View content = book.findViewById(R.id.ll_content);
		View arrow = book.findViewById(R.id.iv_flex_arrow);
		// The form starts folded. Each tap on ll_flex toggles three things together: content
		// visibility, the arrow's selected state, and whether ll_bg has a background. Unfolded
		// means visible content, an unselected arrow and a background; folded reverses all three.
		assertEquals(View.GONE, content.getVisibility());
		book.findViewById(R.id.ll_flex).performClick();
		assertEquals(View.VISIBLE, content.getVisibility());
		assertFalse(arrow.isSelected());
		assertNotNull(book.findViewById(R.id.ll_bg).getBackground());
		book.findViewById(R.id.ll_flex).performClick();
		assertEquals(View.GONE, content.getVisibility());
		assertTrue(arrow.isSelected());
		assertNull(book.findViewById(R.id.ll_bg).getBackground());
	}

	@Test
	public void personalArchiveAnswersThatAreNotJsonToastAndKeepTheForm() throws Exception {
		toHealthFile();
		// Both the read path and the save path answer with HTML. A parse failure therefore raises
		// the same toasts as a network failure.
		server.answer("/HealthArchives/MyArchives", NOT_JSON);
		server.answer("/HealthArchives/SaveMyArchives", NOT_JSON);
		WriteCaseBookActivity book = entry(R.id.tv_write_case_book);
		waitForToast("访问网络失败，请检查网络");
		assertEquals("", row(book, R.id.ci_name));
		field(book, R.id.ci_name).setText("张大伟");
		book.tv_add.performClick();
		waitForToast("保存失败，请检查网络");
		// A failed save leaves the form open and writes nothing to the personal cache.
		assertFalse(book.isFinishing());
		assertNull(PersonalCaseDao.getInstance(book).findCaseByUserId(MyConstant.ID));
	}

	@Test
	public void familyListLoadsFromServerCachesAndThenShowsTheCache() throws Exception {
		FamilyCaseListActicity list = toFamilyList();
		assertEquals("家庭健康档案", text(list, R.id.tv_title));
		assertEquals("添加", list.tv_add.getText().toString());
		assertEquals(Arrays.asList("母亲病历"), rows(list));

		// Once the server is stopped, the one row of the second list can only come from the cache
		// that toFamilyList checked.
		server.stop();
		FamilyCaseListActicity again = entry(R.id.tv_family_case_file);
		waitFor(() -> rows(again).size() == 1);
		assertEquals(Arrays.asList("母亲病历"), rows(again));
	}

	@Test
	public void familyListDeletesOnServerAndCacheUntilItIsEmpty() throws Exception {
		FamilyCaseListActicity list = toFamilyList();
		ListView lv = list.findViewById(R.id.lv_content);
		// The long-click listener is called directly for the first row, and the confirmation it
		// opens is taken as the latest dialog.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否要删除此条档案?", text(ask, R.id.tv_dialog_title));
		ask.findViewById(R.id.tv_dialog_sure).performClick();
		// the emptied cache sends the list back to the server, which has none left
		waitForToast("您还没有添加家人健康档案，请添加");
		// waitForToast waits only for the empty-list toast. The delete toast is then checked with
		// showedToast, which looks at every toast since ShadowToast.reset in login.
		assertTrue(ShadowToast.showedToast("删除成功"));
		assertTrue(rows(list).isEmpty());
		assertTrue(cache().isEmpty());
	}

	@Test
	public void familyFormAddsANewArchiveThatGetsItsNumberFromTheServer() throws Exception {
		FamilyCaseListActicity list = toFamilyList();
		// Add opens an empty form with the relationship row visible, and the relationship is
		// picked through the SelectDialog.
		list.tv_add.performClick();
		WriteFamilyCaseActivity form = next();
		assertEquals("家人健康档案", text(form, R.id.tv_title));
		assertEquals(View.VISIBLE, form.findViewById(R.id.ci_relationship).getVisibility());
		assertEquals("", row(form, R.id.ci_name));
		form.findViewById(R.id.ci_relationship).performClick();
		choose("父亲");
		field(form, R.id.ci_name).setText("王强");
		form.tv_add.performClick();
		waitFor(form::isFinishing);
		// Robolectric does not return the form's result by itself. Handing the form's intent and
		// result code to the list triggers its result handling, after which the list grows to two
		// rows.
		shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
		waitFor(() -> rows(list).size() == 2);
		assertEquals(Arrays.asList("母亲病历", "父亲病历"), rows(list));
		assertTrue(ask(FAMILY).contains("王强"));

		WriteFamilyCaseActivity saved = openRow(list, 1);
		assertEquals("王强", row(saved, R.id.ci_name));
		assertEquals("父亲", row(saved, R.id.ci_relationship));
		// The number row must hold digits, a line break, then more text, so the new archive was
		// given a number.
		assertTrue(row(saved, R.id.ci_number).matches("\\d+\\n.+"));
	}

	@Test
	public void familyFormAsksOnBackAfterAnEdit() throws Exception {
		FamilyCaseListActicity list = toFamilyList();
		WriteFamilyCaseActivity form = openRow(list, 0);
		assertEquals("母亲", row(form, R.id.ci_relationship));
		assertEquals("李芳", row(form, R.id.ci_name));
		field(form, R.id.ci_name).setText("李小芳");
		// Back after an edit asks whether to save. Cancel finishes the form unsaved, which the
		// next open proves by still showing the old name.
		form.onBackPressed();
		Dialog back = ShadowDialog.getLatestDialog();
		assertEquals("是否保存已修改的档案资料？", text(back, R.id.tv_content));
		back.findViewById(R.id.tv_cancel).performClick();
		assertTrue(form.isFinishing());
		assertFalse(back.isShowing());

		WriteFamilyCaseActivity edit = openRow(list, 0);
		assertEquals("李芳", row(edit, R.id.ci_name));
		field(edit, R.id.ci_name).setText("李芳芳");
		// The title bar's back button leads to the same dialog. Yes saves the edit to both the
		// cache and the server before finishing.
		edit.findViewById(R.id.tv_back).performClick();
		back = ShadowDialog.getLatestDialog();
		assertEquals("是", text(back, R.id.tv_sure));
		back.findViewById(R.id.tv_sure).performClick();
		waitFor(edit::isFinishing);
		assertTrue(cache().get(0).caseJson.contains("李芳芳"));
		assertTrue(ask(FAMILY).contains("李芳芳"));
	}

	@Test
	public void formRowTypesAndTheAnswersOfTheirDialogs() throws Exception {
		toHealthFile();
		WriteCaseBookActivity book = entry(R.id.tv_write_case_book);
		waitFor(() -> book.findViewById(R.id.ci_name) != null);
		// content_double: number and date on two lines, without an arrow
		CaseItem number = book.findViewById(R.id.ci_number);
		// A content_double row shows digits and a timestamp separated by a line break, and its
		// arrow is kept invisible.
		assertTrue(number.getContentText().matches("\\d+\\n2024-01-12 10:00:00"));
		assertEquals(View.INVISIBLE, number.findViewById(R.id.iv_right_arrow).getVisibility());
		// inputStyle: a field with its hint and keyboard; an unset number stays empty
		EditText height = field(book, R.id.ci_height);
		// An input row with a decimal keyboard shows the stored height as a float's text, for
		// example 175 reads "175.0".
		assertEquals("175.0", height.getText().toString());
		assertEquals("请输入", height.getHint().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, height.getInputType());
		assertEquals(InputType.TYPE_CLASS_PHONE, field(book, R.id.ci_telephone).getInputType());
		assertEquals("", row(book, R.id.ci_waist));
		// nomal: the value with an arrow; a tap opens the row's dialog, whose answer fills the row
		TextView sex = book.findViewById(R.id.ci_sex).findViewById(R.id.tv_item_content);
		assertEquals("男", sex.getText().toString());
		// Index 2 of getCompoundDrawables is the right-hand drawable, which is the arrow a nomal
		// row shows.
		assertNotNull(sex.getCompoundDrawables()[2]);
		book.findViewById(R.id.ci_sex).performClick();
		assertEquals("性别", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_title));
		choose("女");
		assertEquals("女", row(book, R.id.ci_sex));

		// The three wheels are set directly. After sure, the row shows year-month-day zero-padded:
		// 1990, 2, 28 becomes 1990-02-28.
		Dialog date = tap(book, R.id.ci_birthDate);
		((WheelView) date.findViewById(R.id.wv_year)).setValue(1990);
		((WheelView) date.findViewById(R.id.wv_month)).setValue(2);
		((WheelView) date.findViewById(R.id.wv_day)).setValue(28);
		sure(date);
		assertEquals("1990-02-28", row(book, R.id.ci_birthDate));

		// The time dialog holds a DialogAlarmWheelView as the first child of fl_content, and 6 and
		// 30 are shown as 06:30.
		Dialog time = tap(book, R.id.ci_sportTime);
		((DialogAlarmWheelView) ((ViewGroup) time.findViewById(R.id.fl_content)).getChildAt(0)).setTimeData(6, 30);
		sure(time);
		assertEquals("06:30", row(book, R.id.ci_sportTime));

		Dialog input = tap(book, R.id.ci_remarks);
		assertEquals("备注", text(input, R.id.tv_dialog_title));
		((EditText) input.findViewById(R.id.et_input)).setText(" 按时复查 ");
		sure(input);
		assertEquals("按时复查", row(book, R.id.ci_remarks));
	}

	/** Logs in, then from the app's start: the health tab and its health file. */
	private void toHealthFile() throws Exception {
		// login runs first, so the health file opens logged in instead of showing its login
		// prompt.
		login();
		MainActivity main = launch();
		((RadioGroup) main.findViewById(R.id.rg_group)).check(R.id.rb_health);
		main.findViewById(R.id.iv_health_file).performClick();
		// Clicking the health file entry starts the activity, and next builds and shows it.
		healthFile = next();
	}

	private <T extends Activity> T entry(int id) throws Exception {
		// The caller's type parameter decides the cast, so an unexpected screen fails with
		// ClassCastException where the result is assigned.
		healthFile.findViewById(id).performClick();
		return next();
	}

	/** The family list with the server's one archive shown and cached. */
	private FamilyCaseListActicity toFamilyList() throws Exception {
		toHealthFile();
		FamilyCaseListActicity list = entry(R.id.tv_family_case_file);
		// Both conditions are needed so that cache() sees exactly the one archive the server sent.
		waitFor(() -> rows(list).size() == 1 && cachingDone(FamilyCaseListActicity.class));
		assertEquals(1, cache().size());
		return list;
	}

	/** The screen caches the server's archives on a thread of its own; the cache is read once that thread has ended. */
	private static boolean cachingDone(Class<? extends Activity> screen) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// A thread whose class name starts with the screen's name and "$" is an inner or
			// anonymous Thread subclass of that screen. While any such thread is alive, caching
			// counts as not done. A plain Thread running a Runnable does not match.
			if (t.getClass().getName().startsWith(screen.getName() + "$")) {
				return false;
			}
		}
		return true;
	}

	private static WriteFamilyCaseActivity openRow(FamilyCaseListActicity list, int position) throws Exception {
		ListView lv = list.findViewById(R.id.lv_content);
		// Clicks the row's view with its position as both position and id; next builds the form
		// the click started.
		lv.performItemClick(lv.getChildAt(position), position, position);
		return next();
	}

	private static List<String> rows(FamilyCaseListActicity list) {
		// Idling the main looper first lets pending adapter changes lay out. Only laid-out
		// children are read, and each row is a TextView itself.
		ShadowLooper.idleMainLooper();
		ListView lv = list.findViewById(R.id.lv_content);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			rows.add(((TextView) lv.getChildAt(i)).getText().toString());
		}
		return rows;
	}

	/** The app's cache, read while the app is not writing it: the DAO closes its shared database after each call. */
	private static List<FamilyCase> cache() {
		// Reads every archive stored under MyConstant.ID.
		return FamilyCaseDao.getInstance(context()).findAll(MyConstant.ID);
	}

	/** What the stub server answers now. */
	private String ask(String path) throws Exception {
		// Reads the stub server's body over HTTP. The "\\A" delimiter makes next return the whole
		// body as one token.
		try (Scanner in = new Scanner(new URL("http://127.0.0.1:" + server.port() + path).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	private static Dialog tap(Activity a, int row) {
		a.findViewById(row).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void sure(Dialog d) {
		d.findViewById(R.id.tv_dialog_sure).performClick();
		// sure asserts the dialog closed, so a dialog that rejects its answer fails here.
		assertFalse(d.isShowing());
	}

	/** Picks an item of the open SelectDialog. */
	private static void choose(String item) {
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = d.findViewById(R.id.lv_content);
		// Each adapter item is compared with the text, and a match is clicked with a null view. If
		// nothing matches, nothing is clicked and the final assertion fails.
		for (int i = 0; i < lv.getCount(); i++) {
			if (item.equals(lv.getItemAtPosition(i))) {
				lv.performItemClick(null, i, i);
			}
		}
		assertFalse(d.isShowing());
	}

	private static String row(Activity a, int id) {
		// row reads a CaseItem's content text; field returns the EditText that input-style rows
		// hold.
		return ((CaseItem) a.findViewById(id)).getContentText();
	}

	private static EditText field(Activity a, int id) {
		return ((CaseItem) a.findViewById(id)).getEditText();
	}
}

/*
 * Drives the main window and the screens it opens under Robolectric, checking views, started
 * intents, toasts and activity results. Each test first assigns main by launching the window, and
 * the private helpers tab, sections, pullUp and logOut all read that field. Started screens are
 * taken with next(). Result codes are delivered back by hand with receiveResult, because the
 * shadowed activities do not route a finished screen's result to its caller. Home page tests
 * depend on the test server's answers and on the login state set through login() and logOut().
 */
package com.renvivik.kzyy;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.renvivik.kzyy.activity.CommunityActivity;
import com.renvivik.kzyy.activity.FamilyCaseListActicity;
import com.renvivik.kzyy.activity.HealthFileActivity;
import com.renvivik.kzyy.activity.HealthInspectionActivity;
import com.renvivik.kzyy.activity.LoginActivity;
import com.renvivik.kzyy.activity.MainActivity;
import com.renvivik.kzyy.activity.MineActivity;
import com.renvivik.kzyy.activity.RemindActivity;
import com.renvivik.kzyy.activity.UnderDevelopmentActivity;
import com.renvivik.kzyy.activity.UserInfoAlarmActivity;
import com.renvivik.kzyy.activity.WebViewActivity;
import com.renvivik.kzyy.activity.WriteCaseBookActivity;
import com.renvivik.kzyy.factory.FragmentFactory;
import com.renvivik.kzyy.ui.view.MyCaseItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main window: tabs, location, home page and its links, community and news pages, tab entries, coming soon. */
public class MainWindowTest extends AppTestBase {
	/**
	 * The window under test. Every test assigns it first, and the helpers read it, so calling them
	 * before the assignment throws a null pointer.
	 */
	private MainActivity main;

	/** Checks a tab and lets the pager's smooth scroll end. */
	private void tab(int id) {
		main.rg_group.check(id);
		// Checking the button starts a smooth pager scroll. Advancing the main looper clock by two
		// seconds lets that scroll and any posted page work finish before the title or current
		// item is read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	private static Intent started(Class<?> cls) {
		// Takes the next intent the application started and removes it from the queue. With
		// nothing started the intent is null and getComponent throws. The check compares the fully
		// qualified class name.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static int receivers() {
		// Counts receivers registered for the action the main window listens on. It is read before
		// and after building and destroying a second window.
		return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("activity_select_view")).size();
	}

	private LinearLayout sections() {
		// The container the home page fills with one child per loaded section; the paging
		// assertions count its children.
		return (LinearLayout) main.findViewById(R.id.ll_sub_content);
	}

	/** Scrolls the home page to its end and drags the finger 200px up. */
	private void pullUp() {
		// Lets layout and loading settle first, so the content height used for the scroll below is
		// final.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ViewGroup sv = (ViewGroup) main.findViewById(R.id.sv_root);
		// The pull container's first child is the scroll view. Scrolling by its content's height
		// puts it at the bottom, the state in which an upward drag asks for more.
		ScrollView scroll = (ScrollView) sv.getChildAt(0);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		// Down at y 500, move to y 300, up at y 300: a 200px upward drag at x 100. All three
		// events carry the same time stamp.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
			sv.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
	}

	private void waitForSections(final int n) throws Exception {
		// Waits for an exact count, so a wait for n does not end on a count above n.
		waitFor(() -> sections().getChildCount() == n);
	}

	/** Logs out on the member page, opened from the member tab. */
	private void logOut() throws Exception {
		tab(R.id.rb_mine);
		// The member row opens the member page, which next() takes before its log-out control is
		// clicked.
		main.findViewById(R.id.rl_mine).performClick();
		Activity mine = next();
		mine.findViewById(R.id.tv_unLogin).performClick();
	}

	/** Each bottom tab of a web screen sets its result code and closes it. */
	private static void assertBottomTabs(Activity web, int... tabsAndCodes) {
		// Reads id and code pairs. For each pair, checking that tab must set the code and finish
		// the screen. An odd-length array would index past its end.
		for (int i = 0; i < tabsAndCodes.length; i += 2) {
			((RadioGroup) web.findViewById(R.id.rg_group)).check(tabsAndCodes[i]);
			assertEquals(tabsAndCodes[i + 1], shadowOf(web).getResultCode());
			assertTrue(web.isFinishing());
		}
	}

	/** tel: dials, copy: copies the decoded text and toasts it, another link loads in place. */
	private static void assertLinks(Activity a) {
		WebView wv = (WebView) a.findViewById(R.id.wv_content);
		WebViewClient client = shadowOf(wv).getWebViewClient();
		// A true return means the client handled the tel: link itself. The dial intent it starts
		// must carry ACTION_VIEW and the same tel: address.
		assertTrue(client.shouldOverrideUrlLoading(wv, "tel:13900139000"));
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:13900139000", dial.getDataString());
		// The copy: payload is percent-encoded. The clipboard must hold it decoded, and the toast
		// shows it after a fixed prefix.
		client.shouldOverrideUrlLoading(wv, "copy:%E9%A5%AD%E5%90%8E%E6%95%A3%E6%AD%A5");
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("饭后散步", cm.getText().toString());
		assertEquals("已复制饭后散步", ShadowToast.getTextOfLatestToast());
		// Any other address loads in the same WebView, which the shadow records as its last loaded
		// URL.
		client.shouldOverrideUrlLoading(wv, "http://h5.health-app.example/News/Detail?id=2");
		assertEquals("http://h5.health-app.example/News/Detail?id=2", shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void tabsShowTheirPagesTitlesResultCodesBroadcastAndBack() throws Exception {
		main = launch();
		int[] tabs = {R.id.rb_main, R.id.rb_medication_reminder, R.id.rb_health, R.id.rb_mine};
		String[] titles = {"安和掌上药店", "用药提醒", "健康管理", "安和会员"};
		// Runs from the last tab down to the first, so each check moves away from the tab already
		// selected.
		for (int i = 3; i >= 0; i--) {
			tab(tabs[i]);
			assertEquals(titles[i], text(main, R.id.tv_title));
			assertEquals(i, main.vp_content.getCurrentItem());
			for (int j = 0; j < 4; j++) { // the pager makes only this tab's page the one the user sees
				assertEquals(i == j, FragmentFactory.createFragment(j).getUserVisibleHint());
			}
		}
		// the news page's bottom tabs come back as result codes 90-93, which pick the tabs
		int[] webTabs = {R.id.rb_temp, R.id.rb_daliy, R.id.rb_press, R.id.rb_sugar};
		// Matched by index: webTabs[i] closes the news page with codes[i], and delivering that
		// code must check picked[i]. The title is titles[i + 1] because picked is the tabs array
		// shifted by one, with the last entry wrapping round to the home title.
		int[] codes = {93, 92, 91, 90};
		int[] picked = {R.id.rb_medication_reminder, R.id.rb_health, R.id.rb_mine, R.id.rb_main};
		for (int i = 0; i < 4; i++) {
			main.findViewById(R.id.btn_main_news).performClick();
			// Peeks before next() consumes the intent, keeping the request needed to deliver the
			// result back.
			Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			WebViewActivity web = next();
			assertBottomTabs(web, webTabs[i], codes[i]);
			shadowOf(main).receiveResult(request, codes[i], null);
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			assertEquals(picked[i], main.rg_group.getCheckedRadioButtonId());
			assertEquals(titles[i == 3 ? 0 : i + 1], text(main, R.id.tv_title));
		}
		// A select extra of 3 must land the pager on index 2, one below the extra.
		context().sendBroadcast(new Intent("activity_select_view").putExtra("select", 3));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(2, main.vp_content.getCurrentItem());
		int receivers = receivers();
		// Builds a second main window through its full lifecycle and destroys it. The count must
		// return to its earlier value, so whatever the window registers is unregistered on
		// destroy.
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		assertEquals("a closed main window keeps no receiver", receivers, receivers());
		// A single back press only warns with a toast and keeps the window open.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void locationFixShowsItsCity() throws Exception {
		main = launch();
		AMapLocation fix = new AMapLocation("gps");
		fix.setCity("广州市");
		// Calls the window's listener field directly instead of going through a location service.
		main.mLocationListener.onLocationChanged(fix);
		assertEquals("广州市", text(main, R.id.tv_location));
		// A fix with no city must leave the earlier city shown rather than blank it.
		main.mLocationListener.onLocationChanged(new AMapLocation("gps"));
		assertEquals("广州市", text(main, R.id.tv_location));
	}

	@Test
	public void homePageLoadsPullsUpEachSectionAndItsLinksOpen() throws Exception {
		// Logging in before the launch makes the home page load sections from the test server
		// instead of asking for a login.
		login();
		main = launch();
		waitForSections(1);
		ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.rl_roll_root)).getChildAt(0);
		// The banner pager is the first child of its root. Its three pages come from the server's
		// answer, since an empty answer gives none.
		assertEquals(3, banner.getAdapter().getCount());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		final ImageView picture = (ImageView) banner.getChildAt(0);
		// The banner picture is set later than the pager, so the test waits for a drawable.
		waitFor(() -> picture.getDrawable() != null);
		// Each pull-up adds one section, from two up to five. A sixth pull must toast instead, and
		// the count stays at five.
		for (int n = 2; n <= 5; n++) {
			pullUp();
			waitForSections(n);
		}
		pullUp();
		waitForToast("没有更多数据");
		assertEquals(5, sections().getChildCount());

		// Sections keep their load order: 0 health check, 1 case book, 2 family cases, 3 community
		// list, 4 news list. Each one's entry must start its own screen.
		sections().getChildAt(0).findViewById(R.id.ci_check_date).performClick();
		started(HealthInspectionActivity.class);
		MyCaseItem name = (MyCaseItem) sections().getChildAt(1).findViewById(R.id.mi_username);
		assertEquals("张伟", name.getContentText());
		name.performClick();
		started(WriteCaseBookActivity.class);
		sections().getChildAt(2).findViewById(R.id.ci_name).performClick();
		started(FamilyCaseListActicity.class);
		ListView community = (ListView) sections().getChildAt(3).findViewById(R.id.lv_content);
		assertEquals(3, community.getAdapter().getCount());
		assertEquals("饭后散步有用吗", ((TextView) community.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		// The row view, its position and its id go to the list's click listener. Position 0 must
		// open the community screen.
		community.performItemClick(community.getChildAt(0), 0, 0);
		started(CommunityActivity.class);
		main.findViewById(R.id.btn_main_comunity).performClick();
		started(CommunityActivity.class);
		ListView news = (ListView) sections().getChildAt(4).findViewById(R.id.lv_content);
		assertEquals(3, news.getAdapter().getCount());
		news.performItemClick(news.getChildAt(1), 1, 1);
		// The second news row must open the web screen with that item's detail address. This
		// address differs in host and path from the one the news button opens.
		assertEquals("http://apph5.healthapp.example/News//Detail?id=2",
				started(WebViewActivity.class).getStringExtra("web_url"));
		main.findViewById(R.id.btn_main_news).performClick();
		assertEquals("http://h5.health-app.example/News/", started(WebViewActivity.class).getStringExtra("web_url"));

		// after a log out and a new login, coming back to the home tab loads it again
		logOut();
		// After a new login, returning to the home tab must load again from one section.
		login();
		tab(R.id.rb_main);
		waitForSections(1);
	}

	@Test
	public void homePageFailureToasts() throws Exception {
		login();
		// With the server stopped, the home request fails. It must toast and add no section.
		server.stop();
		main = launch();
		waitForToast("获取数据失败，请检查网络");
		assertEquals(0, sections().getChildCount());
	}

	@Test
	public void homePageWithoutBannersOrWithAnAnswerThatIsNotJson() throws Exception {
		login();
		// An empty JSON object still builds one banner pager, with no pages and no sections.
		server.answer("/Index/Data", "{}");
		main = launch();
		final ViewGroup banners = (ViewGroup) main.findViewById(R.id.rl_roll_root);
		waitFor(() -> banners.getChildCount() == 1);
		assertEquals(0, ((ViewPager) banners.getChildAt(0)).getAdapter().getCount());
		assertEquals(0, sections().getChildCount());

		// The new answer only applies to the next request, which logging out, logging in again and
		// returning to the home tab triggers.
		server.answer("/Index/Data", NOT_JSON);
		logOut();
		login();
		tab(R.id.rb_main);
		waitForToast("获取数据失败，请检查网络");
	}

	@Test
	public void homePageAfterLogOutAsksToLogIn() throws Exception {
		login();
		main = launch();
		waitForSections(1);
		logOut();
		tab(R.id.rb_main);
		// When logged out, the home tab asks for a login and removes the one section loaded
		// before.
		assertEquals("登录后可查看更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, sections().getChildCount());
	}

	@Test
	public void communityLogsInFromItsButtonThenLoadsThePageAndLinks() throws Exception {
		main = launch();
		main.findViewById(R.id.btn_main_comunity).performClick();
		CommunityActivity community = next();
		// When not logged in, the first layout shows and the web layout is hidden. Logging in from
		// the button swaps them.
		assertEquals(View.VISIBLE, community.findViewById(R.id.ll_content).getVisibility());
		assertEquals(View.GONE, community.findViewById(R.id.ll_content2).getVisibility());
		community.findViewById(R.id.bt_login).performClick();
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		LoginActivity login = next();
		((EditText) login.findViewById(R.id.et_login_name)).setText(DEMO_MOBILE);
		((EditText) login.findViewById(R.id.et_psw)).setText(DEMO_PASSWORD);
		login.findViewById(R.id.tv_login).performClick();
		waitForToast("登录成功");
		// The login screen closes with code 97. The community screen reacts to it once the result
		// is delivered by hand.
		assertEquals(97, shadowOf(login).getResultCode());
		shadowOf(community).receiveResult(request, 97, null);
		assertEquals(View.GONE, community.findViewById(R.id.ll_content).getVisibility());
		assertEquals(View.VISIBLE, community.findViewById(R.id.ll_content2).getVisibility());
		// The page address carries the logged-in mobile as its userid parameter.
		assertEquals("http://h5.healthapp.example/comment?userid=" + DEMO_MOBILE,
				shadowOf((WebView) community.findViewById(R.id.wv_content)).getLastLoadedUrl());
		assertLinks(community);
		// Pairs of tab id and result code. This screen maps its tabs to 90 to 93 in a different
		// order from the news page.
		assertBottomTabs(community, R.id.rb_main_page, 90, R.id.rb_knowledge, 93, R.id.rb_community, 92,
				R.id.rb_mine, 91);
	}

	@Test
	public void newsPageLoadsItsAddressLinksAndStepsBack() throws Exception {
		main = launch();
		main.findViewById(R.id.btn_main_news).performClick();
		WebViewActivity web = next();
		WebView wv = (WebView) web.findViewById(R.id.wv_content);
		ShadowWebView shadow = shadowOf(wv);
		assertEquals("http://h5.health-app.example/News/", shadow.getLastLoadedUrl());
		assertLinks(web);
		// Robolectric's WebView keeps no history of its own: give it the two pages the user went through
		shadow.pushEntryToHistory("http://h5.health-app.example/News/");
		shadow.pushEntryToHistory("http://h5.health-app.example/News/Detail?id=2");
		// With history present, back goes back one page inside the WebView, and the handler
		// returns true to consume the key, so the screen stays open.
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadow.getGoBackInvocations());
		// After one step back from two entries, nothing is left to go back to.
		assertFalse(wv.canGoBack());
		assertFalse(web.isFinishing());
	}

	@Test
	public void tabEntriesOpenTheirScreens() throws Exception {
		main = launch();
		// Each tab's entries are clicked only after that tab is checked, so its page is in place.
		tab(R.id.rb_medication_reminder);
		main.findViewById(R.id.rl_customSetting).performClick();
		assertTrue(next() instanceof RemindActivity);
		main.findViewById(R.id.rl_userInfoSetting).performClick();
		assertTrue(next() instanceof UserInfoAlarmActivity);
		tab(R.id.rb_health);
		main.findViewById(R.id.iv_health_inspection).performClick();
		assertTrue(next() instanceof HealthInspectionActivity);
		main.findViewById(R.id.iv_health_file).performClick();
		assertTrue(next() instanceof HealthFileActivity);
		tab(R.id.rb_mine);
		main.findViewById(R.id.rl_mine).performClick();
		assertTrue(next() instanceof MineActivity);
	}

	@Test
	public void searchOpensComingSoonWhoseBackArrowClosesIt() throws Exception {
		main = launch();
		main.findViewById(R.id.iv_search).performClick();
		UnderDevelopmentActivity soon = next();
		assertEquals("敬请期待", text(soon, R.id.tv_title));
		// The back arrow must finish the coming-soon screen.
		soon.findViewById(R.id.iv_back).performClick();
		assertTrue(soon.isFinishing());
	}
}

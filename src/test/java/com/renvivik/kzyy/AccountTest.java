/*
 * Robolectric tests for the account screens, driven through the app's own navigation from the main
 * window's member tab to the member, login, register, register-success and change-password
 * screens. They type into fields, click, and then check toasts, the global login state in
 * MyConstant, what SpUtils stored, the JPush alias read by reflection, result codes and which
 * activity starts next. The test server answers the requests; some tests make it return non-JSON
 * or stop it to reach the failure paths.
 */
package com.renvivik.kzyy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.renvivik.kzyy.activity.AmendPswActivity;
import com.renvivik.kzyy.activity.LoginActivity;
import com.renvivik.kzyy.activity.MainActivity;
import com.renvivik.kzyy.activity.MineActivity;
import com.renvivik.kzyy.activity.RegisterActivity;
import com.renvivik.kzyy.activity.RegisterSuccessActivity;
import com.renvivik.kzyy.application.MyConstant;
import com.renvivik.kzyy.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account: login, register, member page, change password, start with a stored user. */
public class AccountTest extends AppTestBase {
	/**
	 * Kept so later checks can reach the main window and the login screen that a test passed
	 * through.
	 */
	private MainActivity main;
	private LoginActivity login;

	/** From the app's start, the member tab's entry opens the member page. */
	private MineActivity memberPage() throws Exception {
		main = launch();
		// Checking the member radio button switches pages; idling the main looper lets the posted
		// work from that switch run before the row is clicked.
		main.rg_group.check(R.id.rb_mine);
		ShadowLooper.idleMainLooper();
		// MineFragment handles this click by starting MineActivity.
		main.findViewById(R.id.rl_mine).performClick();
		return next();
	}

	/** The member page's login button opens the login screen (from 98). */
	private LoginActivity loginPage() throws Exception {
		memberPage().findViewById(R.id.bt_login).performClick();
		// Stored in the field so registerStoresUserAndOpensSuccess can later deliver the register
		// result to this screen.
		return login = next();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks and checks the toast it shows at once. */
	private static void click(Activity a, int id, String toast) {
		a.findViewById(id).performClick();
		// Only reads the latest toast, so this fits checks that show their toast at once; answers
		// that come over the network use waitForToast instead.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static Field aliasField() throws Exception {
		// JPushInterface keeps the alias in a static field named alias, opened here by reflection
		// to see what login and logout set.
		Field f = JPushInterface.class.getDeclaredField("alias");
		f.setAccessible(true);
		return f;
	}

	private static Object alias() throws Exception {
		return aliasField().get(null);
	}

	/**
	 * Types the demo number and the given password, presses login and waits for the toast the
	 * answer brings.
	 */
	private static void loginOn(Activity login, String password, String toast) throws Exception {
		type(login, R.id.et_login_name, DEMO_MOBILE);
		type(login, R.id.et_psw, password);
		login.findViewById(R.id.tv_login).performClick();
		waitForToast(toast);
	}

	@Test
	public void loginStoresUserAndReturnsCallersCode() throws Exception {
		LoginActivity login = loginPage();
		// A wrong password must leave the user logged out before the right one is tried.
		loginOn(login, "7654321", "密码错误");
		assertFalse(MyConstant.isActive);
		loginOn(login, DEMO_PASSWORD, "登录成功");
		assertTrue(MyConstant.isActive);
		assertEquals(DEMO_MOBILE, MyConstant.Mobile);
		assertEquals(120, MyConstant.jf);
		assertEquals(DEMO_MOBILE, SpUtils.getActiveUserPhone(login));
		assertEquals("success", SpUtils.getUserInfo(login).status);
		assertEquals(DEMO_MOBILE, alias());
		// The screen hands the caller's code 98 back as its result and closes.
		assertEquals(98, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginChecks() throws Exception {
		LoginActivity login = loginPage();
		click(login, R.id.tv_login, "请输入手机号码");
		// Eleven digits alone do not pass: a number starting with 12 is refused.
		type(login, R.id.et_login_name, "12345678901");
		click(login, R.id.tv_login, "手机号码格式不正确");
		// A comma among the digits is refused as well.
		type(login, R.id.et_login_name, "15,12345678");
		click(login, R.id.tv_login, "手机号码格式不正确");
		type(login, R.id.et_login_name, "17012345678"); // 14x, 17x and 181-184 are mobile numbers too
		type(login, R.id.et_psw, DEMO_PASSWORD);
		login.findViewById(R.id.tv_login).performClick();
		// A well-formed number that the server does not know gets as far as the request.
		waitForToast("用户不存在");
		type(login, R.id.et_login_name, DEMO_MOBILE);
		type(login, R.id.et_psw, "");
		click(login, R.id.tv_login, "请输入密码");
		// A non-JSON answer must give the plain failure toast, and a stopped server must give the
		// network failure toast.
		server.answer("/AppApi/UserLogin", NOT_JSON);
		loginOn(login, DEMO_PASSWORD, "登录失败");
		server.stop();
		loginOn(login, DEMO_PASSWORD, "登录失败 ,请检查网络");
		// Neither failure logs the user in.
		assertFalse(MyConstant.isActive);
	}

	@Test
	public void rememberedLoginLogsInAtOnce() throws Exception {
		login();
		// Clears the toasts of the first login, so its 登录成功 cannot satisfy the check below.
		ShadowToast.reset();
		// 80 (open the main window) is the one caller code no screen passes yet
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
				new Intent(context(), LoginActivity.class).putExtra("from", 80)).setup().get();
		// After an earlier login, a new login screen comes up with the stored password filled in
		// and logs in by itself. It then opens MainActivity and finishes.
		assertEquals(DEMO_PASSWORD, text(again, R.id.et_psw));
		waitForToast("登录成功");
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	/** From the app's start through the member page's login button to the register screen. */
	private RegisterActivity registerPage() throws Exception {
		loginPage().findViewById(R.id.tv_register).performClick();
		return next();
	}

	/**
	 * Uses the same seven-character password twice, so only the phone number decides the outcome.
	 */
	private static void register(RegisterActivity register, String phone, String toast) throws Exception {
		type(register, R.id.et_login_numble, phone);
		type(register, R.id.et_psw, "7654321");
		type(register, R.id.et_two_psw, "7654321");
		register.findViewById(R.id.tv_register_now).performClick();
		waitForToast(toast);
	}

	@Test
	public void registerStoresUserAndOpensSuccess() throws Exception {
		RegisterActivity register = registerPage();
		// The demo number is already registered, so the screen stays open.
		register(register, DEMO_MOBILE, "该手机号已注册");
		assertFalse(register.isFinishing());
		register(register, "13900139000", "注册成功");
		assertTrue(MyConstant.isActive);
		assertEquals("13900139000", MyConstant.Mobile);
		assertEquals("13900139000", SpUtils.getActiveUserPhone(register));
		assertEquals("13900139000", alias());
		// Registering returns 88 to the caller and also opens the success screen.
		assertEquals(88, shadowOf(register).getResultCode());
		assertTrue(register.isFinishing());
		assertTrue(next() instanceof RegisterSuccessActivity);
		// Delivers that code to the login screen from loginPage, which must then close too.
		shadowOf(login).receiveResult(register.getIntent(), 88, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerChecks() throws Exception {
		RegisterActivity register = registerPage();
		// The checks follow the screen's order: empty phone, phone format, password, confirmation,
		// mismatch.
		click(register, R.id.tv_register_now, "手机不能为空");
		// Numbers starting with 154 are refused, while 147 and 182 pass in other tests.
		type(register, R.id.et_login_numble, "15412345678");
		click(register, R.id.tv_register_now, "手机号码格式不正确");
		type(register, R.id.et_login_numble, "13900139000");
		click(register, R.id.tv_register_now, "请输入密码");
		type(register, R.id.et_psw, "7654321");
		click(register, R.id.tv_register_now, "再次确认你的密码");
		type(register, R.id.et_two_psw, "7654320");
		click(register, R.id.tv_register_now, "两次输入的密码不一致");
		// The phone format is checked again even once both passwords are filled in.
		type(register, R.id.et_login_numble, "15,12345678");
		click(register, R.id.tv_register_now, "手机号码格式不正确");
		// A non-JSON answer gives the failure toast and leaves the screen open.
		server.answer("/AppApi/Register", NOT_JSON);
		register(register, "18212345678", "注册失败");
		assertFalse(register.isFinishing());
	}

	@Test
	public void passwordIsSentWhole() throws Exception {
		RegisterActivity register = registerPage();
		type(register, R.id.et_login_numble, "14712345678");
		// The space and ampersand test that the password reaches the server in full: logging in
		// with only "76" must fail, and the whole password must work.
		type(register, R.id.et_psw, "76 54&321");
		type(register, R.id.et_two_psw, "76 54&321");
		register.findViewById(R.id.tv_register_now).performClick();
		waitForToast("注册成功");
		// A login screen started without a caller code.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_name, "14712345678");
		type(login, R.id.et_psw, "76");
		login.findViewById(R.id.tv_login).performClick();
		waitForToast("密码错误");
		type(login, R.id.et_psw, "76 54&321");
		login.findViewById(R.id.tv_login).performClick();
		waitForToast("登录成功");
	}

	@Test
	public void registerSuccessLinks() throws Exception {
		register(registerPage(), "13900139000", "注册成功");
		RegisterSuccessActivity success = next();
		// Kept to start a second success screen with the same intent for the other link.
		Intent intent = success.getIntent();
		// The info link closes the success screen and opens the member page, which shows the new
		// number.
		success.findViewById(R.id.tv_dail_info).performClick();
		assertTrue(success.isFinishing());
		MineActivity info = next();
		assertEquals("13900139000", text(info, R.id.tv_account));

		success = Robolectric.buildActivity(RegisterSuccessActivity.class, intent).setup().get();
		success.findViewById(R.id.tv_return_home).performClick();
		// Lets the broadcast sent by the return-home link reach the main window before the checks.
		ShadowLooper.idleMainLooper();
		// singleTask: the start brings back the open main window, on the page the broadcast picked
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
				context().getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode);
		assertEquals(0, main.vp_content.getCurrentItem());
		assertTrue(success.isFinishing());
		// that window keeps all four pages filled
		for (int id : new int[] {R.id.rl_roll_root, R.id.rl_customSetting, R.id.iv_health_inspection, R.id.rl_mine})
			assertNotNull(main.findViewById(id));
	}

	@Test
	public void memberPageShowsUserAndLogsOut() throws Exception {
		MineActivity mine = memberPage();
		// When logged out, the member page shows the login prompt and hides the user block.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.view_unLogin).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.ll_mine).getVisibility());
		mine.findViewById(R.id.bt_login).performClick();
		LoginActivity login = next();
		loginOn(login, DEMO_PASSWORD, "登录成功");
		// Hands the login screen's own result code back to the member page, as a return from it
		// would, so the page refreshes.
		shadowOf(mine).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_mine).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.view_unLogin).getVisibility());
		assertEquals(DEMO_MOBILE, text(mine, R.id.tv_account));
		assertEquals("120", text(mine, R.id.tv_JF));
		// The demo user's stored birth date and sex must appear on the page.
		assertEquals("1985-06-15", text(mine, R.id.tv_birth));
		assertEquals(R.id.rb_sex_male, ((RadioGroup) mine.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());

		mine.findViewById(R.id.tv_unLogin).performClick();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.view_unLogin).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.ll_mine).getVisibility());
		// Logout empties the stored user id, clears the global flag and sets the push alias to an
		// empty string.
		assertEquals("", SpUtils.getActiveUserID(mine));
		assertFalse(MyConstant.isActive);
		assertEquals("", alias());
	}

	/** Logged in, from the app's start to the change-password screen. */
	private AmendPswActivity amendPage() throws Exception {
		// Logs in first, since the change-password link is reached from the member page of a
		// logged-in user.
		login();
		memberPage().findViewById(R.id.tv_changePwd).performClick();
		return next();
	}

	@Test
	public void changePassword() throws Exception {
		AmendPswActivity amend = amendPage();
		// A wrong old password fails, clears all three boxes and keeps the user logged in.
		type(amend, R.id.et_login_pwd, "0000000");
		type(amend, R.id.et_new_pwd, "7654321");
		type(amend, R.id.et_new_pwd_again, "7654321");
		amend.findViewById(R.id.tv_ok).performClick();
		waitForToast("修改失败，请重新输入");
		assertEquals("", text(amend, R.id.et_login_pwd) + text(amend, R.id.et_new_pwd) + text(amend, R.id.et_new_pwd_again));
		assertTrue(MyConstant.isActive);

		// With the right old password, the change logs the user out, sets MyConstant.isChange,
		// closes the screen and opens the member page in its logged-out state.
		type(amend, R.id.et_login_pwd, DEMO_PASSWORD);
		type(amend, R.id.et_new_pwd, "7654321");
		type(amend, R.id.et_new_pwd_again, "7654321");
		amend.findViewById(R.id.tv_ok).performClick();
		waitForToast("密码已修改，请重新登录");
		assertFalse(MyConstant.isActive);
		assertTrue(MyConstant.isChange);
		assertTrue(amend.isFinishing());
		MineActivity mine = next();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.view_unLogin).getVisibility());
	}

	@Test
	public void changePasswordChecks() throws Exception {
		AmendPswActivity amend = amendPage();
		click(amend, R.id.tv_ok, "请输入原有密码");
		type(amend, R.id.et_login_pwd, DEMO_PASSWORD);
		click(amend, R.id.tv_ok, "请输入修改的密码");
		// Six characters are refused, so the new password needs at least seven.
		type(amend, R.id.et_new_pwd, "123456");
		click(amend, R.id.tv_ok, "密码长度必须大于6个字符");
		type(amend, R.id.et_new_pwd, "1234567");
		click(amend, R.id.tv_ok, "请再次确认新密码");
		type(amend, R.id.et_new_pwd_again, "1234568");
		click(amend, R.id.tv_ok, "两次输入密码不一致");
		// The re-enter link empties all three boxes.
		amend.findViewById(R.id.tv_input_again).performClick();
		assertEquals("", text(amend, R.id.et_login_pwd) + text(amend, R.id.et_new_pwd) + text(amend, R.id.et_new_pwd_again));
	}

	@Test
	public void startRestoresStoredUser() throws Exception {
		// A stale flag with no stored user: application start must reset the flag and clear the
		// alias.
		MyConstant.isActive = true;
		RuntimeEnvironment.getApplication().onCreate();
		assertFalse(MyConstant.isActive);
		assertEquals("", alias());
		assertEquals(View.VISIBLE, memberPage().findViewById(R.id.view_unLogin).getVisibility());

		login();
		// With the statics reset and the alias nulled, onCreate must bring back the stored user,
		// its value of MyConstant.jf and the push alias.
		resetStatics();
		aliasField().set(null, null);
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(MyConstant.isActive);
		assertEquals(DEMO_MOBILE, MyConstant.Mobile);
		assertEquals(120, MyConstant.jf);
		assertEquals(DEMO_MOBILE, alias());
		assertEquals(DEMO_MOBILE, text(memberPage(), R.id.tv_account));
	}
}

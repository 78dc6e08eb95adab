/*
 * Covers login errors, logging in from the personal centre and showing the user name, and logging
 * out from account settings. It also covers the registration rules, and registering followed by a
 * password change. login mimics the system returning a result to the screen that asked for it.
 */
package com.garnorio.a1b24c1.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.DataApplication;
import com.garnorio.a1b24c1.R;

import org.junit.Test;

public class PersonalAccountTest extends AppTestBase {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Logs in on the screen that from started for a result, and hands the result back. */
	static void login(Activity from, String name, String pass) throws Exception {
		// The intent is kept here because receiveResult needs the one the caller started; peek
		// leaves it queued for follow.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		LoginActivtiy login = follow(from, LoginActivtiy.class);
		type(login, R.id.user_name, name);
		type(login, R.id.user_pass, pass);
		login.findViewById(R.id.submit).performClick();
		waitFor(login::isFinishing);
		// Robolectric does not deliver the result by itself, so this hands the login's result code
		// back to the caller.
		shadowOf(from).receiveResult(intent, shadowOf(login).getResultCode(), null);
	}

	/**
	 * A fresh screen per attempt, so text from one attempt never carries into the next.
	 */
	static void register(String name, String pass, String repeat) {
		RegisterActivity r = start(RegisterActivity.class, new Intent());
		type(r, R.id.user_name, name);
		type(r, R.id.user_pass, pass);
		type(r, R.id.re_pass, repeat);
		r.findViewById(R.id.submit).performClick();
	}

	@Test
	public void personalCentreLogsInAndOut() throws Exception {
		PersonalCenterActivity personal = start(PersonalCenterActivity.class, new Intent());
		TextView header = (TextView) personal.findViewById(R.id.user_id);
		assertEquals("登录/注册", header.getText().toString());
		LinearLayout rows = (LinearLayout) personal.findViewById(R.id.list_id);
		// Logged out, the list shows two rows, the second being account settings.
		assertEquals(2, rows.getChildCount());
		assertEquals("账户设置", ((TextView) rows.getChildAt(1).findViewById(R.id.personal_text)).getText().toString());

		rows.getChildAt(1).performClick(); // row 3, logged out
		LoginActivtiy login = follow(personal, LoginActivtiy.class);
		login.findViewById(R.id.submit).performClick();
		waitForToast("用户名不能为空!");
		type(login, R.id.user_name, "zhangsan");
		type(login, R.id.user_pass, "wrong1");
		login.findViewById(R.id.submit).performClick();
		waitForToast("用户名或密码错误!");

		header.performClick();
		login(personal, "zhangsan", "123456");
		assertEquals("zhangsan", header.getText().toString());
		// The stub server gives this existing account user id 1.
		assertEquals("1", DataApplication.getUserInfo().getUserId());

		header.performClick();
		UpdataPassActivity account = follow(personal, UpdataPassActivity.class);
		assertEquals("zhangsan", ((TextView) account.findViewById(R.id.user_name)).getText().toString());
		// Submitting here asks for confirmation. Confirming closes the screen, and a new personal
		// centre shows the logged-out header again.
		account.findViewById(R.id.submit).performClick();
		confirmLatestDialog();
		waitFor(account::isFinishing);
		assertEquals("登录/注册", start(PersonalCenterActivity.class, new Intent()).<TextView>findViewById(R.id.user_id).getText().toString());
	}

	@Test
	public void registrationRules() throws Exception {
		// Each attempt breaks one rule: empty name, empty password, name length 2-20, password
		// length 6-12, a mismatched repeat, then a name the server already has.
		register("", "123456", "123456");
		waitForToast("用户名不能为空!");
		register("lisi", "", "");
		waitForToast("密码不能为空!");
		register("l", "123456", "123456");
		waitForToast("用户名2-20位!");
		register("lisi", "12345", "12345");
		waitForToast("用户密码6-12位!");
		register("lisi", "123456", "123457");
		waitForToast("两次输入密码不正确!");
		register("zhangsan", "123456", "123456");
		waitForToast("用户名已存在!");
	}

	@Test
	public void registerThenChangePassword() throws Exception {
		MoreActivity more = start(MoreActivity.class, new Intent());
		((LinearLayout) more.findViewById(R.id.more_id)).getChildAt(5).performClick();
		// Row 5 of the More screen opens registration.
		RegisterActivity r = follow(more, RegisterActivity.class);
		type(r, R.id.user_name, "wangwu");
		type(r, R.id.user_pass, "abcdef");
		type(r, R.id.re_pass, "abcdef");
		r.findViewById(R.id.submit).performClick();
		// A successful registration finishes the screen and leaves the success dialog behind.
		waitFor(r::isFinishing);
		assertEquals("注册成功!", latestDialog());

		PersonalCenterActivity personal = start(PersonalCenterActivity.class, new Intent());
		personal.findViewById(R.id.user_id).performClick();
		login(personal, "wangwu", "abcdef");
		assertEquals("wangwu", personal.<TextView>findViewById(R.id.user_id).getText().toString());

		personal.findViewById(R.id.user_id).performClick();
		UpdataPassActivity account = follow(personal, UpdataPassActivity.class);
		// The first press switches to editing, showing the name in an editable field; the second
		// press submits the new password.
		account.findViewById(R.id.head_updata).performClick();
		assertEquals("wangwu", account.<EditText>findViewById(R.id.user_name_ed).getText().toString());
		type(account, R.id.user_pass_ed, "ghijkl");
		type(account, R.id.user_repass_ed, "ghijkl");
		account.findViewById(R.id.head_updata).performClick();
		assertEquals("修改成功", latestDialog());
		confirmLatestDialog();
		// After the change the account screen starts a login, and logging in with the new password
		// finishes it.
		login(account, "wangwu", "ghijkl");
		assertEquals(true, account.isFinishing());
	}
}

/*
 * Drives the login and home screens under Robolectric against the BackendServer that TestBackend
 * starts. submit fills the phone and password fields and clicks the login button. The tests then
 * read toasts, the saved token and profile, the chat client's current user, and the intents the
 * screens started. One test covers malformed entries and a password the backend rejects, one logs
 * in a seeded user, and one pairs each home tile with the screen it opens.
 */
package login;

import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.tormetro.TestBackend;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import circle_list.circle_list_1.code.CircleListUI;
import control_center.control_center_1.code.ControlCenterUI;
import login.login_1.code.LoginUI;
import me.me_1.code.MeUI;
import weldafen.weldafen_1.code.LoveCreditMainUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Sets both fields before clicking because the click reads them. Each call replaces the
	 * earlier text, so one screen can be reused for several attempts.
	 */
	private static void submit(LoginUI ui, String phone, String password) {
		((EditText) ui.findViewById(R.id.et_phone)).setText(phone);
		((EditText) ui.findViewById(R.id.et_pass)).setText(password);
		ui.findViewById(R.id.tv_login).performClick();
	}

	@Test
	public void badInputSendsNothingAndWrongPasswordStays() throws Exception {
		// Starts the server and sets the juhuibao.host property before the activity is built, so
		// the wrong-password attempt below reaches a running backend.
		TestBackend.start();
		LoginUI ui = Robolectric.buildActivity(LoginUI.class).setup().get();
		submit(ui, "", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Ten digits, one short of the eleven in the valid number used next, so the format check
		// refuses it.
		submit(ui, "1380000001", "123456");
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		submit(ui, "13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		// Only this well-formed attempt gets past the local checks, so the wait is for the failure
		// toast that follows the backend's answer.
		submit(ui, "13800000001", "654321");
		assertTrue(TestBackend.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast())));
		// The sleep and the extra looper pass give a late second toast time to appear. The
		// expected count of four is the three refusal toasts plus the single failure toast.
		Thread.sleep(300);
		TestBackend.waitFor(() -> true);
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals("", MyConfig.getToken(ui));
		assertFalse(ui.isFinishing());
		assertNull(shadowOf(ui).getNextStartedActivity());
	}

	@Test
	public void seededUserLogsInAndOpensHome() {
		// Logs out of the chat client first, so the current user checked below can only come from
		// this login.
		EMClient.getInstance().logout(true);
		LoginUI ui = TestBackend.login("13800000003", "123456");
		assertFalse(MyConfig.getToken(ui).isEmpty());
		assertEquals("王强", MyConfig.getUserInfo(ui).getUser_nick());
		assertEquals("juhuibao_3", EMClient.getInstance().getCurrentUser());
		assertTrue(ui.isFinishing());
		// After saving the profile, the login screen finishes and has started ControlCenterUI.
		assertEquals(ControlCenterUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeTilesOpenTheirScreens() {
		ControlCenterUI home = Robolectric.buildActivity(ControlCenterUI.class).setup().get();
		int[] tiles = { R.id.z_tab_1, R.id.z_tab_2, R.id.z_tab_3 };
		Class<?>[] screens = { LoveCreditMainUI.class, CircleListUI.class, MeUI.class };
		// Tiles and screens are paired by index. getNextStartedActivity consumes each intent, so
		// every click is checked against its own start.
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}
}

/*
 * Exercises the love-credit screens against the BackendServer that TestBackend runs: the main
 * menu, the paid search, the purchase form with its two SMS code buttons, and the delete screen.
 * Before each test the same seeded user logs in. After each test the paid flag of both TestWallet
 * classes is cleared, so a test that sets a flag does not affect the next one. Helpers drive the
 * screens as a user would, through tile clicks, the IME search action and the buy flow. Other
 * helpers check results directly: smsCode reads the codes the server issued, and records and post
 * call the order endpoints over HTTP with the saved token.
 */
package love_credit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.TestWallet;
import com.tormetro.TestBackend;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import alnenix.alnenix_1.code.LoveCreditSelectUI;
import backend.BackendServer;
import love_credit_del.love_credit_del_1.code.LoveCreditDelUI;
import solrinex.solrinex_1.code.LoveCreditAddUI;
import weldafen.weldafen_1.code.LoveCreditMainUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoveCreditTest {

	@Before
	public void login() {
		// Runs before every test, so each screen finds a saved token and profile from one of the
		// backend's seeded accounts.
		TestBackend.login("13800000001", "123456");
	}

	@After
	public void unpaid() {
		// setPaid is called on the classes rather than on instances, so a flag set by a test would
		// outlive it if it were not cleared here, including after a failure.
		TestWallet.setPaid(false);
		com.tencent.mm.opensdk.openapi.TestWallet.setPaid(false);
	}

	@Test
	public void mainTilesOpenTheThreeScreensAndBackExits() {
		// Opened before the main screen because the back press below must finish it as well as the
		// main screen and the delete screen.
		Activity other = Robolectric.buildActivity(LoveCreditSelectUI.class).setup().get();
		LoveCreditMainUI main = Robolectric.buildActivity(LoveCreditMainUI.class).setup().get();
		assertEquals(LoveCreditSelectUI.class.getName(), tile(main, R.id.z_select).getComponent().getClassName());
		assertEquals(LoveCreditAddUI.class.getName(), tile(main, R.id.z_buy).getComponent().getClassName());
		Intent del = tile(main, R.id.z_del);
		assertEquals(LoveCreditDelUI.class.getName(), del.getComponent().getClassName());
		// Built from the intent the tile started, so the delete screen receives whatever extras
		// the main screen attached.
		Activity delUi = Robolectric.buildActivity(LoveCreditDelUI.class, del).setup().get();
		assertEquals("删除爱情征信", text(delUi, R.id.tv_title));

		main.onBackPressed();
		assertTrue(main.isFinishing() && other.isFinishing() && delUi.isFinishing());
	}

	@Test
	public void searchChecksEntryBeforeOfferingThePaidQuery() {
		LoveCreditSelectUI ui = Robolectric.buildActivity(LoveCreditSelectUI.class).setup().get();
		// The latest dialog is kept so that assertSame can show, by identity, that neither refused
		// entry opened a new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		search(ui, "");
		assertEquals("请输入身份证号或手机号查询", ShadowToast.getTextOfLatestToast());
		// Ten digits match neither an eleven-digit phone number nor the eighteen-character id
		// number accepted below.
		search(ui, "1390000001");
		assertEquals("身份证号或手机号格式不正确", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog());

		search(ui, "310101199203034521");
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertEquals("您此次查询需花费￥10元，确定支付吗？", text(tip, R.id.tv_dialog_tip_content));
	}

	@Test
	public void unpaidQueryLeavesTheScreenAsItWas() throws Exception {
		LoveCreditSelectUI ui = Robolectric.buildActivity(LoveCreditSelectUI.class).setup().get();
		ListView list = (ListView) ui.findViewById(R.id.lv_detail);
		// One pass per pay button on the same screen. Both wallet flags are still unpaid here, so
		// neither choice may load rows or show the empty label.
		for (int choice : new int[] {R.id.z_pay_alipay, R.id.z_pay_wxpay}) {
			Dialog pay = queryOrder(ui, "13900000011");
			pay.findViewById(choice).performClick();
			// settle is used instead of waitFor because no change is expected to appear; it gives
			// any answer time to arrive before the checks that nothing changed.
			settle();
			assertFalse(pay.isShowing());
			// Still the payment dialog by identity, so no further dialog opened after the unpaid
			// answer.
			assertSame(pay, ShadowDialog.getLatestDialog());
			assertEquals(0, list.getAdapter().getCount());
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(View.GONE, ui.findViewById(R.id.tv_emity).getVisibility());
		}
	}

	@Test
	public void paidQueryShowsTheRecordsOfThatPhoneOrIdOrTheEmptyLabel() {
		// Both flags are set because the third query below pays through the other wallet.
		TestWallet.setPaid(true);
		com.tencent.mm.opensdk.openapi.TestWallet.setPaid(true);
		LoveCreditSelectUI ui = Robolectric.buildActivity(LoveCreditSelectUI.class).setup().get();
		ListView list = (ListView) ui.findViewById(R.id.lv_detail);
		View empty = ui.findViewById(R.id.tv_emity);

		// A phone query is expected to give two rows, each with that phone as man_phone. The first
		// row's drawn text names the woman.
		queryOrder(ui, "13900000011").findViewById(R.id.z_pay_alipay).performClick();
		assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals("13900000011", row(list, 0).get("man_phone"));
		assertEquals("13900000011", row(list, 1).get("man_phone"));
		assertTrue(rowText(list, 0).contains("女方：周敏"));

		// A phone with no records switches the screen to the empty label and hides the list.
		queryOrder(ui, "13700000000").findViewById(R.id.z_pay_alipay).performClick();
		assertTrue(TestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, list.getVisibility());

		// An id query after the empty result shows that the screen switches back: the list
		// reappears and the label hides. The rows are matched on woman_id.
		queryOrder(ui, "310101199203034521").findViewById(R.id.z_pay_wxpay).performClick();
		assertTrue(TestBackend.waitFor(() -> list.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("310101199203034521", row(list, 0).get("woman_id"));
		assertEquals("310101199203034521", row(list, 1).get("woman_id"));
		assertTrue(rowText(list, 0).contains("男方：钱峰"));
	}

	@Test
	public void codeButtonsCheckThePhoneCountDownAndStopOnRefusal() throws Exception {
		LoveCreditAddUI ui = Robolectric.buildActivity(LoveCreditAddUI.class).setup().get();
		// Both sides are checked on one screen, each with its own phone, so the second side's
		// countdown and refusal are checked without the first side's state.
		codeButton(ui, R.id.et_man_phone, R.id.tv_man_get_code, "男方", "13911110101");
		codeButton(ui, R.id.et_woman_phone, R.id.tv_woman_get_code, "女方", "13911110102");
	}

	/**
	 * Walks one code button through five states: empty phone refused, ten-digit phone refused with
	 * the button still enabled, a valid phone sent, a full countdown, and a second request for
	 * that phone ending in the failure toast.
	 */
	private void codeButton(LoveCreditAddUI ui, int phoneId, int buttonId, String side, String phone) throws Exception {
		TextView button = (TextView) ui.findViewById(buttonId);
		button.performClick();
		assertEquals(side + "手机号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) ui.findViewById(phoneId)).setText("1391111010");
		button.performClick();
		assertEquals(side + "手机号格式错误", ShadowToast.getTextOfLatestToast());
		assertTrue(button.isEnabled());

		((EditText) ui.findViewById(phoneId)).setText(phone);
		button.performClick();
		assertFalse(button.isEnabled());
		// The button is enabled again once the answer arrives. No looper time has passed since
		// then, so the label still shows the first countdown value.
		assertTrue(TestBackend.waitFor(button::isEnabled));
		assertEquals("60秒", button.getText().toString());
		// A non-null code shows that the backend stored a code for exactly this phone.
		assertNotNull(smsCode(phone));
		// idleFor advances the main looper's clock. Ten seconds take the label from 60 to 50, and
		// fifty more reach zero, where the idle label returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("50秒", button.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		assertEquals("发送验证码", button.getText().toString());

		button.performClick();
		assertTrue(TestBackend.waitFor(button::isEnabled));
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
		// Five seconds with the label unchanged show that the refused request started no
		// countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("发送验证码", button.getText().toString());
	}

	@Test
	public void buyChecksTheEightFieldsInOrderAndWrongCodesOpenNoPayDialog() {
		LoveCreditAddUI ui = Robolectric.buildActivity(LoveCreditAddUI.class).setup().get();
		int[] fields = {R.id.et_man_name, R.id.et_man_id_num, R.id.et_man_phone, R.id.et_man_code,
				R.id.et_woman_name, R.id.et_woman_id_num, R.id.et_woman_phone, R.id.et_woman_code};
		String[] tips = {"请输入男方真实名称", "请输入男方身份证号", "请输入男方手机号码", "请输入男方验证码",
				"请输入女方真实名称", "请输入女方身份证号", "请输入女方手机号", "请输入女方验证码"};
		// No code button is clicked in this test, so these codes are not ones the backend issued
		// here, and the ninth click is expected to fail.
		String[] values = {"王强", "110101198501011111", "13911110201", "000000",
				"李娜", "110101198601012222", "13911110202", "000000"};
		Dialog before = ShadowDialog.getLatestDialog();
		// Each click reports the first field that is still empty, and the loop fills that field
		// only after checking the toast. So the i-th click must name the i-th field in the order
		// of the fields array.
		for (int i = 0; i < fields.length; i++) {
			ui.findViewById(R.id.tv_buy).performClick();
			assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
			((EditText) ui.findViewById(fields[i])).setText(values[i]);
		}
		ui.findViewById(R.id.tv_buy).performClick();
		assertTrue(TestBackend.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast())));
		// Same dialog by identity: the failed purchase opened no pay dialog.
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void completeFormBuysAndOnlyAPaidOrderEndsTheScreen() throws Exception {
		LoveCreditAddUI ui = Robolectric.buildActivity(LoveCreditAddUI.class).setup().get();
		Dialog pay = buyOrder(ui, "13911110301", "13911110302");
		// The order is stored once the buy request succeeds, before any payment. A query by the
		// woman's phone finds it, with the names and ids that buyOrder typed.
		JSONArray posted = records(ui, "13911110302");
		assertEquals(1, posted.length());
		assertEquals("陈晨", posted.getJSONObject(0).getString("man_name"));
		assertEquals("110101198702023333", posted.getJSONObject(0).getString("man_id"));
		assertEquals("13911110301", posted.getJSONObject(0).getString("man_phone"));
		assertEquals("林夕", posted.getJSONObject(0).getString("woman_name"));
		assertEquals("110101198803034444", posted.getJSONObject(0).getString("woman_id"));
		// Only the Alipay-side TestWallet decides this payment, and it is unpaid. The dialog
		// closes, no success tip opens, and the form keeps its entries.
		pay.findViewById(R.id.z_pay_alipay).performClick();
		settle();
		assertFalse(pay.isShowing());
		assertSame(pay, ShadowDialog.getLatestDialog());
		assertFalse(ui.isFinishing());
		assertEquals("陈晨", text(ui, R.id.et_man_name));

		// Only the WeChat wallet is marked paid, so the second order is paid through the wxpay
		// button, and the success tip's OK button finishes the screen.
		com.tencent.mm.opensdk.openapi.TestWallet.setPaid(true);
		buyOrder(ui, "13911110303", "13911110304").findViewById(R.id.z_pay_wxpay).performClick();
		assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != pay));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("您已成功购买爱情征信", text(tip, R.id.tv_dialog_tip_content));
		tip.findViewById(R.id.tv_dialog_tip_ok).performClick();
		assertTrue(ui.isFinishing());
		// The second, paid order is also stored, under its own man phone.
		assertEquals(1, records(ui, "13911110303").length());
	}

	@Test
	public void delRemovesTheRecordsOfAPhoneProvedByItsCode() throws Exception {
		// The order is bought over HTTP rather than through the form, only to create records that
		// the delete screen can remove.
		String token = MyConfig.getToken(RuntimeEnvironment.getApplication());
		StringBuilder buy = new StringBuilder("access_token=" + token
				+ "&man_name=A&man_id=110101198001010011&woman_name=B&woman_id=110101198001010022");
		// For each side, asks the backend to send a code, then appends that side's phone and the
		// issued code read back through smsCode.
		for (String[] side : new String[][] {{"man", "13911110401"}, {"woman", "13911110402"}}) {
			post("/order/sendLoveCreditCode", "phone=" + side[1]);
			buy.append("&").append(side[0]).append("_phone=").append(side[1])
					.append("&").append(side[0]).append("_code=").append(smsCode(side[1]));
		}
		assertEquals("1000", post("/order/buyLoveCredit", buy.toString()).getString("code"));

		LoveCreditDelUI ui = Robolectric.buildActivity(LoveCreditDelUI.class).setup().get();
		EditText phone = (EditText) ui.findViewById(R.id.et_phone);
		EditText code = (EditText) ui.findViewById(R.id.et_code);
		// Three refusals in order: empty phone, a ten-digit phone, and a valid phone with the code
		// field still empty.
		String[][] steps = {{"", "手机号不能为空"}, {"1391111040", "手机号格式错误"}, {"13911110401", "请输入验证码"}};
		for (String[] step : steps) {
			phone.setText(step[0]);
			ui.findViewById(R.id.tv_del).performClick();
			assertEquals(step[1], ShadowToast.getTextOfLatestToast());
		}
		TextView send = (TextView) ui.findViewById(R.id.tv_get_code);
		send.performClick();
		assertFalse(send.isEnabled());
		assertTrue(TestBackend.waitFor(send::isEnabled));
		assertEquals("60秒", send.getText().toString());
		String sms = smsCode("13911110401");
		// Picks a code that differs from the issued one: if the issued code is "000000" the wrong
		// code is "111111", otherwise it is "000000".
		code.setText("000000".equals(sms) ? "111111" : "000000");
		ui.findViewById(R.id.tv_del).performClick();
		assertTrue(TestBackend.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast())));
		// The wrong code removed nothing. The order is still found through the woman's phone of
		// the same purchase.
		assertEquals(1, records(ui, "13911110402").length());
		code.setText(sms);
		ui.findViewById(R.id.tv_del).performClick();
		assertTrue(TestBackend.waitFor(ui::isFinishing));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		// Only the Alipay flag is needed because this query pays through z_pay_alipay. The empty
		// label shows the man's phone has no records, and the HTTP query shows the woman's side is
		// gone too.
		TestWallet.setPaid(true);
		LoveCreditSelectUI select = Robolectric.buildActivity(LoveCreditSelectUI.class).setup().get();
		queryOrder(select, "13911110401").findViewById(R.id.z_pay_alipay).performClick();
		assertTrue(TestBackend.waitFor(() -> select.findViewById(R.id.tv_emity).getVisibility() == View.VISIBLE));
		assertEquals(0, records(ui, "13911110402").length());
	}

	/**
	 * Requests both codes first and waits for each button to be enabled again, so the code has
	 * been stored before smsCode reads it. Then fills the remaining fields with fixed names and
	 * ids, clicks buy, and returns the new dialog, checked to be the pay chooser.
	 */
	private static Dialog buyOrder(LoveCreditAddUI ui, String man, String woman) throws Exception {
		((EditText) ui.findViewById(R.id.et_man_phone)).setText(man);
		((EditText) ui.findViewById(R.id.et_woman_phone)).setText(woman);
		for (int button : new int[] {R.id.tv_man_get_code, R.id.tv_woman_get_code}) {
			ui.findViewById(button).performClick();
			assertTrue(TestBackend.waitFor(() -> ui.findViewById(button).isEnabled()));
		}
		((EditText) ui.findViewById(R.id.et_man_name)).setText("陈晨");
		((EditText) ui.findViewById(R.id.et_man_id_num)).setText("110101198702023333");
		((EditText) ui.findViewById(R.id.et_man_code)).setText(smsCode(man));
		((EditText) ui.findViewById(R.id.et_woman_name)).setText("林夕");
		((EditText) ui.findViewById(R.id.et_woman_id_num)).setText("110101198803034444");
		((EditText) ui.findViewById(R.id.et_woman_code)).setText(smsCode(woman));
		Dialog before = ShadowDialog.getLatestDialog();
		ui.findViewById(R.id.tv_buy).performClick();
		assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != before));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.z_pay_wxpay));
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Searches, confirms the price dialog, and waits for a different dialog to become the latest.
	 * That dialog is the pay chooser the screen shows after the backend answers; the caller clicks
	 * a pay button on it.
	 */
	private static Dialog queryOrder(LoveCreditSelectUI ui, String entry) {
		search(ui, entry);
		Dialog tip = ShadowDialog.getLatestDialog();
		tip.findViewById(R.id.tv_dialog_tip_ok).performClick();
		assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != tip));
		assertFalse(tip.isShowing());
		Dialog pay = ShadowDialog.getLatestDialog();
		assertTrue(pay.isShowing());
		assertNotNull(pay.findViewById(R.id.z_pay_alipay));
		return pay;
	}

	private static void search(LoveCreditSelectUI ui, String entry) {
		EditText et = (EditText) ui.findViewById(R.id.et_search);
		et.setText(entry);
		// Focus is given to the view and recorded as the activity's current focus before the
		// action, matching the state in which a keyboard search key is pressed.
		et.requestFocus();
		shadowOf(ui).setCurrentFocus(et);
		// Fires the field's editor action with the search action id, as the keyboard's search key
		// would.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static Intent tile(LoveCreditMainUI main, int id) {
		main.findViewById(id).performClick();
		// Returns and consumes the intent started by the click; it is null if the tile started
		// nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> row(ListView list, int position) {
		// Each adapter item is a map of string fields such as man_phone and woman_id.
		return (Map<String, String>) list.getAdapter().getItem(position);
	}

	private static String rowText(ListView list, int position) {
		// getView with a null convertView inflates a fresh row, so its text can be read without
		// laying out the list.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_item_content)).getText() + "\n"
				+ ((TextView) row.findViewById(R.id.tv_item_name)).getText();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Gives a pay stand-in's answer time to come back and be handled. */
	private static void settle() throws InterruptedException {
		// About half a second of looper passes with 10 ms sleeps between them. It returns whatever
		// happened, for checks that something did not change.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@SuppressWarnings("unchecked")
	private static String smsCode(String phone) throws Exception {
		BackendServer backend = TestBackend.start();
		// Reads the server's private smsCodes map through reflection, while holding the server
		// object's monitor. It returns null for a phone that has no issued code.
		Field codes = BackendServer.class.getDeclaredField("smsCodes");
		codes.setAccessible(true);
		synchronized (backend) {
			return ((Map<String, String>) codes.get(backend)).get(phone);
		}
	}

	/** The love-credit records of a phone, as the backend answers a paid query. */
	private static JSONArray records(Activity ui, String phone) throws Exception {
		String token = MyConfig.getToken(ui);
		// Two requests: queryLoveCredit creates a query order and returns its order_sn, and
		// queryLoveCreditPay with that number returns the records array.
		String sn = post("/order/queryLoveCredit", "access_token=" + token + "&phone=" + phone)
				.getJSONObject("result").getString("order_sn");
		return post("/order/queryLoveCreditPay", "access_token=" + token + "&order_sn=" + sn + "&type=2")
				.getJSONArray("result");
	}

	private static JSONObject post(String path, String body) throws Exception {
		// Sends a form-encoded POST with the body as given, so values are not URL-encoded and must
		// not contain & or =. An error status makes getInputStream throw instead of returning
		// JSON.
		HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start().getUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}

/*
 * Robolectric tests for the user card screen as a logged-in user sees it: pay-locked fields,
 * purchases through two test wallets, friend actions, reports, and the screens a card opens.
 * Helpers at the bottom build activities from captured intents (open, started), read text from the
 * latest dialog or a screen, and drive the two-step pay dialog (payWith). The wallets' paid flags
 * are static, so unpaid resets them after each test. reports reads the backend's stored reports by
 * reflection. Most checks wait through TestBackend.waitFor because the screens update only after
 * backend answers.
 */
package user_card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.TestWallet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.tormetro.TestBackend;
import com.tormetro.juhuibao.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import chat.chat_1.code.ChatUI;
import contacts_list.contacts_list_1.code.ContactsListUI;
import feedback.feedback_2.code.FeedBackUI;
import job_record.job_record_1.code.JobRecordUI;
import look_pic.look_pic_1.code.LookPicUI;
import user_album.user_album_1.code.UserAlbumUI;
import user_card.user_card_1.code.UserCardUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCardTest {

	/**
	 * Both wallets keep their paid flag across tests. Without this reset, a test that set either
	 * flag to true would make later tests pay successfully.
	 */
	@After
	public void unpaid() {
		TestWallet.setPaid(false);
		com.tencent.mm.opensdk.openapi.TestWallet.setPaid(false);
	}

	@Test
	public void lockedFieldsShowPayLabelsAndOnlyAPaidAgeIsShown() {
		TestBackend.login("13800000001", "123456");
		UserCardUI ui = open("3");
		assertEquals("王强", text(ui, R.id.tv_nick));
		assertEquals("篮球、钓鱼", text(ui, R.id.tv_liking));
		// Each of these labels covers a locked field for a user who is not a friend, while the
		// real age and job values stay invisible.
		for (int id : new int[]{R.id.tv_age_select, R.id.tv_job_select, R.id.tv_telephone_select,
				R.id.tv_address_select, R.id.tv_diy1_select, R.id.tv_album_select, R.id.tv_update_occupation_select}) {
			assertEquals(View.VISIBLE, ui.findViewById(id).getVisibility());
		}
		assertEquals(View.INVISIBLE, ui.findViewById(R.id.tv_age).getVisibility());
		assertEquals(View.INVISIBLE, ui.findViewById(R.id.tv_job).getVisibility());
		assertEquals("座驾", text(ui, R.id.tv_diy1_name));
		assertEquals("湖南长沙", text(ui, R.id.tv_diy2_value));
		// open drained the intents started during setup, so null here means the album tap on a
		// stranger's card started no screen.
		ui.findViewById(R.id.z_album).performClick();
		assertNull(shadowOf(ui).getNextStartedActivity());

		// unpaid: the order is made, nothing is paid for and the card stays as it was
		ui.findViewById(R.id.tv_age_select).performClick();
		assertEquals("您需要支付￥2才能查看", dialogText(R.id.tv_dialog_pay_tip_content));
		payWith(R.id.z_pay_alipay);
		// The wait needs exactly one logged answer. After a 500 ms pause the count is checked
		// again, so an extra answer arriving late still fails the size check.
		assertTrue(TestBackend.waitFor(() -> ShadowLog.getLogsForTag("UserCardJson").size() == 1));
		pause(500);
		assertTrue(ShadowLog.getLogsForTag("UserCardJson").get(0).msg.contains("order_sn"));
		assertEquals(1, ShadowLog.getLogsForTag("UserCardJson").size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, ui.findViewById(R.id.tv_age_select).getVisibility());

		// With the Alipay test wallet marked paid, the same flow ends in a result dialog. The wait
		// polls until the latest dialog has a result value view.
		TestWallet.setPaid(true);
		ui.findViewById(R.id.tv_age_select).performClick();
		payWith(R.id.z_pay_alipay);
		assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_pay_result_value) != null));
		// The expected age is recomputed at run time from a fixed epoch-second value, so the
		// assertion keeps matching as years pass. getYears counts only whole years completed,
		// using the system zone.
		int age = Period.between(Instant.ofEpochSecond(589651200L).atZone(ZoneId.systemDefault()).toLocalDate(),
				LocalDate.now()).getYears();
		assertEquals("年龄:", dialogText(R.id.tv_dialog_pay_result_name));
		assertEquals(String.valueOf(age), dialogText(R.id.tv_dialog_pay_result_value));
	}

	@Test
	public void paidDiyAlbumAndJobLogShowWhatWasBought() {
		TestBackend.login("13800000001", "123456");
		UserCardUI ui = open("3");
		// Only the WeChat test wallet is marked paid here, so the custom field and album purchases
		// use z_pay_wxpay. The job log purchase later needs the Alipay wallet set on its own.
		com.tencent.mm.opensdk.openapi.TestWallet.setPaid(true);
		ui.findViewById(R.id.tv_diy1_select).performClick();
		payWith(R.id.z_pay_wxpay);
		assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_pay_result_value) != null));
		assertEquals("座驾:", dialogText(R.id.tv_dialog_pay_result_name));
		assertEquals("白色SUV", dialogText(R.id.tv_dialog_pay_result_value));
		ShadowDialog.getLatestDialog().findViewById(R.id.z_dialog_pay_result_close).performClick();

		ui.findViewById(R.id.tv_album_select).performClick();
		assertEquals("您需要支付￥8才能查看", dialogText(R.id.tv_dialog_pay_tip_content));
		payWith(R.id.z_pay_wxpay);
		// Buying the album opens UserAlbumUI instead of a result dialog. started waits for that
		// intent and builds the screen from it.
		AdapterView<?> album = (AdapterView<?>) started(ui, UserAlbumUI.class).findViewById(R.id.grid_album);
		assertEquals(3, album.getAdapter().getCount());
		assertTrue(album.getAdapter().getItem(0).toString().endsWith("/uploads/a6.png"));

		TestWallet.setPaid(true);
		ui.findViewById(R.id.tv_update_occupation_select).performClick();
		payWith(R.id.z_pay_alipay);
		AdapterView<?> jobs = (AdapterView<?>) started(ui, JobRecordUI.class).findViewById(R.id.lv_record);
		assertEquals(2, jobs.getAdapter().getCount());
		assertEquals("广州恒达贸易有限公司", ((Map<?, ?>) jobs.getAdapter().getItem(0)).get("company"));
	}

	@Test
	public void friendCardOpensItsScreensChatsAndDeletes() {
		TestBackend.login("13800000001", "123456");
		UserCardUI ui = open("2");
		assertEquals("发消息", text(ui, R.id.tv_chat));
		assertEquals(View.VISIBLE, ui.findViewById(R.id.tv_del).getVisibility());

		// For a friend, the album and job log rows open their screens directly, with no pay dialog
		// in between.
		ui.findViewById(R.id.z_album).performClick();
		assertEquals(2, ((AdapterView<?>) started(ui, UserAlbumUI.class).findViewById(R.id.grid_album)).getAdapter().getCount());
		ui.findViewById(R.id.z_update_occupation).performClick();
		assertEquals(1, ((AdapterView<?>) started(ui, JobRecordUI.class).findViewById(R.id.lv_record)).getAdapter().getCount());

		ui.findViewById(R.id.z_avatar).performClick();
		ImageView pic = (ImageView) started(ui, LookPicUI.class).findViewById(R.id.iv_look_pic);
		// The avatar tap opens LookPicUI. The wait ends only once the image view holds a decoded
		// bitmap 64 pixels wide.
		assertTrue(TestBackend.waitFor(() -> pic.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 64));

		ui.findViewById(R.id.z_right).performClick();
		Intent report = shadowOf(ui).getNextStartedActivity();
		assertEquals(FeedBackUI.class.getName(), report.getComponent().getClassName());
		assertEquals("2", report.getStringExtra("user_id"));

		ui.findViewById(R.id.tv_chat).performClick();
		Intent chat = shadowOf(ui).getNextStartedActivity();
		// ChatUI is built from the same intent the card started, so it opens that conversation.
		// messages later rebuilds it from the same intent to count the stored rows.
		assertEquals("juhuibao_2", chat.getStringExtra("id"));
		ChatUI chatUi = Robolectric.buildActivity(ChatUI.class, chat).setup().get();
		assertTrue(TestBackend.waitFor(() -> "李娜".equals(text(chatUi, R.id.tv_title))));
		((EditText) chatUi.findViewById(R.id.et_sendmessage)).setText("周末见");
		chatUi.findViewById(R.id.btn_send).performClick();
		assertTrue(messages(chat) > 0);
		assertTrue(contacts().contains("juhuibao_2"));

		// Deleting needs the confirm dialog's ok, after which the card finishes. A fresh card for
		// the same id then shows the add-friend state, no delete button, an empty conversation and
		// no contact entry.
		ui.findViewById(R.id.tv_del).performClick();
		assertEquals("将好友删除，将同时删除与该联系人的聊天记录", dialogText(R.id.tv_dialog_tip_content));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip_ok).performClick();
		assertTrue(TestBackend.waitFor(ui::isFinishing));
		UserCardUI again = open("2");
		assertEquals("加好友", text(again, R.id.tv_chat));
		assertEquals(View.GONE, again.findViewById(R.id.tv_del).getVisibility());
		assertEquals(0, messages(chat));
		assertFalse(contacts().contains("juhuibao_2"));
	}

	/**
	 * Builds a new ChatUI from the given intent on each call, so the count reflects the messages
	 * at that moment rather than rows of a screen built earlier.
	 */
	private static int messages(Intent chat) {
		return ((ListView) Robolectric.buildActivity(ChatUI.class, chat).setup().get().findViewById(R.id.message_list)).getCount();
	}

	/**
	 * Copies every row item of a freshly built contacts list, so callers can use contains to look
	 * for a contact id.
	 */
	private static List<Object> contacts() {
		ListView list = (ListView) Robolectric.buildActivity(ContactsListUI.class).setup().get().findViewById(R.id.lv_contact);
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			items.add(list.getItemAtPosition(i));
		}
		return items;
	}

	@Test
	public void addFriendSendsARequestButNotToOneself() {
		TestBackend.login("13800000001", "123456");
		UserCardUI ui = open("3");
		assertEquals(View.GONE, ui.findViewById(R.id.tv_del).getVisibility());
		ui.findViewById(R.id.tv_chat).performClick();
		assertTrue(TestBackend.waitFor(() -> "发送请求成功,等待对方验证".equals(ShadowToast.getTextOfLatestToast())));

		UserCardUI own = open("1");
		assertEquals(View.GONE, own.findViewById(R.id.tv_chat).getVisibility());
		int toasts = ShadowToast.shownToastCount();
		// A user's own card hides the chat button, so addContact is called directly. The toast
		// count is taken first, so the pause afterwards can show that the refusal dialog came with
		// no toast.
		own.addContact("juhuibao_1");
		Dialog refused = ShadowDialog.getLatestDialog();
		assertTrue(refused instanceof EaseAlertDialog && refused.isShowing());
		pause(300);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void reportNeedsTextThenIsKeptByTheStandIn() throws Exception {
		TestBackend.login("13800000001", "123456");
		FeedBackUI ui = Robolectric.buildActivity(FeedBackUI.class, new Intent().putExtra("user_id", "3")).setup().get();
		// The count is taken before the report, so the new entry is found at index kept even when
		// earlier tests left reports in the shared backend.
		int kept = reports().size();
		ui.findViewById(R.id.z_right).performClick();
		assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
		((EditText) ui.findViewById(R.id.et_content)).setText("头像不是本人");
		ui.findViewById(R.id.z_right).performClick();
		assertTrue(TestBackend.waitFor(ui::isFinishing));
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		assertEquals(kept + 1, reports().size());
		// The stored entry must name the reporter as user 1, the reported user as 3, and carry the
		// typed content.
		JsonObject report = reports().get(kept).getAsJsonObject();
		assertEquals("1 3 头像不是本人", report.get("user_id").getAsString() + " "
				+ report.get("report_user_id").getAsString() + " " + report.get("content").getAsString());
	}

	/**
	 * Reads the private reports field of the backend that TestBackend.start returns, while holding
	 * that backend's monitor. deepCopy lets the caller inspect the array after the lock is
	 * released.
	 */
	private static JsonArray reports() throws Exception {
		BackendServer backend = TestBackend.start();
		Field reports = BackendServer.class.getDeclaredField("reports");
		reports.setAccessible(true);
		synchronized (backend) {
			return ((JsonArray) reports.get(backend)).deepCopy();
		}
	}

	/**
	 * The nick filling in signals that the card's data has arrived. The empty loop then drains
	 * every intent started so far, so a later getNextStartedActivity returns only what the test's
	 * own click started.
	 */
	private static UserCardUI open(String userId) {
		Intent intent = new Intent().putExtra("user_id", userId);
		UserCardUI ui = Robolectric.buildActivity(UserCardUI.class, intent).setup().get();
		assertTrue(TestBackend.waitFor(() -> text(ui, R.id.tv_nick).length() > 0));
		while (shadowOf(ui).getNextStartedActivity() != null) {
		}
		return ui;
	}

	/**
	 * Busy-waits through TestBackend.waitFor until the wall clock passes the deadline. The result
	 * is ignored because the condition exists only to end the wait.
	 */
	private static void pause(long millis) {
		long until = System.currentTimeMillis() + millis;
		TestBackend.waitFor(() -> System.currentTimeMillis() > until);
	}

	/**
	 * The ok on the pay tip is clicked first. getLatestDialog is read again afterwards, so the
	 * channel button is looked up on the dialog that click left as the latest one.
	 */
	private static void payWith(int channel) {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_pay_tip_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(channel).performClick();
	}

	/**
	 * The one-element array carries the intent out of the lambda, which may only capture
	 * effectively final locals. The class check fails fast when a different screen was started.
	 */
	private static Activity started(Activity from, Class<? extends Activity> screen) {
		Intent[] next = new Intent[1];
		assertTrue(TestBackend.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(screen, next[0]).setup().get();
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static String text(Activity ui, int id) {
		return ((TextView) ui.findViewById(id)).getText().toString();
	}
}

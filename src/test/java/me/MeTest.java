/*
 * Tests the MeUI profile screen and what it leads to. The checks cover the backend figures and
 * avatar, navigation from each entry, the contacts badge driven by invitation messages, friend
 * requests between seeded accounts, logout, the invite QR code and the instructions page. Native
 * graphics and a fixed 360x640dp xhdpi configuration give views real sizes and real pixels, which
 * hasDot and the avatar and QR checks depend on. TestBackend.login switches the account within a
 * test, so the order of logins decides whose data each screen loads.
 */
package me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.db.InviteMessgeDao;
import com.tormetro.TestBackend;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.ACache;
import com.tormetro.utils.Constants;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import card_list.card_list_1.code.CardListUI;
import chat.chat_1.code.ChatUI;
import contacts_list.contacts_list_1.code.ContactsListUI;
import contribution.contribution_1.code.ContributionUI;
import control_center.control_center_1.code.ControlCenterUI;
import desc.desc_1.code.DescUI;
import login.login_1.code.LoginUI;
import me.me_1.code.MeUI;
import money_list.money_list_1.code.MoneyListUI;
import near_list.near_list_1.code.NearListUI;
import renrodex.renrodex_1.code.MeInviteCodeUI;
import team_list.team_list_1.code.TeamListUI;
import team_rebate.team_rebate_1.code.TeamRebateUI;
import user_card.user_card_1.code.UserCardUI;
import user_info.user_info_1.code.UserInfoUI;
import withdrawal.withdrawal_1.code.WithdrawalUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeTest {

	private static String text(Activity a, int id) {
		// Looks the id up from the window's decor view, through the View overload.
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Logs in with phone and sends a friend request from the card of user userId (加好友). */
	private static void askToBeFriends(String phone, String userId) {
		TestBackend.login(phone, "123456");
		UserCardUI card = Robolectric.buildActivity(UserCardUI.class, new Intent().putExtra("user_id", userId)).setup().get();
		// Waits until the card shows the add-friend label before clicking, so the click sends a
		// friend request rather than acting on another state of the button.
		assertTrue(TestBackend.waitFor(() -> "加好友".equals(text(card, R.id.tv_chat))));
		card.findViewById(R.id.tv_chat).performClick();
		assertTrue(TestBackend.waitFor(() -> "发送请求成功,等待对方验证".equals(ShadowToast.getTextOfLatestToast())));
	}

	private static boolean hasDot(MeUI me) {
		// The badge is taken as the last child of z_contacts_count.
		ViewGroup target = (ViewGroup) me.findViewById(R.id.z_contacts_count);
		View badge = target.getChildAt(target.getChildCount() - 1);
		// createBitmap rejects a zero width or height, so the badge must already be laid out with
		// a real size.
		Bitmap bitmap = Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888);
		badge.draw(new Canvas(bitmap));
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// Only an exact Color.RED pixel counts. A hidden or empty badge draws none and
				// gives false.
				if (bitmap.getPixel(x, y) == Color.RED) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void showsBackendFiguresAndOpensEntries() throws Exception {
		TestBackend.login("13800000001", "123456");
		MeUI me = Robolectric.buildActivity(MeUI.class).setup().get();
		ImageView avatar = (ImageView) me.findViewById(R.id.iv_avatar);
		// Waits for both the balance and a 64-pixel-wide avatar bitmap, since the two arrive
		// independently.
		assertTrue(TestBackend.waitFor(() -> "860.50".equals(text(me, R.id.tv_money))
				&& avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64));
		assertEquals("1280.50", text(me, R.id.tv_money_juhuibao));
		assertEquals("320.00", text(me, R.id.tv_money_huiyuanbao));
		assertEquals("420.00", text(me, R.id.tv_withdrawal_money));
		// Reads the same file straight from the server and compares the pixel at (32,32), showing
		// that the displayed bitmap came from that image.
		int served = ImageIO.read(new URL(TestBackend.start().getUrl() + "/uploads/avatar1.png")).getRGB(32, 32);
		assertEquals(served, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(32, 32));

		int[] entries = { R.id.iv_avatar, R.id.z_money, R.id.z_withdrawal, R.id.z_card, R.id.z_money_huiyuanbao,
				R.id.z_share, R.id.z_team, R.id.z_contacts, R.id.z_near, R.id.z_ranking, R.id.z_desc };
		Class<?>[] screens = { UserInfoUI.class, MoneyListUI.class, WithdrawalUI.class, CardListUI.class,
				TeamRebateUI.class, MeInviteCodeUI.class, TeamListUI.class, ContactsListUI.class, NearListUI.class,
				ContributionUI.class, DescUI.class };
		for (int i = 0; i < entries.length; i++) {
			me.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void contactsDotFollowsUnreadInvitations() {
		TestBackend.login("13800000001", "123456");
		ActivityController<MeUI> screen = Robolectric.buildActivity(MeUI.class).setup();
		MeUI me = screen.get();
		assertFalse(hasDot(me));
		// Stores an invitation from juhuibao_3 in the local table, then broadcasts the contact
		// change that MeUI listens for.
		new InviteMessgeDao(me).saveMessage("juhuibao_3", "加个好友");
		me.sendBroadcast(new Intent("action_contact_changed"));
		// A single looper pass delivers the broadcast and lets the badge redraw before it is
		// inspected.
		TestBackend.waitFor(() -> true);
		assertTrue(hasDot(me));
		new InviteMessgeDao(me).markRead("juhuibao_3");
		// After marking the invitation read, the group-changed broadcast is enough to clear the
		// badge.
		me.sendBroadcast(new Intent("action_group_changed"));
		TestBackend.waitFor(() -> true);
		assertFalse(hasDot(me));
		screen.destroy();
		// After destroy, no receiver remains for the contact-changed action, so the screen
		// unregisters on destroy.
		assertTrue(shadowOf(me.getApplication()).getReceiversForIntent(new Intent("action_contact_changed")).isEmpty());
	}

	@Test
	public void contactsAcceptAnInvitationThenOpenTheChat() {
		// Account 3 sends the request to user 2, and account 2 then logs in to answer it.
		askToBeFriends("13800000003", "2");

		TestBackend.login("13800000002", "123456");
		MeUI me = Robolectric.buildActivity(MeUI.class).setup().get();
		assertTrue(TestBackend.waitFor(() -> hasDot(me)));
		me.findViewById(R.id.z_contacts).performClick();
		ContactsListUI ui = Robolectric.buildActivity(ContactsListUI.class, shadowOf(me).getNextStartedActivity()).setup().get();
		ListView list = (ListView) ui.findViewById(R.id.lv_contact);
		assertTrue(TestBackend.waitFor(() -> list.getChildCount() > 0 && "王强".equals(text(list.getChildAt(0), R.id.tv_item_nick))));
		// Agrees on the first row, which holds the invitation. The inviter is then expected as the
		// last row, a contact without an agree button.
		list.getChildAt(0).findViewById(R.id.tv_item_agree).performClick();
		int last = list.getCount() - 1;
		assertTrue(TestBackend.waitFor(() -> list.getChildCount() > last && list.getChildAt(0).findViewById(R.id.tv_item_agree) == null
				&& "王强".equals(text(list.getChildAt(last), R.id.tv_item_nick))));
		assertFalse(hasDot(me));
		// Clicking the contact row starts ChatUI with the contact's chat id.
		list.performItemClick(list.getChildAt(last), last, last);
		Intent chat = shadowOf(ui).getNextStartedActivity();
		assertEquals(ChatUI.class.getName(), chat.getComponent().getClassName());
		assertEquals("juhuibao_3", chat.getStringExtra("id"));
		// Seen by account 2, account 3's card now offers the send-message label instead of
		// add-friend.
		UserCardUI friend = Robolectric.buildActivity(UserCardUI.class, new Intent().putExtra("user_id", "3")).setup().get();
		assertTrue(TestBackend.waitFor(() -> "发消息".equals(text(friend, R.id.tv_chat))));
	}

	@Test
	public void invitationsStayWithTheAccountTheyWereSentTo() throws Exception {
		askToBeFriends("13800000005", "6");
		TestBackend.login("13800000006", "123456");
		assertTrue(TestBackend.waitFor(() -> hasDot(Robolectric.buildActivity(MeUI.class).setup().get())));

		// Account 1 must see no badge, and its list must hold only its server contacts, with no
		// row for the invitation sent to account 6.
		TestBackend.login("13800000001", "123456");
		MeUI other = Robolectric.buildActivity(MeUI.class).setup().get();
		ContactsListUI otherList = Robolectric.buildActivity(ContactsListUI.class).setup().get();
		assertFalse(hasDot(other));
		assertEquals(EMClient.getInstance().contactManager().getAllContactsFromServer().size(),
				((ListView) otherList.findViewById(R.id.lv_contact)).getAdapter().getCount());

		// Back on account 6, the invitation is still listed. Accepting it makes juhuibao_5 a
		// contact on the server.
		TestBackend.login("13800000006", "123456");
		ContactsListUI ui = Robolectric.buildActivity(ContactsListUI.class).setup().get();
		ListView list = (ListView) ui.findViewById(R.id.lv_contact);
		assertTrue(TestBackend.waitFor(() -> list.getChildCount() > 0 && "周杰".equals(text(list.getChildAt(0), R.id.tv_item_nick))));
		list.getChildAt(0).findViewById(R.id.tv_item_agree).performClick();
		assertTrue(TestBackend.waitFor(() -> list.getChildAt(0).findViewById(R.id.tv_item_agree) == null));
		assertTrue(EMClient.getInstance().contactManager().getAllContactsFromServer().contains("juhuibao_5"));
	}

	@Test
	public void logoutAsksThenClearsSessionAndOpensLogin() {
		TestBackend.login("13800000002", "123456");
		ControlCenterUI home = Robolectric.buildActivity(ControlCenterUI.class).setup().get();
		MeUI me = Robolectric.buildActivity(MeUI.class).setup().get();
		// Puts a cache entry so that the logout check below can show it is cleared.
		ACache.get(me).put("circle_list", "[]");
		me.findViewById(R.id.z_logout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您确定退出当前账号吗？", ((TextView) dialog.findViewById(R.id.tv_dialog_tip_content)).getText().toString());
		// Opening the dialog alone keeps the session; only the OK button logs out.
		assertFalse(MyConfig.getToken(me).isEmpty());

		dialog.findViewById(R.id.tv_dialog_tip_ok).performClick();
		assertEquals("", MyConfig.getToken(me));
		assertNull(MyConfig.getUserInfo(me));
		assertNull(ACache.get(me).getAsString("circle_list"));
		assertEquals("", EMClient.getInstance().getCurrentUser());
		// Both MeUI and the earlier home screen finish, and the login screen is started.
		assertTrue(me.isFinishing() && home.isFinishing());
		assertEquals(LoginUI.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void inviteCodeEncodesLinkSavesCardAndShares() throws Exception {
		TestBackend.login("13800000001", "123456");
		// visible() attaches and lays out the window before the QR bitmap is read.
		MeInviteCodeUI ui = Robolectric.buildActivity(MeInviteCodeUI.class).setup().visible().get();
		Bitmap qr = ((BitmapDrawable) ((ImageView) ui.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// Decodes the displayed QR bitmap with ZXing to recover the text it encodes.
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertEquals(UrlConstants.SERVICE_HOST_URL + "/register/index/1", link);

		File dir = new File(Constants.path, "com.tormetro.juhuibao");
		// Counts the files in the save folder first, because earlier runs may have left some
		// there. Saving must add exactly one.
		int before = dir.exists() ? dir.list().length : 0;
		ui.findViewById(R.id.iv_down).performClick();
		assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, dir.list().length);

		ui.findViewById(com.hyphenate.easeui.R.id.iv_right).performClick();
		// The share attempt is expected to end in the failure toast here.
		assertTrue(TestBackend.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void descLoadsInstructionsPage() {
		DescUI ui = Robolectric.buildActivity(DescUI.class).setup().get();
		WebView webView = (WebView) ui.findViewById(R.id.webview);
		assertEquals("http://www.app.example/register/instructions", shadowOf(webView).getLastLoadedUrl());
	}
}

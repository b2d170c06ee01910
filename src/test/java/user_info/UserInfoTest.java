/*
 * Robolectric tests for the user's own profile screen, UserInfoUI. They cover the
 * cached-then-fetched display, the setting and custom field dialogs with free or charged pricing,
 * the same-sex switch, rows that open other screens, and the nick, avatar and album editors. The
 * ui field holds the screen under test: open and openLoaded replace it after logging in, and text,
 * visible and row all read it, so those helpers must run after one of the two. Each result is
 * checked on screen, in the UserBean cached by MyConfig, and in the backend record from
 * TestBackend.backendUser.
 */
package user_info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tormetro.TestBackend;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;

import javax.imageio.ImageIO;

import altarex.altarex_1.code.HandsomeAuthUI;
import bean.UserBean;
import dranozo.dranozo_1.code.FuZhaAuthUI;
import imageselector.imageselector_1.code.ImageConfig;
import imageselector.imageselector_1.code.ImageSelectorActivity;
import ixronia.ixronia_1.code.CanPinAuthUI;
import look_pic_more.look_pic_more_1.code.LookMorePicUI;
import me.me_1.code.MeUI;
import me_album.me_album_1.code.MeAlbumUI;
import update_avatar.update_avatar_1.code.UpdateAvatarUI;
import update_nick.update_nick_1.code.UpdateNickUI;
import user_album.user_album_1.code.UserAlbumUI;
import user_card.user_card_1.code.UserCardUI;
import user_info.user_info_1.code.UserInfoUI;
import zalnenor.zalnenor_1.code.StarAuthUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.tormetro.TestBackend.bitmapWidth;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	/**
	 * Set by open, openLoaded or a test directly. A second open in the same test replaces it, and
	 * every instance helper then reads the new screen.
	 */
	private UserInfoUI ui;

	/**
	 * Drains the intents started during setup, so a later row click finds only its own intent.
	 * Unlike openLoaded, this does not wait for the profile answer.
	 */
	private UserInfoUI open(String phone) {
		TestBackend.login(phone, "123456");
		ui = Robolectric.buildActivity(UserInfoUI.class).setup().get();
		while (shadowOf(ui).getNextStartedActivity() != null) {
		}
		return ui;
	}

	private String text(int id) {
		return ((TextView) ui.findViewById(id)).getText().toString();
	}

	private boolean visible(int id) {
		return ui.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static UserBean cached() {
		return MyConfig.getUserInfo(RuntimeEnvironment.getApplication());
	}

	/**
	 * Returns the latest dialog only while it is showing. Null therefore means no dialog is up,
	 * even when a closed one is still the latest.
	 */
	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private static void set(Dialog d, int id, String value) {
		((EditText) d.findViewById(id)).setText(value);
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	/** Opens UserInfoUI with its controller and waits until its own profile answer has been handled. */
	private ActivityController<UserInfoUI> openLoaded(String phone) {
		TestBackend.login(phone, "123456");
		// The log count is taken before setup, so the wait needs a new UserInfoJson entry from
		// this screen, not one left by an earlier screen in the same test.
		int answers = ShadowLog.getLogsForTag("UserInfoJson").size();
		ActivityController<UserInfoUI> c = Robolectric.buildActivity(UserInfoUI.class).setup();
		ui = c.get();
		assertTrue(TestBackend.waitFor(() -> ShadowLog.getLogsForTag("UserInfoJson").size() > answers));
		return c;
	}

	/** The screen the row opens, built from the intent the row started. */
	private <T extends Activity> T row(int id, Class<T> screen) {
		ui.findViewById(id).performClick();
		Intent intent = shadowOf(ui).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Answers the image selector that the screen has just opened with a picture of that size. */
	private static void pick(Activity screen, int width, int height) throws Exception {
		// Writes a real PNG of the requested size with ImageIO, so the screen can decode it and
		// later checks can compare bitmap widths against width.
		File file = File.createTempFile("pick", ".png");
		file.deleteOnExit();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		TestBackend.pickImage(screen, file.getPath());
	}

	@Test
	public void showsCachedProfileThenFetchedOneAndLocksJobAtStarThree() throws Exception {
		TestBackend.login("13800000001", "123456");
		// The cached profile is changed to differ from the backend's, so each shown value reveals
		// whether it came from the cache or the fetch.
		UserBean old = cached();
		old.setUser_nick("旧昵称");
		old.setStar("2");
		MyConfig.saveUserInfo(RuntimeEnvironment.getApplication(), old);
		// The stand-in answers under its own lock: holding it keeps /user/userInfo from answering yet.
		synchronized (TestBackend.start()) {
			ui = Robolectric.buildActivity(UserInfoUI.class).setup().get();
			assertEquals("旧昵称", text(R.id.tv_nick));
			assertEquals("2星认证", text(R.id.tv_zalnenor));
			// At the cached star level of 2, the job auth mark stays hidden. After the fetch the
			// level reads 3 and the mark shows.
			assertFalse(visible(R.id.tv_job_is_auth));
		}
		// Leaving the synchronized block lets the profile answer through. The nick changing to the
		// backend's value marks that the answer was applied.
		assertTrue(TestBackend.waitFor(() -> "张伟".equals(text(R.id.tv_nick))));
		// The age is recomputed at run time from a fixed epoch-second value, so the assertion
		// doesn't go stale. getYears counts whole years in the system zone.
		int age = Period.between(Instant.ofEpochSecond(642441600L).atZone(ZoneId.systemDefault()).toLocalDate(),
				LocalDate.now()).getYears();
		assertEquals("男", text(R.id.tv_sex));
		assertEquals(String.valueOf(age), text(R.id.tv_age));
		assertEquals("单身", text(R.id.tv_marriage));
		assertEquals("软件工程师", text(R.id.tv_job));
		assertEquals("13800000001", text(R.id.tv_telephone));
		assertEquals("跑步、摄影", text(R.id.tv_liking));
		assertEquals("喜欢安静的女生", text(R.id.tv_interest));
		assertEquals("北京市朝阳区望京街道", text(R.id.tv_address));
		assertTrue(visible(R.id.z_diy1) && visible(R.id.z_diy2));
		assertEquals("星座 金牛座 年收入 30万", text(R.id.tv_diy1_name) + " " + text(R.id.tv_diy1_value) + " "
				+ text(R.id.tv_diy2_name) + " " + text(R.id.tv_diy2_value));
		// Only the first two custom slots hold data for this user, so the third row, its divider
		// and the tenth row are all hidden.
		assertFalse(visible(R.id.z_diy3) || visible(R.id.z_diy3_line) || visible(R.id.z_diy10));
		assertEquals("有钱帅哥", text(R.id.tv_altarex));
		assertEquals("未认证", text(R.id.tv_dranozo));
		assertEquals("3星认证", text(R.id.tv_zalnenor));
		assertTrue(visible(R.id.tv_job_is_auth));
		// The fetched profile also replaced the cached one.
		assertEquals("张伟", cached().getUser_nick());
		ImageView avatar = (ImageView) ui.findViewById(R.id.iv_avatar);
		assertTrue(TestBackend.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64));

		// The latest dialog is captured before the click, so assertSame proves the locked job row
		// opened no dialog and only showed a toast.
		Dialog before = ShadowDialog.getLatestDialog();
		ui.findViewById(R.id.iv_job_setting).performClick();
		assertEquals("职业认证后不可修改", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void settingDialogOfAFieldNeverSetOpensAsFreeAfterACharged() throws Exception {
		TestBackend.login("13800000004", "123456");
		UserBean old = cached();
		// The telephone is cleared in the cache only, so inside the lock the screen treats it as
		// never set.
		old.setTelephone(null);
		MyConfig.saveUserInfo(RuntimeEnvironment.getApplication(), old);
		synchronized (TestBackend.start()) {
			ui = Robolectric.buildActivity(UserInfoUI.class).setup().get();
			// A job dialog is switched to charged and then closed. The next assertion checks that
			// this choice does not carry over: the telephone dialog still opens with free
			// selected.
			ui.findViewById(R.id.iv_job_setting).performClick();
			click(dialog(), R.id.tv_dialog_setting_charge);
			click(dialog(), R.id.z_dialog_setting_close);
			ui.findViewById(R.id.iv_telephone_setting).performClick();
			Dialog d = dialog();
			assertTrue(d.findViewById(R.id.tv_dialog_setting_free).isSelected());
			set(d, R.id.et_dialog_setting_value, "13900000004");
			click(d, R.id.tv_dialog_setting_sure);
		}
		assertTrue(TestBackend.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
		JsonObject telephone = TestBackend.backendUser().getAsJsonObject("telephone");
		// A free save stores auth 0. The next test shows auth 1 after a charged save.
		assertEquals("13900000004 0", telephone.get("value").getAsString() + " " + telephone.get("auth").getAsString());
	}

	@Test
	public void settingDialogChecksInputAndSavesEachRowUnderItsKey() throws Exception {
		open("13800000004");
		ui.findViewById(R.id.iv_job_setting).performClick();
		Dialog d = dialog();
		assertEquals("护士", ((EditText) d.findViewById(R.id.et_dialog_setting_value)).getText().toString());
		set(d, R.id.et_dialog_setting_value, "");
		click(d, R.id.tv_dialog_setting_sure);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		set(d, R.id.et_dialog_setting_value, "产品经理");
		click(d, R.id.tv_dialog_setting_charge);
		click(d, R.id.tv_dialog_setting_sure);
		assertEquals("请输入收费金额", ShadowToast.getTextOfLatestToast());
		set(d, R.id.et_dialog_setting_price, "6");
		click(d, R.id.tv_dialog_setting_sure);
		assertTrue(TestBackend.waitFor(() -> !d.isShowing()));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("产品经理", text(R.id.tv_job));
		// After the charged save, auth is 1 in the cache and the backend, and the price 6 is kept.
		assertEquals("1", cached().getJob().getAuth());
		JsonObject job = TestBackend.backendUser().getAsJsonObject("job");
		assertEquals("产品经理 1 6", job.get("value").getAsString() + " " + job.get("auth").getAsString() + " "
				+ job.get("price").getAsString());

		// The liking row edits "interest" and the interest row "liking", as the screen shows them.
		Object[][] rows = {{R.id.iv_telephone_setting, "telephone", R.id.tv_telephone},
				{R.id.iv_liking_setting, "interest", R.id.tv_liking},
				{R.id.iv_interest_setting, "liking", R.id.tv_interest},
				{R.id.iv_address_setting, "address", R.id.tv_address},
				{R.id.iv_album_setting, "imgs", 0}, {R.id.iv_update_occupation_setting, "joblog", 0}};
		// Each row is {setting button, backend key, text view or 0}. A 0 marks a list-valued field
		// whose dialog hides the value editor, so only a charged price of 9 is set. Text rows get
		// a prefixed value, saved free and shown in their view.
		for (Object[] row : rows) {
			String field = (String) row[1];
			ui.findViewById((Integer) row[0]).performClick();
			Dialog rd = dialog();
			boolean list = (Integer) row[2] == 0;
			assertEquals(list, rd.findViewById(R.id.et_dialog_setting_value).getVisibility() == View.GONE);
			if (list) {
				click(rd, R.id.tv_dialog_setting_charge);
				set(rd, R.id.et_dialog_setting_price, "9");
			} else {
				set(rd, R.id.et_dialog_setting_value, "新" + field);
				click(rd, R.id.tv_dialog_setting_free);
			}
			click(rd, R.id.tv_dialog_setting_sure);
			// The field name is the failure message, so a failing row can be identified.
			assertTrue(field, TestBackend.waitFor(() -> !rd.isShowing()));
			JsonObject saved = TestBackend.backendUser().getAsJsonObject(field);
			if (list) {
				assertEquals(field, "9", saved.get("price").getAsString());
			} else {
				assertEquals("新" + field, saved.get("value").getAsString());
				assertEquals("新" + field, text((Integer) row[2]));
			}
		}
		// Because of the crossed keys, the value saved through the interest row sits in the cache
		// under liking.
		assertEquals("新liking", cached().getLiking().getValue());
		assertEquals("9", cached().getJoblog().getPrice());
	}

	@Test
	public void addButtonFillsFirstFreeCustomSlotUpToTheTypeLimit() throws Exception {
		open("13800000004");
		ui.findViewById(R.id.z_right).performClick();
		Dialog d = dialog();
		// Validation runs in order: the name is refused first, then the value, then a charged save
		// without a price.
		click(d, R.id.tv_dialog_custom_sure);
		assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
		set(d, R.id.et_dialog_custom_name, "星座");
		click(d, R.id.tv_dialog_custom_sure);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		set(d, R.id.et_dialog_custom_value, "双鱼座");
		click(d, R.id.tv_dialog_custom_charge);
		click(d, R.id.tv_dialog_custom_sure);
		assertEquals("请输入收费金额", ShadowToast.getTextOfLatestToast());
		set(d, R.id.et_dialog_custom_price, "3");
		click(d, R.id.tv_dialog_custom_sure);
		assertTrue(TestBackend.waitFor(() -> !d.isShowing()));
		// The new field lands in the second slot, the first free one for this user, with auth 1
		// and price 3 from the charged save.
		assertTrue(visible(R.id.z_diy2));
		assertEquals("星座 双鱼座", text(R.id.tv_diy2_name) + " " + text(R.id.tv_diy2_value));
		JsonObject diy2 = TestBackend.backendUser().getAsJsonObject("diy2");
		assertEquals("星座 双鱼座 1 3", diy2.get("name").getAsString() + " " + diy2.get("value").getAsString() + " "
				+ diy2.get("auth").getAsString() + " " + diy2.get("price").getAsString());

		// With three custom fields now set, the add button only shows the limit toast. assertSame
		// shows that no new dialog opened.
		ui.findViewById(R.id.z_right).performClick();
		assertEquals("普通用户只能自定义3个", ShadowToast.getTextOfLatestToast());
		assertSame(d, ShadowDialog.getLatestDialog());

		// Editing the existing third slot reuses the custom dialog, prefilled with its name. The
		// new value then reaches the screen, the backend and the cache.
		ui.findViewById(R.id.iv_diy3_setting).performClick();
		Dialog edit = dialog();
		assertEquals("体重", ((EditText) edit.findViewById(R.id.et_dialog_custom_name)).getText().toString());
		set(edit, R.id.et_dialog_custom_value, "50kg");
		click(edit, R.id.tv_dialog_custom_sure);
		assertTrue(TestBackend.waitFor(() -> !edit.isShowing()));
		assertEquals("50kg", text(R.id.tv_diy3_value));
		assertEquals("50kg", TestBackend.backendUser().getAsJsonObject("diy3").get("value").getAsString());
		assertEquals("50kg", cached().getDiy3().getValue());

		// This user's first free slot is the tenth. Once it is filled, the add button shows the
		// ten-field limit toast instead of the three-field one.
		open("13800000006");
		ui.findViewById(R.id.z_right).performClick();
		Dialog tenth = dialog();
		set(tenth, R.id.et_dialog_custom_name, "爱好");
		set(tenth, R.id.et_dialog_custom_value, "游泳");
		click(tenth, R.id.tv_dialog_custom_sure);
		assertTrue(TestBackend.waitFor(() -> !tenth.isShowing()));
		assertEquals("游泳", TestBackend.backendUser().getAsJsonObject("diy10").get("value").getAsString());
		assertEquals("爱好", text(R.id.tv_diy10_name));
		ui.findViewById(R.id.z_right).performClick();
		assertEquals("您最多只能自定义10个", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sameSexSwitchNeedsThreeConfirmationsAndThenStaysOn() throws Exception {
		open("13800000004");
		View gay = ui.findViewById(R.id.tv_sex_gay);
		gay.performClick();
		// An ok followed by a cancel ends the sequence with no dialog showing. The backend value
		// is still 0 when the first prompt of the next attempt is checked.
		click(dialog(), R.id.tv_dialog_tip_ok);
		click(dialog(), R.id.tv_dialog_tip_cancel);
		assertNull(dialog());
		gay.performClick();
		// Each prompt is checked before its ok is clicked. The backend holds 0 until the third ok.
		for (String prompt : new String[]{"三次确认", "第二次确认", "第三次确认"}) {
			assertTrue(((TextView) dialog().findViewById(R.id.tv_dialog_tip_content)).getText().toString().contains(prompt));
			assertEquals("0", TestBackend.backendUser().get("gay").getAsString());
			click(dialog(), R.id.tv_dialog_tip_ok);
		}
		assertTrue(TestBackend.waitFor(gay::isSelected));
		assertEquals("1", TestBackend.backendUser().get("gay").getAsString());
		assertEquals("1", cached().getGay());
		// Once the switch is on, tapping it again creates no new dialog.
		Dialog last = ShadowDialog.getLatestDialog();
		gay.performClick();
		assertSame(last, ShadowDialog.getLatestDialog());
		assertNull(dialog());
	}

	@Test
	public void rowsOpenTheirScreens() throws Exception {
		open("13800000001");
		Object[][] rows = {{R.id.z_nick, UpdateNickUI.class}, {R.id.z_avatar, UpdateAvatarUI.class},
				{R.id.z_album, MeAlbumUI.class}, {R.id.z_altarex, HandsomeAuthUI.class},
				{R.id.z_dranozo, FuZhaAuthUI.class}, {R.id.z_ixronia, CanPinAuthUI.class},
				{R.id.z_zalnenor, StarAuthUI.class}};
		// last keeps the final intent, from the star row. It carries the profile as the
		// serializable "bean", whose id and star level are checked.
		Intent last = null;
		for (Object[] row : rows) {
			ui.findViewById((Integer) row[0]).performClick();
			last = shadowOf(ui).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), last.getComponent().getClassName());
		}
		UserBean handed = (UserBean) last.getSerializableExtra("bean");
		assertEquals("1 3", handed.getUser_id() + " " + handed.getStar());

		// For this user the dranozo row shows its set status text, and tapping it starts no
		// screen.
		open("13800000005");
		assertEquals("渣认证", text(R.id.tv_dranozo));
		ui.findViewById(R.id.z_dranozo).performClick();
		assertNull(shadowOf(ui).getNextStartedActivity());
	}

	@Test
	public void nickIsEditedSavedAndShownOnReturn() throws Exception {
		ActivityController<UserInfoUI> c = openLoaded("13800000005");
		UpdateNickUI nick = row(R.id.z_nick, UpdateNickUI.class);
		EditText et = (EditText) nick.findViewById(R.id.et_nick);
		assertEquals(TestBackend.backendUser().get("user_nick").getAsString(), et.getText().toString());
		et.setText("");
		nick.findViewById(R.id.z_right).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertFalse(nick.isFinishing());
		et.setText("周杰伦");
		nick.findViewById(R.id.z_right).performClick();
		assertTrue(TestBackend.waitFor(nick::isFinishing));
		assertEquals("周杰伦", TestBackend.backendUser().get("user_nick").getAsString());
		assertEquals("周杰伦", cached().getUser_nick());
		// The screen is not rebuilt: the controller's pause and resume alone must bring the new
		// nick onto it.
		c.pause().resume();
		assertEquals("周杰伦", text(R.id.tv_nick));
	}

	@Test
	public void avatarPickedSquareIsShownUploadedAndShownOnReturn() throws Exception {
		ActivityController<UserInfoUI> c = openLoaded("13800000005");
		UpdateAvatarUI avatar = row(R.id.z_avatar, UpdateAvatarUI.class);
		avatar.findViewById(R.id.iv_avatar).performClick();
		// peek leaves the selector intent queued rather than consuming it before pick answers it.
		// The config must ask for crop, camera and a square aspect.
		ImageConfig config = (ImageConfig) shadowOf(avatar).peekNextStartedActivity()
				.getSerializableExtra(ImageSelectorActivity.EXTRA_CONFIG);
		assertTrue(config.isCrop() && config.isShowCamera());
		assertEquals(config.getAspectX(), config.getAspectY());
		pick(avatar, 40, 40);
		assertTrue(TestBackend.waitFor(() -> bitmapWidth(avatar.findViewById(R.id.iv_avatar)) == 40));
		// The upload is done once the cache holds an avatar, which must equal the backend's value.
		assertTrue(TestBackend.waitFor(() -> cached().getAvatar() != null));
		assertEquals(TestBackend.backendUser().get("avatar").getAsString(), cached().getAvatar());

		// A freshly built MeUI also shows the 40-pixel avatar, and the profile shows it again
		// after resume.
		MeUI me = Robolectric.buildActivity(MeUI.class).setup().get();
		assertTrue(TestBackend.waitFor(() -> bitmapWidth(me.findViewById(R.id.iv_avatar)) == 40));
		c.pause().resume();
		assertTrue(TestBackend.waitFor(() -> bitmapWidth(ui.findViewById(R.id.iv_avatar)) == 40));
	}

	@Test
	public void albumUploadsPickedPicturesThatOthersSeeAndOpensThemLarge() throws Exception {
		openLoaded("13800000006");
		MeAlbumUI album = row(R.id.z_album, MeAlbumUI.class);
		GridView grid = (GridView) album.findViewById(R.id.grid_album);
		// The grid starts with one item. Each round taps position n-1 and picks a 20n by 20
		// picture; in round 2, for example, it taps position 1 and expects 3 items. count exists
		// because the lambda needs an effectively final copy.
		assertEquals(1, grid.getAdapter().getCount());
		for (int n = 1; n <= 2; n++) {
			grid.performItemClick(null, n - 1, n - 1);
			pick(album, 20 * n, 20);
			int count = n + 1;
			assertTrue(TestBackend.waitFor(() -> grid.getAdapter().getCount() == count));
		}
		// The second picture's URL from the backend must match grid item 1 and index 1 of the
		// cached imgs value, which is stored as a JSON array string.
		String second = TestBackend.backendUser().getAsJsonObject("imgs").getAsJsonArray("value").get(1).getAsString();
		assertEquals(second, grid.getAdapter().getItem(1));
		assertEquals(second, new JSONArray(cached().getImgs().getValue()).getString(1));

		// Tapping a picture opens LookMorePicUI with its position and the URL list.
		grid.performItemClick(null, 1, 1);
		Intent look = shadowOf(album).getNextStartedActivity();
		assertEquals(LookMorePicUI.class.getName(), look.getComponent().getClassName());
		assertEquals(1, look.getIntExtra("position", -1));
		assertEquals(second, look.getStringArrayListExtra("img").get(1));

		// Another user opening this card sees the two uploaded pictures, with the same URL at
		// index 1.
		TestBackend.login("13800000001", "123456");
		UserCardUI card = Robolectric.buildActivity(UserCardUI.class, new Intent().putExtra("user_id", "6")).setup().get();
		assertTrue(TestBackend.waitFor(() -> "吴芳".equals(((TextView) card.findViewById(R.id.tv_nick)).getText().toString())));
		card.findViewById(R.id.z_album).performClick();
		Intent shown = shadowOf(card).getNextStartedActivity();
		GridView others = (GridView) Robolectric.buildActivity(UserAlbumUI.class, shown).setup().get().findViewById(R.id.grid_album);
		assertEquals(2, others.getAdapter().getCount());
		assertEquals(second, others.getAdapter().getItem(1));
	}

	@Test
	public void unsetFieldIsAnsweredEmptyAndFreeSoItSavesOnTheFirstTry() throws Exception {
		openLoaded("13800000006");
		JsonObject before = TestBackend.backendUser();
		JsonObject address = before.getAsJsonObject("address");
		// An unset address comes back as an empty value with auth and price 0, and an unset job
		// log as an empty array.
		assertEquals("[] 0 0", "[" + address.get("value").getAsString() + "] " + address.get("auth").getAsString()
				+ " " + address.get("price").getAsString());
		assertEquals(0, before.getAsJsonObject("joblog").getAsJsonArray("value").size());
		ui.findViewById(R.id.iv_address_setting).performClick();
		Dialog d = dialog();
		// The dialog for the unset field opens with free selected, so the first save succeeds with
		// auth 0.
		assertTrue(d.findViewById(R.id.tv_dialog_setting_free).isSelected());
		set(d, R.id.et_dialog_setting_value, "深圳市南山区");
		click(d, R.id.tv_dialog_setting_sure);
		assertTrue(TestBackend.waitFor(() -> !d.isShowing()));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		JsonObject saved = TestBackend.backendUser().getAsJsonObject("address");
		assertEquals("深圳市南山区 0", saved.get("value").getAsString() + " " + saved.get("auth").getAsString());
	}

	@Test
	public void addFieldButtonStandsApartFromTheBlueBar() throws Exception {
		// Reads the drawable from a path relative to the working directory, so the test must run
		// from the project directory.
		BufferedImage icon = ImageIO.read(new File("src/main/res/drawable/icon_add_field.png"));
		int bar = 0x1A9CE9;
		// Samples the pixel three columns in from the left edge on the middle row, with alpha
		// masked off.
		int fill = icon.getRGB(3, icon.getHeight() / 2) & 0xFFFFFF;
		// Sums the per-channel RGB differences. Pure white against the bar gives
		// |255-26|+|255-156|+|255-233| = 229+99+22 = 350, above the 200 threshold; the largest
		// possible sum is 765.
		int distance = Math.abs((fill >> 16) - (bar >> 16)) + Math.abs((fill >> 8 & 0xFF) - (bar >> 8 & 0xFF))
				+ Math.abs((fill & 0xFF) - (bar & 0xFF));
		assertTrue(Integer.toHexString(fill), distance > 200);
		// At least one pure white pixel must appear somewhere on the middle row.
		boolean word = false;
		for (int x = 0; x < icon.getWidth(); x++) {
			word |= (icon.getRGB(x, icon.getHeight() / 2) & 0xFFFFFF) == 0xFFFFFF;
		}
		assertTrue(word);
	}
}

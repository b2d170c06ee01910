package user_info;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tormetro.TestBackend;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;

import altarex.altarex_1.code.HandsomeAuthUI;
import bean.UserBean;
import dranozo.dranozo_1.code.FuZhaAuthUI;
import ixronia.ixronia_1.code.CanPinAuthUI;
import me_album.me_album_1.code.MeAlbumUI;
import update_avatar.update_avatar_1.code.UpdateAvatarUI;
import update_nick.update_nick_1.code.UpdateNickUI;
import user_info.user_info_1.code.UserInfoUI;
import zalnenor.zalnenor_1.code.StarAuthUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	private UserInfoUI ui;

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

	@Test
	public void showsCachedProfileThenFetchedOneAndLocksJobAtStarThree() throws Exception {
		TestBackend.login("13800000001", "123456");
		UserBean old = cached();
		old.setUser_nick("旧昵称");
		old.setStar("2");
		MyConfig.saveUserInfo(RuntimeEnvironment.getApplication(), old);
		// The stand-in answers under its own lock: holding it keeps /user/userInfo from answering yet.
		synchronized (TestBackend.start()) {
			ui = Robolectric.buildActivity(UserInfoUI.class).setup().get();
			assertEquals("旧昵称", text(R.id.tv_nick));
			assertEquals("2星认证", text(R.id.tv_zalnenor));
			assertFalse(visible(R.id.tv_job_is_auth));
		}
		assertTrue(TestBackend.waitFor(() -> "张伟".equals(text(R.id.tv_nick))));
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
		assertFalse(visible(R.id.z_diy3) || visible(R.id.z_diy3_line) || visible(R.id.z_diy10));
		assertEquals("有钱帅哥", text(R.id.tv_altarex));
		assertEquals("未认证", text(R.id.tv_dranozo));
		assertEquals("3星认证", text(R.id.tv_zalnenor));
		assertTrue(visible(R.id.tv_job_is_auth));
		assertEquals("张伟", cached().getUser_nick());
		ImageView avatar = (ImageView) ui.findViewById(R.id.iv_avatar);
		assertTrue(TestBackend.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64));

		Dialog before = ShadowDialog.getLatestDialog();
		ui.findViewById(R.id.iv_job_setting).performClick();
		assertEquals("职业认证后不可修改", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog());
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
			assertTrue(field, TestBackend.waitFor(() -> !rd.isShowing()));
			JsonObject saved = TestBackend.backendUser().getAsJsonObject(field);
			if (list) {
				assertEquals(field, "9", saved.get("price").getAsString());
			} else {
				assertEquals("新" + field, saved.get("value").getAsString());
				assertEquals("新" + field, text((Integer) row[2]));
			}
		}
		assertEquals("新liking", cached().getLiking().getValue());
		assertEquals("9", cached().getJoblog().getPrice());
	}

	@Test
	public void addButtonFillsFirstFreeCustomSlotUpToTheTypeLimit() throws Exception {
		open("13800000004");
		ui.findViewById(R.id.z_right).performClick();
		Dialog d = dialog();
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
		assertTrue(visible(R.id.z_diy2));
		assertEquals("星座 双鱼座", text(R.id.tv_diy2_name) + " " + text(R.id.tv_diy2_value));
		JsonObject diy2 = TestBackend.backendUser().getAsJsonObject("diy2");
		assertEquals("星座 双鱼座 1 3", diy2.get("name").getAsString() + " " + diy2.get("value").getAsString() + " "
				+ diy2.get("auth").getAsString() + " " + diy2.get("price").getAsString());

		ui.findViewById(R.id.z_right).performClick();
		assertEquals("普通用户只能自定义3个", ShadowToast.getTextOfLatestToast());
		assertSame(d, ShadowDialog.getLatestDialog());

		ui.findViewById(R.id.iv_diy3_setting).performClick();
		Dialog edit = dialog();
		assertEquals("体重", ((EditText) edit.findViewById(R.id.et_dialog_custom_name)).getText().toString());
		set(edit, R.id.et_dialog_custom_value, "50kg");
		click(edit, R.id.tv_dialog_custom_sure);
		assertTrue(TestBackend.waitFor(() -> !edit.isShowing()));
		assertEquals("50kg", text(R.id.tv_diy3_value));
		assertEquals("50kg", TestBackend.backendUser().getAsJsonObject("diy3").get("value").getAsString());
		assertEquals("50kg", cached().getDiy3().getValue());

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
		click(dialog(), R.id.tv_dialog_tip_ok);
		click(dialog(), R.id.tv_dialog_tip_cancel);
		assertNull(dialog());
		gay.performClick();
		for (String prompt : new String[]{"三次确认", "第二次确认", "第三次确认"}) {
			assertTrue(((TextView) dialog().findViewById(R.id.tv_dialog_tip_content)).getText().toString().contains(prompt));
			assertEquals("0", TestBackend.backendUser().get("gay").getAsString());
			click(dialog(), R.id.tv_dialog_tip_ok);
		}
		assertTrue(TestBackend.waitFor(gay::isSelected));
		assertEquals("1", TestBackend.backendUser().get("gay").getAsString());
		assertEquals("1", cached().getGay());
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
		Intent last = null;
		for (Object[] row : rows) {
			ui.findViewById((Integer) row[0]).performClick();
			last = shadowOf(ui).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), last.getComponent().getClassName());
		}
		UserBean handed = (UserBean) last.getSerializableExtra("bean");
		assertEquals("1 3", handed.getUser_id() + " " + handed.getStar());

		open("13800000005");
		assertEquals("渣认证", text(R.id.tv_dranozo));
		ui.findViewById(R.id.z_dranozo).performClick();
		assertNull(shadowOf(ui).getNextStartedActivity());
	}
}

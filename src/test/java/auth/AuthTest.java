/*
 * Robolectric tests for four certification screens, run against TestBackend. Each test logs in a
 * test phone number, drives the screen with clicks, typed text and picked images, and checks
 * toasts, the tip dialog and the backend user's fields. Helpers read the latest tip dialog, tap
 * its OK button, write small PNG files into a temporary folder and pick them, and pump the main
 * looper while waiting. Validation is checked one missing item at a time, in the order each screen
 * reports it.
 */
package auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tormetro.TestBackend;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.MyConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import altarex.altarex_1.code.HandsomeAuthUI;
import dranozo.dranozo_1.code.FuZhaAuthUI;
import ixronia.ixronia_1.code.CanPinAuthUI;
import zalnenor.zalnenor_1.code.StarAuthUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

	/**
	 * The tip text expected after a submission that is sent for manual review.
	 */
	private static final String REVIEW = "您的资料已提交，请等待后台审核";

	/**
	 * Gives each test a fresh directory for its generated images, which JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns the tip text only when the latest dialog is showing and has the tip content view;
	 * otherwise it returns null. So assertNull(tip()) means no tip is on screen, and a showing
	 * dialog without that view also reads as null.
	 */
	private static String tip() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView content = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.tv_dialog_tip_content);
		return content == null ? null : content.getText().toString();
	}

	private static void tipOk() {
		// Assumes the latest dialog is the tip and taps its OK button.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip_ok).performClick();
	}

	private static void assertToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Writes a real 8x8 RGB PNG, so upload code gets a file that exists and decodes.
	 */
	private String image(String name) throws Exception {
		File file = folder.newFile(name + ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getAbsolutePath();
	}

	/**
	 * Taps the image view to start the pick, then has TestBackend deliver the path as the pick
	 * result.
	 */
	private static void pick(Activity ui, int id, String path) {
		ui.findViewById(id).performClick();
		TestBackend.pickImage(ui, path);
	}

	/**
	 * Runs pending main-looper tasks every 10 ms for the given wall-clock time, so late callbacks
	 * get a chance to show anything before the next assertion.
	 */
	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Logs in, then opens StarAuthUI with the cached UserBean passed as the bean extra.
	 */
	private static StarAuthUI openStar(String phone) {
		TestBackend.login(phone, "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarAuthUI.class)
				.putExtra("bean", MyConfig.getUserInfo(RuntimeEnvironment.getApplication()));
		return Robolectric.buildActivity(StarAuthUI.class, intent).setup().get();
	}

	@Test
	public void handsomeAuthNeedsTypeThenAppliesAndClosesOnOk() throws Exception {
		TestBackend.login("13800000006", "123456");
		HandsomeAuthUI ui = Robolectric.buildActivity(HandsomeAuthUI.class).setup().get();
		// Submitting with no type chosen gives only a toast, with no tip shown.
		ui.findViewById(R.id.tv_submit).performClick();
		assertToast("请选择申请类型");
		assertNull(tip());
		ui.findViewById(R.id.z_type_4).performClick();
		ui.findViewById(R.id.tv_submit).performClick();
		assertTrue(TestBackend.waitFor(() -> "您的申请已提交，请等待后台审核".equals(tip())));
		// Choosing z_type_4 is expected to store cert "4" on the backend.
		assertEquals("4", TestBackend.backendUser().get("cert").getAsString());
		tipOk();
		assertTrue(ui.isFinishing());
	}

	@Test
	public void fuZhaAuthChecksPhraseThenConfirmedApplyStoresType() throws Exception {
		TestBackend.login("13800000004", "123456");
		FuZhaAuthUI ui = Robolectric.buildActivity(FuZhaAuthUI.class).setup().get();
		EditText content = (EditText) ui.findViewById(R.id.et_content);
		ui.findViewById(R.id.z_type_2).performClick();
		content.setText("我腐，我快乐！");
		// The wrong phrase is rejected with a toast and no dialog.
		ui.findViewById(R.id.tv_submit).performClick();
		assertToast("请按规定字符输入");
		assertNull(tip());
		content.setText("我是人渣，我做人无底线！");
		ui.findViewById(R.id.tv_submit).performClick();
		// The correct phrase only opens a confirmation; the backend still holds "0" until OK is
		// tapped.
		assertEquals("认证后不可修改，确定要认证吗？", tip());
		assertEquals("0", TestBackend.backendUser().get("fuzha").getAsString());
		tipOk();
		// After OK, the test waits for the screen to finish, then checks that both the cache and
		// the backend hold type 2.
		assertTrue(TestBackend.waitFor(ui::isFinishing));
		assertToast("认证成功");
		assertEquals("2", MyConfig.getUserInfo(ui).getFuzha());
		assertEquals("2", TestBackend.backendUser().get("fuzha").getAsString());
	}

	@Test
	public void canPinAuthChecksInOrderThenUploadsBothImages() throws Exception {
		TestBackend.login("13800000006", "123456");
		CanPinAuthUI ui = Robolectric.buildActivity(CanPinAuthUI.class).setup().get();
		View submit = ui.findViewById(R.id.tv_submit);
		// Each submit reports the next missing item: the type, then the 低保证 image for type 2, then
		// the 残疾证或低保证 image.
		submit.performClick();
		assertToast("请选择类型");
		ui.findViewById(R.id.z_type_2).performClick();
		submit.performClick();
		assertToast("请上传低保证");
		pick(ui, R.id.iv_can_pin, image("card"));
		submit.performClick();
		assertToast("请上传残疾证或低保证");
		pick(ui, R.id.iv_household_register, image("residence"));
		// While the backend is down, submit ends with a "请求失败" toast and the latest dialog is no
		// longer showing.
		TestBackend.whileDown(() -> {
			submit.performClick();
			assertTrue(TestBackend.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		});
		// After logging in again, the same submit succeeds and shows the review tip.
		TestBackend.login("13800000006", "123456");
		submit.performClick();
		assertTrue(TestBackend.waitFor(() -> REVIEW.equals(tip())));
		assertEquals("1", TestBackend.backendUser().get("pin").getAsString());
		tipOk();
		assertTrue(ui.isFinishing());
	}

	@Test
	public void starLevelsOpenAtStarFourAndEachToastsItsMissingItemsInOrder() throws Exception {
		StarAuthUI ui = openStar("13800000006");
		// Each pair is a level header and its section. For this user, clicking each of the five
		// headers shows its section.
		int[][] headers = {{R.id.z_zalnenor_1, R.id.z_zalnenor_1_all}, {R.id.z_zalnenor_2, R.id.z_zalnenor_2_all},
				{R.id.z_zalnenor_3, R.id.z_zalnenor_3_all}, {R.id.z_zalnenor_4, R.id.z_zalnenor_4_all},
				{R.id.z_zalnenor_5, R.id.z_zalnenor_5_all}};
		for (int[] header : headers) {
			ui.findViewById(header[0]).performClick();
			assertEquals(View.VISIBLE, ui.findViewById(header[1]).getVisibility());
		}
		// One PNG file is reused for every image slot.
		String png = image("doc");
		View submit1 = ui.findViewById(R.id.tv_zalnenor_1_submit);
		submit1.performClick();
		assertToast("请上传身份证正面照");
		pick(ui, R.id.iv_id_photo_front, png);
		submit1.performClick();
		assertToast("请上传身份证反面照");
		pick(ui, R.id.iv_id_photo_reverse, png);
		submit1.performClick();
		assertToast("请填写您的真实姓名");
		((EditText) ui.findViewById(R.id.et_name)).setText("吴芳");
		submit1.performClick();
		assertToast("请填写您的身份证号");
		((EditText) ui.findViewById(R.id.et_idnum)).setText("11010119900307123");
		submit1.performClick();
		assertToast("身份证号格式不正确");
		((EditText) ui.findViewById(R.id.et_idnum)).setText("11010119900307123X");
		submit1.performClick();
		assertToast("请选择性别");

		// submit button, toast shown, then the view that supplies that item (an image picked, or a tap)
		Object[][] steps = {
				{R.id.tv_zalnenor_2_submit, "请上传心理健康证明", R.id.iv_mental_health_prove},
				{R.id.tv_zalnenor_2_submit, "请上传户口本", R.id.iv_household_register},
				{R.id.tv_zalnenor_2_submit, "请上传健康证明", 0},
				{R.id.tv_zalnenor_3_submit, "请选择婚姻类型", R.id.tv_marriage_type_3},
				{R.id.tv_zalnenor_3_submit, "请上传婚姻证明", R.id.iv_marriage_certificate},
				{R.id.tv_zalnenor_3_submit, "请上传职业认证", R.id.iv_occupation_auth},
				{R.id.tv_zalnenor_3_submit, "请上传学历认证", R.id.iv_education},
				{R.id.tv_zalnenor_3_submit, "请上传简历认证", 0},
				{R.id.tv_zalnenor_4_submit, "请上传收入认证", R.id.iv_income_auth},
				{R.id.tv_zalnenor_4_submit, "请上传资产认证", 0},
				{R.id.tv_zalnenor_5_submit, "请上传父亲身体健康证明", R.id.iv_mental_health_prove_fuqin},
				{R.id.tv_zalnenor_5_submit, "请上传母亲身体健康证明", R.id.iv_mental_health_prove_muqin},
				{R.id.tv_zalnenor_5_submit, "请上传父亲个人征信", R.id.iv_credit_fuqin},
				{R.id.tv_zalnenor_5_submit, "请上传母亲个人征信", 0}};
		// Each step taps a submit button and expects a toast, then supplies that item: an image
		// view gets a picked file, another view gets a tap, and a lookup that yields null supplies
		// nothing.
		for (Object[] step : steps) {
			ui.findViewById((Integer) step[0]).performClick();
			assertToast((String) step[1]);
			View supply = ui.findViewById((Integer) step[2]);
			if (supply instanceof ImageView) {
				pick(ui, (Integer) step[2], png);
			} else if (supply != null) {
				supply.performClick();
			}
		}
		// No level was submitted to completion, so no tip shows and the backend star stays "4".
		assertNull(tip());
		assertEquals("4", TestBackend.backendUser().get("star").getAsString());
	}

	@Test
	public void starLevelOneSendsIdentityAndShowsReviewTip() throws Exception {
		StarAuthUI ui = openStar("13800000004");
		ui.findViewById(R.id.z_zalnenor_2).performClick();
		// This user cannot open level 2 before level 1; a toast shows and the section stays
		// hidden.
		assertToast("请先认证1星");
		assertFalse(ui.findViewById(R.id.z_zalnenor_2_all).getVisibility() == View.VISIBLE);
		ui.findViewById(R.id.z_zalnenor_1).performClick();
		assertEquals(View.VISIBLE, ui.findViewById(R.id.z_zalnenor_1_all).getVisibility());
		pick(ui, R.id.iv_id_photo_front, image("front"));
		pick(ui, R.id.iv_id_photo_reverse, image("reverse"));
		((EditText) ui.findViewById(R.id.et_name)).setText("赵敏");
		((EditText) ui.findViewById(R.id.et_idnum)).setText("110101199003071228");
		ui.findViewById(R.id.z_girl).performClick();
		ui.findViewById(R.id.tv_zalnenor_1_submit).performClick();
		assertTrue(TestBackend.waitFor(() -> REVIEW.equals(tip())));
		JsonObject user = TestBackend.backendUser();
		// Star and real name are compared in one string, so a single assertion checks both.
		assertEquals("1 赵敏", user.get("star").getAsString() + " " + user.get("real_name").getAsString());
		tipOk();
		// Tapping OK closes the tip.
		assertNull(tip());
	}

	@Test
	public void starLevelThreeShowsTipOnlyAfterEveryUploadSucceeds() throws Exception {
		StarAuthUI ui = openStar("13800000005");
		ui.findViewById(R.id.z_zalnenor_4).performClick();
		assertToast("请先认证3星");
		ui.findViewById(R.id.z_zalnenor_3).performClick();
		assertEquals(View.VISIBLE, ui.findViewById(R.id.z_zalnenor_3_all).getVisibility());
		ui.findViewById(R.id.tv_marriage_type_2).performClick();
		pick(ui, R.id.iv_marriage_certificate, image("marriage"));
		pick(ui, R.id.iv_occupation_auth, image("occupation"));
		pick(ui, R.id.iv_education, image("education"));
		// Points the resume slot at a file that was never created, so the submit fails with
		// "请求失败". Even after 500 ms of idling no tip appears, and the backend star stays "2".
		pick(ui, R.id.iv_resume, new File(folder.getRoot(), "gone.png").getAbsolutePath());
		ui.findViewById(R.id.tv_zalnenor_3_submit).performClick();
		assertTrue(TestBackend.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		idle(500);
		assertNull(tip());
		assertEquals("2", TestBackend.backendUser().get("star").getAsString());

		// With a real resume file the same submit succeeds, and the backend star becomes "3".
		pick(ui, R.id.iv_resume, image("resume"));
		ui.findViewById(R.id.tv_zalnenor_3_submit).performClick();
		assertTrue(TestBackend.waitFor(() -> REVIEW.equals(tip())));
		assertEquals("3", TestBackend.backendUser().get("star").getAsString());
	}
}

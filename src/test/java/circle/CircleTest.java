/*
 * Drives the circle feed screen CircleListUI under Robolectric against TestBackend. It covers
 * cached first render, paging, pull-to-refresh, likes, comments, replies, deletes, cover images,
 * launching a post, the emoji panel and navigation to other screens. Each test calls open(), which
 * sets the shared ui and lv fields that every row and adapter helper reads. The tests act on
 * views, let queued main-looper work run through idle() or waitFor(), then compare the adapter's
 * beans with backend state read directly through api() POSTs that carry the stored access token.
 */
package circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bean.CircleDetailBean;
import bean.CircleReplyBean;

import circle_launch.circle_launch_1.code.CircleLaunchUI;
import circle_list.circle_list_1.code.CircleListAdapter;
import circle_list.circle_list_1.code.CircleListUI;

import com.tormetro.TestBackend;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.ACache;
import com.tormetro.utils.MyConfig;

import imageselector.imageselector_1.code.ImageConfig;
import imageselector.imageselector_1.code.ImageSelectorActivity;

import look_pic_more.look_pic_more_1.code.LookMorePicUI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import user_card.user_card_1.code.UserCardUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tormetro.TestBackend.bitmapWidth;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	/**
	 * Set by open(); the helpers that read it need open() to have run first in the same test.
	 */
	private CircleListUI ui;
	private ListView lv;

	@Before
	public void login() {
		// Runs before every test, so MyConfig holds a token for both the screen and api().
		TestBackend.login("13800000001", "123456");
	}

	@Test
	public void feedShowsHeaderAndCacheThenPagesLoadsMoreRefreshesAndReloadsAfterLaunch() throws Exception {
		// Seeds the "list_circle" cache with one post, so the first render comes from the cache
		// before any network answer.
		ACache.get(RuntimeEnvironment.getApplication()).put("list_circle",
				"[{\"post_id\":\"99\",\"content\":\"缓存的动态\",\"add_user_id\":\"2\",\"add_time\":\"0\"}]");
		open(false);
		// Right after setup, the only item is the cached post.
		assertEquals(1, adapter().getCount());
		assertEquals("99", post(0).getPost_id());
		// Liking the cached post puts the logged-in account's id, "1", first in its like list.
		tapMore("99", R.id.ll_item_more_land);
		assertEquals("1", post(0).getLike_list().get(0).getId());
		assertEquals("张伟", ((TextView) ui.findViewById(R.id.tv_user_name)).getText().toString());
		// Both header images are loaded from the backend; 64 is the width the test expects for the
		// backend's images.
		assertTrue(waitFor(() -> bitmapWidth(ui.findViewById(R.id.iv_avatar)) == 64
				&& bitmapWidth(ui.findViewById(R.id.iv_user_bg)) == 64));
		// The first network page replaces the cached item with 15 posts.
		assertTrue(waitFor(() -> adapter().getCount() == 15));
		assertEquals(feed().getJSONObject(0).getString("post_id"), post(0).getPost_id());
		// The network result is written back to the cache, so the cached text must contain the new
		// first post id.
		assertTrue(ACache.get(ui).getAsString("list_circle").contains("\"post_id\":\"" + post(0).getPost_id() + "\""));

		// feed() asks for up to 100 posts, so total is the backend's full count; one extra page
		// must bring the adapter to it.
		int total = feed().length();
		loadMore();
		assertEquals(total, adapter().getCount());
		// The paging footer must be hidden again once the page has arrived.
		assertEquals(View.GONE, ui.findViewById(R.id.ll_listview_loading).getVisibility());

		// Pull-to-refresh only starts when the list is at its top.
		lv.setSelection(0);
		idle();
		View layout = ui.findViewById(R.id.swipeRefreshLayout);
		long t = SystemClock.uptimeMillis();
		// Each pair is action and y: a press at y=10, drags to 100 and 400, and a release at 400,
		// all at x=100 with the same timestamps, is a downward pull long enough to trigger
		// refresh.
		for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100},
				{MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
		}
		// Refresh drops the extra page and goes back to the first 15 posts.
		assertTrue(waitFor(() -> adapter().getCount() == 15));

		// Pages first, so the return from the launch screen has to reset the list to 15.
		loadMore();
		ui.findViewById(R.id.z_right).performClick();
		Intent launch = next(CircleLaunchUI.class);
		// Even a cancelled result from the launch screen makes the feed reload its first page.
		shadowOf(ui).receiveResult(launch, Activity.RESULT_CANCELED, null);
		assertTrue(waitFor(() -> adapter().getCount() == 15));
	}

	@Test
	public void feedOpenedWithNoStoredUserWhileTheBackendIsDownPagesCommentsAndTakesACover() throws Exception {
		// Clears the stored user, so the screen opens without user info.
		MyConfig.saveUserInfo(RuntimeEnvironment.getApplication(), null);
		TestBackend.whileDown(() -> {
			open(false);
			// Waits until at least two request failures are logged under the JsonHttpRH tag while
			// the backend is down.
			assertTrue(waitFor(() -> ShadowLog.getLogsForTag("JsonHttpRH").size() >= 2));
		});
		// Logs in again after the backend is back, so paging and commenting can succeed.
		login();
		loadMore();
		String id = post(0).getPost_id();

		tapMore(id, R.id.ll_item_more_comment);
		send("没有用户也能评论");
		// The comment must be stored on the backend even though the screen opened with no stored
		// user.
		assertTrue(backendPost(id).getJSONArray("review_list").toString().contains("没有用户也能评论"));
		// A successful comment makes the feed reload to its first 15 posts.
		assertTrue(waitFor(() -> adapter().getCount() == 15));

		ui.findViewById(R.id.iv_user_bg).performClick();
		// Tapping the cover opens a dialog whose update entry starts the image pick.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_bg).performClick();
		File picked = File.createTempFile("cover", ".png");
		ImageIO.write(new BufferedImage(40, 18, BufferedImage.TYPE_INT_RGB), "png", picked);
		TestBackend.pickImage(ui, picked.getPath());
		// A 40-pixel-wide picked image proves the cover now shows the picked file.
		assertTrue(waitFor(() -> bitmapWidth(ui.findViewById(R.id.iv_user_bg)) == 40));
	}

	@Test
	public void likeTogglesAndCommentsAndRepliesReachTheBackend() throws Exception {
		open(true);
		tapMore("17", R.id.ll_item_more_land);
		// The local bean changes at once; the backend check polls because the request runs
		// asynchronously.
		assertTrue(likers(post("17")).contains("1"));
		// The ids in the backend JSON are quoted, so matching "\"1\"" finds exactly id 1 and not
		// an id such as 11.
		assertTrue(waitFor(() -> likers(backendPost("17")).contains("\"1\"")));
		assertTrue(((TextView) row("17").findViewById(R.id.tv_item_like_name)).getText().toString().contains("张伟"));
		// A second tap on the same action removes the like in the bean and on the backend.
		tapMore("17", R.id.ll_item_more_land);
		assertFalse(likers(post("17")).contains("1"));
		assertTrue(waitFor(() -> !likers(backendPost("17")).contains("\"1\"")));

		tapMore("17", R.id.ll_item_more_comment);
		send("第一条评论");
		// A new comment becomes the first entry of the post's review list.
		assertEquals("第一条评论", post("17").getReview_list().get(0).getContent());
		assertTrue(backendPost("17").getJSONArray("review_list").toString().contains("第一条评论"));

		// Tapping a comment line starts a reply to its author, which the input hint names.
		click(findText(row("5"), "王强: 求配方"));
		assertEquals("回复王强:", et().getHint().toString());
		send("这就发你");
		JSONObject reply = last(review(backendPost("5"), "5").getJSONArray("reply_list"));
		assertEquals("这就发你", reply.getString("content"));
		// A reply to a comment, not to a reply, is stored with parent_reply_id "0" and the
		// replying account "3".
		assertEquals("0", reply.getString("parent_reply_id"));
		assertEquals("3", reply.getString("reply_user_id"));

		// Tapping an existing reply line sets up a reply to that reply.
		click(findText(row("4"), "王强回复张伟: 习惯了"));
		send("早点睡");
		List<CircleReplyBean> shown = post("4").getReview_list().get(0).getReply_list();
		assertEquals("早点睡", shown.get(shown.size() - 1).getContent());
		reply = last(review(backendPost("4"), "3").getJSONArray("reply_list"));
		assertEquals("早点睡", reply.getString("content"));
		// Here the parent is the tapped reply, so parent_reply_id is "2" and not "0".
		assertEquals("2", reply.getString("parent_reply_id"));
		assertEquals("3", reply.getString("reply_user_id"));
	}

	@Test
	public void ownPostCommentAndReplyAreDeleted() throws Exception {
		open(true);
		// The delete link is shown only on the account's own posts: hidden on 17, used on 18.
		assertEquals(View.GONE, row("17").findViewById(R.id.tv_item_del).getVisibility());
		click(row("18").findViewById(R.id.tv_item_del));
		// Deleting asks for confirmation first, and only the dialog's OK removes the post.
		assertEquals("确定要删除吗？", dialogText(R.id.tv_dialog_tip_content));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip_ok).performClick();
		assertTrue(waitFor(() -> indexOf("18") < 0));
		// The post must also be gone from the backend feed.
		assertNull(backendPost("18"));

		click(findText(row("9"), "张伟回复李娜: 好啊"));
		// Tapping the account's own reply opens a dialog with a delete button, not the reply box.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_comment_del).performClick();
		assertTrue(waitFor(() -> post("9").getReview_list().get(0).getReply_list().isEmpty()));
		// Review 7 of post 9 keeps its entry on the backend but with an empty reply list.
		assertEquals(0, review(backendPost("9"), "7").getJSONArray("reply_list").length());

		click(findText(row("5"), "张伟: 看起来很好吃"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_comment_del).performClick();
		// After the own comment is deleted, review 4 is no longer the first review locally and is
		// absent on the backend.
		assertTrue(waitFor(() -> !"4".equals(post("5").getReview_list().get(0).getReview_id())));
		assertNull(review(backendPost("5"), "4"));
	}

	@Test
	public void coverPickedWithCropIsShownAndUploaded() throws Exception {
		open(true);
		String before = api("/user/userInfo").getJSONObject("result").getString("user_bg");
		ui.findViewById(R.id.iv_user_bg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_bg).performClick();
		Intent pick = next(ImageSelectorActivity.class);
		// The picker's request must ask for a 16:9 crop.
		ImageConfig config = (ImageConfig) pick.getSerializableExtra(ImageSelectorActivity.EXTRA_CONFIG);
		assertTrue(config.isCrop());
		assertEquals(16, config.getAspectX());
		assertEquals(9, config.getAspectY());

		File picked = File.createTempFile("cover", ".png");
		ImageIO.write(new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB), "png", picked);
		// Builds the picker's answer by hand: a "select_result" list holding one file path.
		Intent data = new Intent().putStringArrayListExtra("select_result",
				new ArrayList<String>(Arrays.asList(picked.getPath())));
		shadowOf(ui).receiveResult(pick, Activity.RESULT_OK, data);
		assertTrue(waitFor(() -> bitmapWidth(ui.findViewById(R.id.iv_user_bg)) == 32));
		// The picked local path is saved in the stored user info as well as shown.
		assertEquals(picked.getPath(), MyConfig.getUserInfo(ui).getUser_bg());
		// The upload runs asynchronously, so this polls until the backend's user_bg URL differs
		// from its value before the pick.
		assertTrue(waitFor(() -> !api("/user/userInfo").getJSONObject("result").getString("user_bg").equals(before)));
		String url = api("/user/userInfo").getJSONObject("result").getString("user_bg");
		// Downloading the new URL must give back exactly the picked file's bytes.
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			assertTrue(Arrays.equals(Files.readAllBytes(picked.toPath()), out.toByteArray()));
		}
	}

	@Test
	public void launchedPostWithUpToNinePicturesLeadsTheFeedOnReturn() throws Exception {
		open(true);
		ui.findViewById(R.id.z_right).performClick();
		Intent launch = next(CircleLaunchUI.class);
		CircleLaunchUI post = Robolectric.buildActivity(CircleLaunchUI.class, launch).setup().get();
		post.findViewById(R.id.z_right).performClick();
		// Posting with no text and no pictures shows this toast and leaves the launch screen open.
		assertEquals("请输入内容或选择图片", ShadowToast.getTextOfLatestToast());
		assertFalse(post.isFinishing());

		GridView grid = (GridView) post.findViewById(R.id.gv_circle_launch_img);
		File picked = File.createTempFile("post", ".png");
		ImageIO.write(new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB), "png", picked);
		// The grid starts with one cell and grows by one per pick: at n=0 it has 1 cell, and
		// before the ninth pick it has 9.
		for (int n = 0; n < 9; n++) {
			assertEquals(n + 1, grid.getAdapter().getCount());
			grid.performItemClick(null, n, n);
			TestBackend.pickImage(post, picked.getPath());
		}
		// After nine picks the count stays at 9, so no extra cell is added past nine pictures.
		assertEquals(9, grid.getAdapter().getCount());
		((EditText) post.findViewById(R.id.et_content)).setText("新发布的动态");
		post.findViewById(R.id.z_right).performClick();
		// Posting finishes the launch screen with RESULT_OK once the request succeeds.
		assertTrue(waitFor(post::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		// The backend's newest post is the one just launched; its id is kept for the check and the
		// cleanup.
		String id = feed().getJSONObject(0).getString("post_id");
		try {
			// Returning RESULT_OK makes the feed reload with the new post at the top.
			shadowOf(ui).receiveResult(launch, Activity.RESULT_OK, null);
			assertTrue(waitFor(() -> id.equals(post(0).getPost_id())));
			assertEquals("新发布的动态", post(0).getContent());
			assertEquals(9, post(0).getList_img().size());
			// The ninth image URL must serve the picked file's bytes.
			try (InputStream in = new URL(post(0).getList_img().get(8)).openStream()) {
				assertTrue(Arrays.equals(Files.readAllBytes(picked.toPath()), in.readAllBytes()));
			}
		} finally {
			// Deletes the new post even if an assertion failed, so the backend feed keeps the
			// posts the other tests count on.
			api("/interfaces/bbs/del", "post_id", id);
		}
	}

	@Test
	public void emojiPanelInsertsSmileysAndDeletesThemWhole() {
		open(true);
		tapMore("17", R.id.ll_item_more_comment);
		Dialog box = ShadowDialog.getLatestDialog();
		box.findViewById(R.id.iv_emoticons_normal).performClick();
		assertEquals(View.VISIBLE, box.findViewById(R.id.ll_face_container).getVisibility());
		// Lets the pager lay out its pages before the search for the first page's grid.
		idle();
		GridView page1 = (GridView) findGrid(box.findViewById(R.id.vPager), "ee_1");
		EditText et = et();
		page1.performItemClick(null, 0, 0);
		et.getText().append("好");
		// Picking the first face inserts its "[ee_1]" token, rendered by one ImageSpan.
		assertEquals("[ee_1]好", et.getText().toString());
		assertEquals(1, et.getText().getSpans(0, et.length(), ImageSpan.class).length);
		int delete = page1.getAdapter().getCount() - 1;
		// The last cell of each page is the delete key.
		assertEquals("delete_expression", page1.getAdapter().getItem(delete));
		page1.performItemClick(null, delete, delete);
		// The first delete removes the plain character; the second removes the whole face token at
		// once.
		assertEquals("[ee_1]", et.getText().toString());
		page1.performItemClick(null, delete, delete);
		assertEquals("", et.getText().toString());
	}

	@Test
	public void avatarsLikersAndPicturesOpenTheirScreens() {
		open(true);
		row("12").findViewById(R.id.iv_item_avatar).performClick();
		// Tapping the avatar on post 12 starts no screen, while the avatar on post 17 opens the
		// poster's page with user_id "3".
		assertNull(shadowOf(ui).getNextStartedActivity());
		row("17").findViewById(R.id.iv_item_avatar).performClick();
		assertEquals("3", shadowOf(ui).getNextStartedActivity().getStringExtra("user_id"));

		TextView likers = (TextView) row("15").findViewById(R.id.tv_item_like_name);
		assertEquals("李娜、王强", likers.getText().toString());
		ClickableSpan[] spans = ((Spanned) likers.getText()).getSpans(0, likers.length(), ClickableSpan.class);
		// The second span is the second liker's name, which opens UserCardUI for user "3".
		spans[1].onClick(likers);
		Intent card = shadowOf(ui).getNextStartedActivity();
		assertEquals(UserCardUI.class.getName(), card.getComponent().getClassName());
		assertEquals("3", card.getStringExtra("user_id"));
		TextView ownLike = (TextView) row("16").findViewById(R.id.tv_item_like_name);
		((Spanned) ownLike.getText()).getSpans(0, ownLike.length(), ClickableSpan.class)[0].onClick(ownLike);
		assertNull(shadowOf(ui).getNextStartedActivity());

		((ViewGroup) row("13").findViewById(R.id.multiImagView)).getChildAt(1).performClick();
		Intent pics = shadowOf(ui).getNextStartedActivity();
		assertEquals(LookMorePicUI.class.getName(), pics.getComponent().getClassName());
		LookMorePicUI more = Robolectric.buildActivity(LookMorePicUI.class, pics).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) more.findViewById(R.id.vp_look_more_pic);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Polls until both pager pages exist and their images have loaded.
		assertTrue(waitFor(() -> pager.getChildCount() == 2
				&& bitmapWidth(pager.getChildAt(0).findViewById(R.id.iv_look_more_pic)) == 64
				&& bitmapWidth(pager.getChildAt(1).findViewById(R.id.iv_look_more_pic)) == 64));
		assertTrue(pics.getStringArrayListExtra("img").get(1).endsWith("/uploads/p16.png"));
	}

	// ---- driving the feed

	private void open(boolean loaded) {
		// Builds a fresh screen and sets ui and lv for the helpers.
		ui = Robolectric.buildActivity(CircleListUI.class).setup().get();
		lv = (ListView) ui.findViewById(R.id.lv_circle_list);
		// Drains activities started during setup, so next() and getNextStartedActivity() later see
		// only those started by the test's own actions.
		while (shadowOf(ui).getNextStartedActivity() != null) {
		}
		if (loaded) {
			assertTrue(waitFor(() -> adapter().getCount() == 15));
		}
	}

	private void loadMore() {
		// Scrolls to the last row so the screen's end-of-list check sees it as visible.
		lv.setSelection(lv.getCount() - 1);
		idle();
		assertEquals(lv.getCount() - 1, lv.getLastVisiblePosition());
		int before = adapter().getCount();
		// Calls the scroll listener directly with SCROLL_STATE_IDLE, since setSelection alone does
		// not report a scroll state.
		ui.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The loading footer appears at once, before the page arrives.
		assertEquals(View.VISIBLE, ui.findViewById(R.id.ll_listview_loading).getVisibility());
		assertTrue(waitFor(() -> adapter().getCount() > before
				&& ui.findViewById(R.id.ll_listview_loading).getVisibility() == View.GONE));
	}

	private void tapMore(String postId, int action) {
		// The extend button opens a popup window, and the action is clicked inside the latest
		// popup the application shows.
		row(postId).findViewById(R.id.z_item_extend).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
		idle();
	}

	private static void click(View v) {
		v.performClick();
		idle();
	}

	private void send(String text) {
		Dialog box = ShadowDialog.getLatestDialog();
		et().setText(text);
		box.findViewById(R.id.btn_send).performClick();
		assertTrue(waitFor(() -> !box.isShowing()));
	}

	private View row(String postId) {
		// List positions include header views, so the header count is added to the adapter index.
		int p = indexOf(postId) + lv.getHeaderViewsCount();
		// Selecting the row makes it laid out; getChildAt needs its index among the visible
		// children.
		lv.setSelection(p);
		idle();
		return lv.getChildAt(p - lv.getFirstVisiblePosition());
	}

	private CircleListAdapter adapter() {
		// The ListView wraps the adapter because of its header, so the CircleListAdapter has to be
		// unwrapped.
		return (CircleListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private CircleDetailBean post(int i) {
		return (CircleDetailBean) adapter().getItem(i);
	}

	private CircleDetailBean post(String id) {
		return post(indexOf(id));
	}

	/**
	 * Returns -1 when no adapter item has the id, which the delete test uses to see that a post is
	 * gone.
	 */
	private int indexOf(String id) {
		for (int i = 0; i < adapter().getCount(); i++) {
			if (id.equals(post(i).getPost_id())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Joins the like ids with a space after each, giving for example "1 3 ".
	 */
	private static String likers(CircleDetailBean post) {
		StringBuilder ids = new StringBuilder();
		post.getLike_list().forEach(l -> ids.append(l.getId()).append(' '));
		return ids.toString();
	}

	private static String likers(JSONObject post) {
		return post.optJSONArray("like_list").toString();
	}

	private static EditText et() {
		return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_sendmessage);
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search in child order that returns the first TextView whose text starts with the
	 * prefix, or null.
	 */
	private static TextView findText(View root, String prefix) {
		if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), prefix);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Same depth-first search, matching the GridView whose adapter's first item equals firstItem.
	 */
	private static View findGrid(View root, String firstItem) {
		if (root instanceof GridView && firstItem.equals(((GridView) root).getAdapter().getItem(0))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findGrid(((ViewGroup) root).getChildAt(i), firstItem);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Fails if no activity was started or if it is a different screen, and returns the intent for
	 * receiveResult.
	 */
	private Intent next(Class<?> screen) {
		Intent intent = shadowOf(ui).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void idle() {
		// Advances the main looper by 100 ms, so posted and delayed UI work runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Every poll first idles the looper, so asynchronous results reach the views before the
	 * condition is checked.
	 */
	private static boolean waitFor(ThrowingSupplier condition) {
		return TestBackend.waitFor(() -> {
			idle();
			try {
				return condition.get();
			} catch (Exception e) {
				// Checked exceptions from backend reads become AssertionError, so they fail the
				// test.
				throw new AssertionError(e);
			}
		});
	}

	private interface ThrowingSupplier {
		boolean get() throws Exception;
	}

	// ---- the backend's state

	private JSONArray feed() throws Exception {
		// "num" 100 fetches the whole feed in one page.
		return api("/interfaces/bbs/circlepost", "p", "1", "num", "100").getJSONArray("result");
	}

	private JSONObject backendPost(String id) throws Exception {
		JSONArray feed = feed();
		for (int i = 0; i < feed.length(); i++) {
			if (id.equals(feed.getJSONObject(i).getString("post_id"))) {
				return feed.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject review(JSONObject post, String reviewId) throws Exception {
		JSONArray reviews = post.getJSONArray("review_list");
		for (int i = 0; i < reviews.length(); i++) {
			if (reviewId.equals(reviews.getJSONObject(i).getString("review_id"))) {
				return reviews.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject last(JSONArray array) throws Exception {
		// Returns the last element; an empty array makes getJSONObject throw.
		return array.getJSONObject(array.length() - 1);
	}

	/**
	 * POSTs a form body of access_token followed by key=value pairs from kv, which must have an
	 * even length: ("post_id","18") becomes "&post_id=18".
	 */
	private JSONObject api(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder("access_token=" + MyConfig.getToken(RuntimeEnvironment.getApplication()));
		for (int i = 0; i < kv.length; i += 2) {
			// Only values are URL-encoded as UTF-8; keys are used as written.
			body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// TestBackend.start() gives the base URL of the backend the app also talks to.
		HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start().getUrl() + path).openConnection();
		// Turning on output makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}

/*
 * Robolectric tests for three people screens (the team list, the nearby list and the contribution
 * ranking), each run after a TestBackend login. Rows are read through AccountTest's list and row
 * helpers, where list is given the screen, the list view id and the row count the test expects.
 * Tapping a row is checked through opensCardOf, which expects a UserCardUI start carrying the
 * tapped user's id. The nearby test needs granted location permissions and a last known GPS fix
 * before its list fills.
 */
package me;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.tormetro.TestBackend;
import com.tormetro.juhuibao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import contribution.contribution_1.code.ContributionUI;
import near_list.near_list_1.code.NearListUI;
import team_list.team_list_1.code.TeamListUI;
import user_card.user_card_1.code.UserCardUI;

import static me.AccountTest.list;
import static me.AccountTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	/**
	 * Passes a null view and id 0 because only the position is used here. The started intent is
	 * read from the list's own context, so the list must sit in an Activity.
	 */
	private static void opensCardOf(ListView lv, int position, String userId) {
		lv.performItemClick(null, position, 0);
		Intent intent = shadowOf((Activity) lv.getContext()).getNextStartedActivity();
		assertEquals(UserCardUI.class.getName(), intent.getComponent().getClassName());
		assertEquals(userId, intent.getStringExtra("user_id"));
	}

	@Test
	public void teamListShowsInviteesAndOpensTheirCards() {
		TestBackend.login("13800000001", "123456");
		ListView lv = list(TeamListUI.class, R.id.lv_list, 2);
		assertEquals("王强", row(lv, 0, R.id.tv_item_nick));
		assertEquals("李娜", row(lv, 1, R.id.tv_item_nick));
		opensCardOf(lv, 1, "2");
	}

	@Test
	public void nearListNeedsALocationThenListsOthersNearestFirst() {
		TestBackend.login("13800000001", "123456");
		// Both permissions are granted before the first screen is built. The toast and empty list
		// asserted next therefore come from the missing fix, not from missing permissions.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		NearListUI ui = Robolectric.buildActivity(NearListUI.class).setup().get();
		assertEquals("无法获取您的位置", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) ui.findViewById(R.id.lv_list)).getAdapter().getCount());

		// The fix is stored as the GPS provider's last known location only after the first screen
		// was checked. The screen that list builds next finds it and orders the other users by
		// distance, with the nearest at 1.1km.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(116.47);
		here.setLatitude(39.996);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		ListView lv = list(NearListUI.class, R.id.lv_list, 5);
		String[] nicks = { "赵敏", "周杰", "吴芳", "李娜", "王强" };
		for (int i = 0; i < nicks.length; i++) {
			assertEquals(nicks[i], row(lv, i, R.id.tv_item_nick));
		}
		assertEquals("1.1km", row(lv, 0, R.id.tv_item_distance));
		opensCardOf(lv, 0, "4");
	}

	@Test
	public void contributionRanksUsersByPoints() {
		TestBackend.login("13800000002", "123456");
		ListView lv = list(ContributionUI.class, R.id.lv_list, 6);
		// Each entry holds the rank, nick and points label in that order, matching the three text
		// views checked for each row.
		String[][] ranking = { { "1", "张伟", "860积分" }, { "2", "王强", "540积分" }, { "3", "李娜", "320积分" },
				{ "4", "周杰", "150积分" }, { "5", "赵敏", "60积分" }, { "6", "吴芳", "0积分" } };
		for (int i = 0; i < ranking.length; i++) {
			assertEquals(ranking[i][0], row(lv, i, R.id.tv_item_sort));
			assertEquals(ranking[i][1], row(lv, i, R.id.tv_item_nick));
			assertEquals(ranking[i][2], row(lv, i, R.id.tv_item_score));
		}
	}
}

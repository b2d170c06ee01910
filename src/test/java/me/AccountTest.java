/*
 * Checks the account screens reached from the me area against seeded backend accounts: money
 * records, bank cards, withdrawal and team rebates. list builds a screen and waits until its list
 * holds an expected number of rows. row renders one row through the adapter to read a TextView,
 * and sum adds a signed money column with BigDecimal so decimal strings add exactly. The
 * withdrawal test pauses MeUI, withdraws, then resumes it and expects updated figures and a new
 * newest row in the money list.
 */
package me;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormetro.TestBackend;
import com.tormetro.juhuibao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import card_list.card_list_1.code.CardListUI;
import me.me_1.code.MeUI;
import money_list.money_list_1.code.MoneyListUI;
import team_rebate.team_rebate_1.code.TeamRebateUI;
import withdrawal.withdrawal_1.code.WithdrawalUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** The list of a screen once it holds n rows. */
	static ListView list(Class<? extends Activity> screen, int listId, int n) {
		// The activity itself is not returned. The wait fails the test if the count does not reach
		// n within ten seconds.
		Activity ui = Robolectric.buildActivity(screen).setup().get();
		ListView lv = (ListView) ui.findViewById(listId);
		assertTrue(TestBackend.waitFor(() -> lv.getAdapter().getCount() == n));
		return lv;
	}

	/** A text of the row as the list draws it. */
	static String row(ListView lv, int position, int id) {
		// A null convertView makes the adapter inflate a new row, so text can be read from rows
		// that were never laid out.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	private static BigDecimal sum(ListView lv, int id) {
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// BigDecimal parses a leading sign, so "+560.50" and "-120.00" both add as signed
			// amounts.
			sum = sum.add(new BigDecimal(row(lv, i, id)));
		}
		return sum;
	}

	@Test
	public void moneyListShowsRecordsNewestFirstAddingUpToTheBalance() {
		TestBackend.login("13800000001", "123456");
		// Six records, row 0 the newest and row 5 the oldest.
		ListView lv = list(MoneyListUI.class, R.id.lv_list, 6);
		assertEquals("提现到招商银行（尾号5678）", row(lv, 0, R.id.tv_item_name));
		assertEquals("-120.00", row(lv, 0, R.id.tv_item_money));
		assertEquals("资料查看收入", row(lv, 5, R.id.tv_item_name));
		assertEquals("+560.50", row(lv, 5, R.id.tv_item_money));
		// BigDecimal.equals also compares scale. "860.50" matches only because every row has two
		// decimals, which keeps the sum at scale 2.
		assertEquals(new BigDecimal("860.50"), sum(lv, R.id.tv_item_money));
	}

	@Test
	public void cardListHidesAllButLastFourDigitsOrSaysThereIsNone() {
		TestBackend.login("13800000001", "123456");
		ListView lv = list(CardListUI.class, R.id.lv_card_list, 2);
		assertEquals("中国工商银行", row(lv, 0, R.id.tv_item_card_name));
		assertEquals("开户人：张伟", row(lv, 0, R.id.tv_item_card_khr_name));
		assertEquals("**** **** **** 3445", row(lv, 0, R.id.tv_item_card_num));
		assertEquals("**** **** **** 5678", row(lv, 1, R.id.tv_item_card_num));

		// Account 4 has no cards, so the list screen shows its message view instead.
		TestBackend.login("13800000004", "123456");
		Activity ui = Robolectric.buildActivity(CardListUI.class).setup().get();
		assertTrue(TestBackend.waitFor(() -> ui.findViewById(R.id.tv_card_list_msg).getVisibility() == View.VISIBLE));
	}

	@Test
	public void withdrawalChecksInputThenLowersBalanceAndRecordsIt() {
		TestBackend.login("13800000003", "123456");
		// MeUI is kept through a controller so it can be paused during the withdrawal and resumed
		// afterwards, when its figures are expected to reload.
		ActivityController<MeUI> me = Robolectric.buildActivity(MeUI.class).setup();
		TextView balance = (TextView) me.get().findViewById(R.id.tv_money);
		assertTrue(TestBackend.waitFor(() -> "300.00".equals(balance.getText().toString())));
		me.pause();

		WithdrawalUI ui = Robolectric.buildActivity(WithdrawalUI.class).setup().get();
		assertTrue(TestBackend.waitFor(() -> "300.00".equals(((TextView) ui.findViewById(R.id.tv_money)).getText().toString())));
		EditText amount = (EditText) ui.findViewById(R.id.et_money);
		// Order matters. The first click has no card chosen, and the branch below then picks the
		// first bank, so the later rows test only the amount checks. "300.01" is one cent above
		// the 300.00 balance.
		String[][] refused = { { "", "请选择银行卡" }, { "", "请输入提现金额" }, { "0", "提现金额必须大于0" },
				{ "300.01", "提现金额不能大于可提现余额" } };
		for (String[] r : refused) {
			amount.setText(r[0]);
			ui.findViewById(R.id.tv_submit).performClick();
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
			if (r[1].equals("请选择银行卡")) {
				ui.findViewById(R.id.z_card).performClick();
				assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null));
				ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_bank);
				assertEquals("中国农业银行（尾号8901）", row(banks, 0, R.id.tv_dialog_bank_item_name));
				banks.performItemClick(null, 0, 0);
				assertEquals("中国农业银行（尾号8901）", ((TextView) ui.findViewById(R.id.tv_card_name)).getText().toString());
			}
		}
		amount.setText("100");
		ui.findViewById(R.id.tv_submit).performClick();
		assertTrue(TestBackend.waitFor(() -> ui.isFinishing()));
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());

		// Balance 300.00 minus 100 gives 200.00. The withdrawn total reaches 340.00, so it stood
		// at 240.00 before.
		me.resume();
		TextView withdrawn = (TextView) me.get().findViewById(R.id.tv_withdrawal_money);
		assertTrue(TestBackend.waitFor(() -> "200.00".equals(balance.getText().toString())
				&& "340.00".equals(withdrawn.getText().toString())));
		// This account's money list now holds five rows, the new withdrawal first.
		ListView lv = list(MoneyListUI.class, R.id.lv_list, 5);
		assertEquals("提现到中国农业银行（尾号8901）", row(lv, 0, R.id.tv_item_name));
		assertEquals("-100.00", row(lv, 0, R.id.tv_item_money));
	}

	@Test
	public void teamRebatesAddUpToTheMemberFigure() {
		TestBackend.login("13800000001", "123456");
		ListView lv = list(TeamRebateUI.class, R.id.lv_list, 2);
		assertEquals("来自 王强", row(lv, 0, R.id.tv_item_nick));
		assertEquals("+120.00", row(lv, 0, R.id.tv_item_money));
		assertEquals("来自 李娜", row(lv, 1, R.id.tv_item_nick));
		// 120.00 plus the second row must give 320.00, so the second rebate is 200.00.
		assertEquals(new BigDecimal("320.00"), sum(lv, R.id.tv_item_money));
	}
}

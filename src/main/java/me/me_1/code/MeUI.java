/*
 * The account home screen shows the user's avatar, four account totals and a badge for unread
 * invite messages, and opens the related screens from its rows. The profile is requested once in
 * prepareData, while the cached profile, the account totals and the badge are reloaded on every
 * onResume. The contact and group broadcasts registered in prepareData re-run refresh so the badge
 * stays current. The logout row opens a confirmation dialog, and the dialog's OK button comes back
 * through callBack, which clears the local session and opens the login screen.
 */
package me.me_1.code;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.RequestReturnBean;
import bean.UserBean;

import card_list.card_list_1.code.CardListUI;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.db.InviteMessgeDao;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.AppManager;
import com.tormetro.BaseUI;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.ACache;
import com.tormetro.utils.BitmapHelp;
import com.tormetro.utils.Constants;
import com.tormetro.utils.DialogUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;
import com.tormetro.view.badgeview.Badge;
import com.tormetro.view.badgeview.QBadgeView;

import contacts_list.contacts_list_1.code.ContactsListUI;

import contribution.contribution_1.code.ContributionUI;

import desc.desc_1.code.DescUI;

import java.util.HashMap;
import java.util.Map;

import login.login_1.code.LoginUI;

import renrodex.renrodex_1.code.MeInviteCodeUI;

import money_list.money_list_1.code.MoneyListUI;

import near_list.near_list_1.code.NearListUI;

import org.apache.http.Header;
import org.json.JSONObject;

import team_list.team_list_1.code.TeamListUI;

import team_rebate.team_rebate_1.code.TeamRebateUI;

import user_info.user_info_1.code.UserInfoUI;

import withdrawal.withdrawal_1.code.WithdrawalUI;

public class MeUI extends BaseUI implements DialogUtil.DialogClickCallBack {
	private ImageView iv_avatar;
	private TextView tv_money_juhuibao, tv_money_huiyuanbao, tv_money, tv_withdrawal_money;
	private UserBean userBean;
	private DialogUtil dialogUtil;
	private RelativeLayout z_contacts_count;
	/**
	 * Bound to z_contacts_count in prepareData; refresh dereferences it, so refresh depends on
	 * prepareData having run first.
	 */
	private Badge badge;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.me_1);
	}

	@Override
	protected void findView_AddListener() {
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_avatar.setOnClickListener(this);
		tv_money_juhuibao = (TextView) findViewById(R.id.tv_money_juhuibao);
		LinearLayout z_money_huiyuanbao = (LinearLayout) findViewById(R.id.z_money_huiyuanbao);
		z_money_huiyuanbao.setOnClickListener(this);
		tv_money_huiyuanbao = (TextView) findViewById(R.id.tv_money_huiyuanbao);
		LinearLayout z_money = (LinearLayout) findViewById(R.id.z_money);
		z_money.setOnClickListener(this);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_withdrawal_money = (TextView) findViewById(R.id.tv_withdrawal_money);
		LinearLayout z_withdrawal = (LinearLayout) findViewById(R.id.z_withdrawal);
		z_withdrawal.setOnClickListener(this);
		LinearLayout z_card = (LinearLayout) findViewById(R.id.z_card);
		z_card.setOnClickListener(this);
		LinearLayout z_team = (LinearLayout) findViewById(R.id.z_team);
		z_team.setOnClickListener(this);
		LinearLayout z_contacts = (LinearLayout) findViewById(R.id.z_contacts);
		z_contacts.setOnClickListener(this);
		z_contacts_count = (RelativeLayout) findViewById(R.id.z_contacts_count);
		LinearLayout z_near = (LinearLayout) findViewById(R.id.z_near);
		z_near.setOnClickListener(this);
		LinearLayout z_ranking = (LinearLayout) findViewById(R.id.z_ranking);
		z_ranking.setOnClickListener(this);
		LinearLayout z_share = (LinearLayout) findViewById(R.id.z_share);
		z_share.setOnClickListener(this);
		LinearLayout z_desc = (LinearLayout) findViewById(R.id.z_desc);
		z_desc.setOnClickListener(this);
		LinearLayout z_logout = (LinearLayout) findViewById(R.id.z_logout);
		z_logout.setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("我的");
		dialogUtil = new DialogUtil();
		dialogUtil.setCallBack(this);
		dialogUtil.setDialogWidth(Constants.width, false);
		getUserInfo();
		// The badge is attached to the contacts count container, which is found in
		// findView_AddListener, so that method must run before this line.
		badge = new QBadgeView(this).bindTarget(z_contacts_count);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_contact_changed");
		// The same receiver is registered under two filters; the single unregisterReceiver in
		// onDestroy removes every filter registered for it.
		registerReceiver(msgBroadcastReceiver, filter);
		IntentFilter groupfilter = new IntentFilter();
		groupfilter.addAction("action_group_changed");
		registerReceiver(msgBroadcastReceiver, groupfilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cached profile is shown straight away; getUserInfo refreshes this cache when its
		// reply arrives.
		userBean = MyConfig.getUserInfo(this);
		setValue();
		// Account totals are requested again on every resume; each reply only overwrites fields
		// that have a non-empty value.
		getAccount();
		refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(msgBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:// 个人信息
			startActivity(new Intent(this, UserInfoUI.class));
			break;
		case R.id.z_money:// 财富
			startActivity(new Intent(this, MoneyListUI.class));
			break;
		case R.id.z_withdrawal:// 提现
			startActivity(new Intent(this, WithdrawalUI.class));
			break;
		case R.id.z_card:// 银行卡
			startActivity(new Intent(this, CardListUI.class));
			break;
		case R.id.z_money_huiyuanbao:// 会员宝
			startActivity(new Intent(this, TeamRebateUI.class));
			break;
		case R.id.z_share:// 分享
			startActivity(new Intent(this, MeInviteCodeUI.class));
			break;
		case R.id.z_team:// 团队
			startActivity(new Intent(this, TeamListUI.class));
			break;
		case R.id.z_contacts:// 通讯录
			startActivity(new Intent(this, ContactsListUI.class));
			break;
		case R.id.z_near:// 附近的人
			startActivity(new Intent(this, NearListUI.class));
			break;
		case R.id.z_ranking:// 积分贡献排行
			startActivity(new Intent(this, ContributionUI.class));
			break;
		case R.id.z_desc:// 使用介绍
			startActivity(new Intent(this, DescUI.class));
			break;
		case R.id.z_logout:// 退出登录
			// The confirmation's button clicks are delivered to callBack, which was registered in
			// prepareData.
			dialogUtil.showTipDialog(this, "您确定退出当前账号吗？", false);
			break;
		}
	}

	/**
	 * 获取用户个人信息
	 */
	private void getUserInfo() {
		// Sends the saved access token. On a success code the returned bean replaces userBean and
		// is written back through MyConfig, so later onResume calls read the new copy. A failed
		// request changes nothing and the cached profile stays on screen.
		String url = HttpUtil.getUrl("/user/userInfo");
		Map<String, String> map = new HashMap<>();
		map.put("access_token", MyConfig.getToken(this));
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The response is parsed by MeJson, and HttpUtil.isSuccess decides from the
				// returned code whether to use the parsed object.
				RequestReturnBean returnBean = MeJson.getUserInfo(response.toString());
				if (HttpUtil.isSuccess(MeUI.this, returnBean.getCode())) {
					userBean = (UserBean) returnBean.getObject();
					MyConfig.saveUserInfo(MeUI.this, userBean);
					setValue();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * 获取账户信息
	 */
	private void getAccount() {
		// Uses the same token-only request as getUserInfo, but against the account endpoint.
		String url = HttpUtil.getUrl("/pay/account");
		Map<String, String> map = new HashMap<>();
		map.put("access_token", MyConfig.getToken(this));
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				RequestReturnBean returnBean = MeJson.getAccount(response.toString());
				if (HttpUtil.isSuccess(MeUI.this, returnBean.getCode())) {
					// This unchecked cast relies on MeJson.getAccount putting a Map of strings in
					// the bean's object.
					Map<String, String> map = (Map<String, String>) returnBean.getObject();
					setAccount(map);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	/**
	 * Uses R.drawable.default_avatar_circle as the fallback image; when no user is known, the
	 * avatar is left untouched.
	 */
	private void setValue() {
		if (userBean != null) {
			BitmapHelp.loadCircleImg(this, iv_avatar, userBean.getAvatar(), R.drawable.default_avatar_circle);
		}
	}

	/**
	 * Each of the four keys updates its own TextView only when its value is non-empty. For
	 * example, {"money":"12.50","all_earn":""} changes only tv_money, and the other three keep
	 * their previous text.
	 */
	private void setAccount(Map<String, String> map) {
		if (map != null) {
			if (!Utils.isEmity(map.get("all_earn"))) {
				tv_money_juhuibao.setText(map.get("all_earn"));
			}
			if (!Utils.isEmity(map.get("user_earn"))) {
				tv_money_huiyuanbao.setText(map.get("user_earn"));
			}
			if (!Utils.isEmity(map.get("money"))) {
				tv_money.setText(map.get("money"));
			}
			if (!Utils.isEmity(map.get("all_withdraw"))) {
				tv_withdrawal_money.setText(map.get("all_withdraw"));
			}
		}
	}

	@Override
	public void callBack(View v) {
		// Only the dialog's OK button is handled; any other click on the dialog does nothing here.
		switch (v.getId()) {
		case R.id.tv_dialog_tip_ok:// 确定
			// The steps run in order: clear the token and the config store, clear the cache, log
			// the chat client out, exit the app's activities, then start the login screen. Any
			// exception ends the sequence silently, and the steps after it are skipped.
			try {
				dialogUtil.dismissDialog();
				MyConfig.saveToken(this, "");
				MyConfig.clear(this, "juhuibao_config");
				//清除缓存
				ACache.get(this).clear();
				EMClient.getInstance().logout(true);
				AppManager.getAppManager().AppExit(getApplicationContext());
				Intent intent = new Intent(this, LoginUI.class);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		}
	}

	private void refresh() {
		InviteMessgeDao dao = new InviteMessgeDao(this);
		// Only whether the count is above zero matters. A negative badge number draws a plain dot
		// in QBadgeView, and 0 hides the badge.
		int unreadMessagesCount = dao.getUnreadMessagesCount();
		if (unreadMessagesCount > 0) {
			badge.setBadgeNumber(-1);
		} else {
			badge.setBadgeNumber(0);
		}
		// Tells other listeners that message state changed; this screen's receiver does not listen
		// for this action, so the broadcast does not re-trigger refresh.
		sendBroadcast(new Intent("action_message_changed"));
	}

	/**
	 * Fires for both the contact-changed and group-changed actions registered in prepareData.
	 */
	BroadcastReceiver msgBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			MeUI.this.refresh();
		}
	};

	@Override
	protected void back() {
		finish();
	}
}

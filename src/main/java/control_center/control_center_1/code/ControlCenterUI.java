/*
 * Home screen with three tabs. Each tab starts its own activity (love credit, friend circle,
 * profile) through onMyClick, dispatched by view id. The title is set to 聚惠宝, and the back key
 * calls exit instead of finish.
 */
package control_center.control_center_1.code;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import circle_list.circle_list_1.code.CircleListUI;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

import me.me_1.code.MeUI;

import weldafen.weldafen_1.code.LoveCreditMainUI;

public class ControlCenterUI extends BaseUI {

	private LinearLayout z_tab_1;
	private LinearLayout z_tab_2;
	private LinearLayout z_tab_3;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.control_center_1);
	}

	@Override
	protected void findView_AddListener() {
		z_tab_1 = (LinearLayout) findViewById(R.id.z_tab_1);
		// Each tab registers this activity as its listener, so the click lands in onMyClick.
		z_tab_1.setOnClickListener(this);
		z_tab_2 = (LinearLayout) findViewById(R.id.z_tab_2);
		z_tab_2.setOnClickListener(this);
		z_tab_3 = (LinearLayout) findViewById(R.id.z_tab_3);
		z_tab_3.setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("聚惠宝");
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.z_tab_1:// 爱情征信
			startActivity(new Intent(this, LoveCreditMainUI.class));
			break;
		case R.id.z_tab_2:// 朋友圈
			startActivity(new Intent(this, CircleListUI.class));
			break;
		case R.id.z_tab_3:// 我的
			startActivity(new Intent(this, MeUI.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 点击物理返回键
	 */
	@Override
	protected void back() {
		// The other screens shown here call finish; this one calls BaseUI's exit.
		exit();
	}
}

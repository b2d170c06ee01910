/*
 * Menu screen whose three panels each open a separate love-credit screen for searching, adding and
 * deleting.
 */
package weldafen.weldafen_1.code;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

import solrinex.solrinex_1.code.LoveCreditAddUI;

import love_credit_del.love_credit_del_1.code.LoveCreditDelUI;

import alnenix.alnenix_1.code.LoveCreditSelectUI;

public class LoveCreditMainUI extends BaseUI {

	private LinearLayout z_select;
	private LinearLayout z_buy;
	private LinearLayout z_del;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.weldafen_1);
	}

	@Override
	protected void findView_AddListener() {

		z_select = (LinearLayout) findViewById(R.id.z_select);
		// Each panel registers this activity as its click listener; onMyClick dispatches on these
		// same three ids.
		z_select.setOnClickListener(this);
		z_buy = (LinearLayout) findViewById(R.id.z_buy);
		z_buy.setOnClickListener(this);
		z_del = (LinearLayout) findViewById(R.id.z_del);
		z_del.setOnClickListener(this);
	}


	@Override
	protected void prepareData() {

		setTitle("爱情征信");
	}


	@Override
	protected void onMyClick(View v) {

		switch (v.getId()) {
		case R.id.z_select:
			startActivity(new Intent(this,LoveCreditSelectUI.class));
			break;
		case R.id.z_buy:
			startActivity(new Intent(this,LoveCreditAddUI.class));
			break;
		case R.id.z_del:
			startActivity(new Intent(this,LoveCreditDelUI.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 点击物理返回键
	 */
	@Override
	protected void back(){
		// Unlike the search screen, which calls finish(), the back key here calls exit().
		exit();
	}



}

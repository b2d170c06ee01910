package team_rebate.team_rebate_1.code;

import android.view.View;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

public class TeamRebateUI extends BaseUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.team_rebate_1);
	}

	@Override
	protected void findView_AddListener() {

	}

	@Override
	protected void prepareData() {
		setTitle("会员宝");
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}

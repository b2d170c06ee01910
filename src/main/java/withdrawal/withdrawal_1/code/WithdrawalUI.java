package withdrawal.withdrawal_1.code;

import android.view.View;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

public class WithdrawalUI extends BaseUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.withdrawal_1);
	}

	@Override
	protected void findView_AddListener() {

	}

	@Override
	protected void prepareData() {
		setTitle("提现");
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}

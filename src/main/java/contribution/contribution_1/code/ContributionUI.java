package contribution.contribution_1.code;

import android.view.View;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

public class ContributionUI extends BaseUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.contribution_1);
	}

	@Override
	protected void findView_AddListener() {

	}

	@Override
	protected void prepareData() {
		setTitle("积分贡献排行");
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}

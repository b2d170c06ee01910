package circle_launch.circle_launch_1.code;

import android.view.View;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

public class CircleLaunchUI extends BaseUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.circle_launch_1);
	}

	@Override
	protected void findView_AddListener() {

	}

	@Override
	protected void prepareData() {
		setTitle("发布动态");
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}

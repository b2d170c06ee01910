package near_list.near_list_1.code;

import android.view.View;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

public class NearListUI extends BaseUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.near_list_1);
	}

	@Override
	protected void findView_AddListener() {

	}

	@Override
	protected void prepareData() {
		setTitle("附近的人");
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}

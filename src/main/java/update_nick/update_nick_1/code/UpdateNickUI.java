package update_nick.update_nick_1.code;

import android.view.View;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

public class UpdateNickUI extends BaseUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.update_nick_1);
	}

	@Override
	protected void findView_AddListener() {

	}

	@Override
	protected void prepareData() {
		setTitle("修改昵称");
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}

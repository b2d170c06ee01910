package update_avatar.update_avatar_1.code;

import android.view.View;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

public class UpdateAvatarUI extends BaseUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.update_avatar_1);
	}

	@Override
	protected void findView_AddListener() {

	}

	@Override
	protected void prepareData() {
		setTitle("修改头像");
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}

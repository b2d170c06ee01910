package love_credit_del.love_credit_del_1.code;

import android.view.View;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

public class LoveCreditDelUI extends BaseUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.love_credit_del_1);
	}

	@Override
	protected void findView_AddListener() {

	}

	@Override
	protected void prepareData() {
		setTitle("删除爱情征信");
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}

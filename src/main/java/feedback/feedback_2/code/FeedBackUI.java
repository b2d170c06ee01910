package feedback.feedback_2.code;

import android.view.View;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

public class FeedBackUI extends BaseUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.feedback_2);
	}

	@Override
	protected void findView_AddListener() {

	}

	@Override
	protected void prepareData() {
		setTitle("举报");
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}

package chat.chat_1.code;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.AsyncTopImgLoadTask;

public class ChatUI extends BaseUI {

	private TextView tv_title;
	private ImageView iv_avatar;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.ease_activity_chat);
	}

	@Override
	protected void findView_AddListener() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
	}

	@Override
	protected void prepareData() {
		new AsyncTopImgLoadTask(this, getIntent().getStringExtra("id"), tv_title, iv_avatar).execute();
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}

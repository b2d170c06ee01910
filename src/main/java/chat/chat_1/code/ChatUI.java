/*
 * One-to-one chat screen. The peer id from the Intent's "id" extra loads the header title and
 * avatar, selects the conversation shown, and is the recipient of each text message sent. After
 * every send the list is rebuilt from the stored conversation.
 */
package chat.chat_1.code;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.AsyncTopImgLoadTask;
import com.tormetro.utils.Utils;

public class ChatUI extends BaseUI {

	private TextView tv_title;
	private ImageView iv_avatar;
	private ListView message_list;
	private EditText et_sendmessage;
	private String id;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.ease_activity_chat);
	}

	@Override
	protected void findView_AddListener() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		message_list = (ListView) findViewById(R.id.message_list);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		Button btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		id = getIntent().getStringExtra("id");
		new AsyncTopImgLoadTask(this, id, tv_title, iv_avatar).execute();
		setList();
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:// 发送
			String content = et_sendmessage.getText().toString();
			// Nothing is sent or cleared when Utils.isEmity returns true for the text.
			if (!Utils.isEmity(content)) {
				EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, id));
				et_sendmessage.setText("");
				setList();
			}
			break;
		}
	}

	/**
	 * Each call builds a new ChatAdapter on the conversation for id and sets it on the list,
	 * replacing the previous adapter. id must already be read in prepareData.
	 */
	private void setList() {
		message_list.setAdapter(new ChatAdapter(this, EMClient.getInstance().chatManager().getConversation(id)));
	}

	@Override
	protected void back() {
		finish();
	}

}

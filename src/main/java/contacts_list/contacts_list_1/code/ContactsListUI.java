package contacts_list.contacts_list_1.code;

import android.view.View;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

public class ContactsListUI extends BaseUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.contacts_list_1);
	}

	@Override
	protected void findView_AddListener() {

	}

	@Override
	protected void prepareData() {
		setTitle("通讯录");
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}

/*
 * Screen where the user picks one of five application types and posts it to the /user/certApply
 * endpoint. findView_AddListener looks up the five rows and the submit button and makes this
 * screen their click listener. prepareData then clears every row and sets type to "0", and
 * onMyClick keeps the type field and the selected rows in step. Submitting while type is "0" shows
 * a toast instead of sending. A successful reply opens a tip dialog, and its OK button, handled in
 * callBack, closes the dialog and then the screen.
 */
package altarex.altarex_1.code;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.Constants;
import com.tormetro.utils.DialogUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class HandsomeAuthUI extends BaseUI implements DialogUtil.DialogClickCallBack{

	/**
	 * Created in prepareData with this screen as its callback, so the tip dialog's button clicks
	 * arrive in callBack.
	 */
	private DialogUtil dialogUtil;
	
	private RelativeLayout z_type_1;
	private RelativeLayout z_type_2;
	private RelativeLayout z_type_3;
	private RelativeLayout z_type_4;
	private RelativeLayout z_type_5;
	
	/**
	 * Holds "1" to "5" for the chosen row, or "0" while nothing is chosen. It is sent unchanged as
	 * the type parameter of the request.
	 */
	private String type;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.altarex_1);
	}

	/**
	 * Must run before prepareData, which calls setSelected on the five row fields assigned here.
	 */
	@Override
	protected void findView_AddListener() {
		z_type_1 = (RelativeLayout) findViewById(R.id.z_type_1);
		z_type_1.setOnClickListener(this);
		
		z_type_2 = (RelativeLayout) findViewById(R.id.z_type_2);
		z_type_2.setOnClickListener(this);
		
		z_type_3 = (RelativeLayout) findViewById(R.id.z_type_3);
		z_type_3.setOnClickListener(this);
		
		z_type_4 = (RelativeLayout) findViewById(R.id.z_type_4);
		z_type_4.setOnClickListener(this);
		
		z_type_5 = (RelativeLayout) findViewById(R.id.z_type_5);
		z_type_5.setOnClickListener(this);
		
		TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		setTitle("帅哥美女认证");
		
		dialogUtil = new DialogUtil();
		dialogUtil.setCallBack(this);
		dialogUtil.setDialogWidth(Constants.width, false);
		
		// "0" marks "no choice yet", so a submit before any row is tapped is refused in onMyClick.
		type = "0";
		z_type_1.setSelected(false);
		z_type_2.setSelected(false);
		z_type_3.setSelected(false);
		z_type_4.setSelected(false);
		z_type_5.setSelected(false);
	}

	@Override
	protected void onMyClick(View v) {
		// Each row case sets type and selects only its own row, so at most one row shows as
		// selected. For example, tapping z_type_3 gives type "3" and deselects the other four.
		switch (v.getId()) {
		case R.id.z_type_1:
			type = "1";
			z_type_1.setSelected(true);
			z_type_2.setSelected(false);
			z_type_3.setSelected(false);
			z_type_4.setSelected(false);
			z_type_5.setSelected(false);
			break;
		case R.id.z_type_2:
			type = "2";
			z_type_1.setSelected(false);
			z_type_2.setSelected(true);
			z_type_3.setSelected(false);
			z_type_4.setSelected(false);
			z_type_5.setSelected(false);
			break;
		case R.id.z_type_3:
			type = "3";
			z_type_1.setSelected(false);
			z_type_2.setSelected(false);
			z_type_3.setSelected(true);
			z_type_4.setSelected(false);
			z_type_5.setSelected(false);
			break;
		case R.id.z_type_4:
			type = "4";
			z_type_1.setSelected(false);
			z_type_2.setSelected(false);
			z_type_3.setSelected(false);
			z_type_4.setSelected(true);
			z_type_5.setSelected(false);
			break;
		case R.id.z_type_5:
			type = "5";
			z_type_1.setSelected(false);
			z_type_2.setSelected(false);
			z_type_3.setSelected(false);
			z_type_4.setSelected(false);
			z_type_5.setSelected(true);
			break;
		case R.id.tv_submit:
			// Rejects both an empty type and the "0" set in prepareData, so apply only runs after
			// a row has been tapped.
			if (Utils.isEmity(type) || "0".equals(type)) {
				MyApplication.getInstance().showToast("请选择申请类型");
			} else {
				apply();
			}
			break;
		}
	}

	@Override
	protected void back() {
		finish();
	}

	private void apply() {
		// The request carries the saved access token and the value of type at the moment apply
		// runs.
		String url = HttpUtil.getUrl("/user/certApply");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("type", type);
		HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The JSON body is parsed into a RequestReturnBean, and the tip dialog opens only
				// when HttpUtil.isSuccess accepts its code.
				RequestReturnBean returnBean = HandsomeAuthJson.apply(response.toString());
				if (HttpUtil.isSuccess(HandsomeAuthUI.this, returnBean.getCode())) {
					dialogUtil.showTipDialog(HandsomeAuthUI.this, "您的申请已提交，请等待后台审核", false);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				
			}
		});
		
	}
	
	@Override
	public void callBack(View v) {
		switch (v.getId()) {
		// The dialog is dismissed first, and the screen leaves only after the user confirms the
		// submission notice.
		case R.id.tv_dialog_tip_ok:
			dialogUtil.dismissDialog();
			back();
			break;
		}
	}

}

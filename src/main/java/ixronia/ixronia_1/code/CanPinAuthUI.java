/*
 * Screen for a two-type certification request that uploads two chosen images with the selected
 * type. Tapping a type row stores "1" or "2" in type. Tapping either image opens an image
 * selector, and onActivityResult stores the first returned path in card or residence, according to
 * the request code. Submit checks all three values, shows a progress dialog and posts the token,
 * the type and both files. On success a handler message shows a tip dialog, and that dialog's OK
 * button closes the screen through callBack.
 */
package ixronia.ixronia_1.code;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.BitmapHelp;
import com.tormetro.utils.Constants;
import com.tormetro.utils.DialogUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;

import imageselector.imageselector_1.code.ImageConfig;
import imageselector.imageselector_1.code.ImageSelector;
import imageselector.imageselector_1.code.XutilsLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 残疾贫困认证
 */
public class CanPinAuthUI extends BaseUI implements DialogUtil.DialogClickCallBack{

	private LinearLayout z_type_1,z_type_2;
	private ImageView iv_can_pin,iv_household_register;
	/**
	 * The request codes tell onActivityResult which slot a selector result fills: 1 fills card and
	 * 2 fills residence.
	 */
	public static final int REQUEST_CODE_1 = 1;
	public static final int REQUEST_CODE_2 = 2;
	private DialogUtil dialogUtil;
	private ArrayList<String> pathList = new ArrayList<String>();
	private ProgressDialog progressDialog;
	/**
	 * card and residence hold local file paths of the chosen images and stay null until a selector
	 * result arrives; type stays null until a type row is tapped.
	 */
	private String type,card,residence;//type=1：已领取残疾证 type=2：低保户
	protected void loadViewLayout() {
		setContentView(R.layout.ixronia_1);
	}

	protected void findView_AddListener() {
		TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		z_type_1 = (LinearLayout) findViewById(R.id.z_type_1);
		z_type_1.setOnClickListener(this);
		z_type_2 = (LinearLayout) findViewById(R.id.z_type_2);
		z_type_2.setOnClickListener(this);
		iv_can_pin = (ImageView) findViewById(R.id.iv_can_pin);
		iv_can_pin.setOnClickListener(this);
		iv_household_register = (ImageView) findViewById(R.id.iv_household_register);
		iv_household_register.setOnClickListener(this);
	}

	protected void prepareData() {
		setTitle("残疾贫困认证");
		dialogUtil = new DialogUtil();
		dialogUtil.setCallBack(this);
		dialogUtil.setDialogWidth(Constants.width, false);
	}

	protected void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.z_type_1:
			type = "1";
			// The two rows are toggled against each other, so only the last tapped type shows as
			// selected.
			z_type_1.setSelected(true);
			z_type_2.setSelected(false);
			break;
		case R.id.z_type_2:
			type = "2";
			z_type_1.setSelected(false);
			z_type_2.setSelected(true);
			break;
		case R.id.iv_can_pin:
			// Each open gets a new empty list as its path list, so the list from an earlier result
			// is not passed back in.
			pathList = new ArrayList<String>();
			// The selector allows a single pick and offers the camera, with its file path under
			// the app's image folder.
			ImageConfig imageConfig1 = new ImageConfig.Builder(new XutilsLoader()).singleSelect().pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").showCamera().requestCode(REQUEST_CODE_1).build();
			ImageSelector.open(CanPinAuthUI.this, imageConfig1);
			break;
		case R.id.iv_household_register:
			pathList = new ArrayList<String>();
			ImageConfig imageConfig2 = new ImageConfig.Builder(new XutilsLoader()).singleSelect().pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").showCamera().requestCode(REQUEST_CODE_2).build();
			ImageSelector.open(CanPinAuthUI.this, imageConfig2);
			break;
		case R.id.tv_submit:
			// The checks run in a fixed order (type, then card, then residence), and the first
			// failure shows a toast and returns before any dialog or request.
			if(Utils.isEmity(type)){
				MyApplication.getInstance().showToast("请选择类型");
				return;
			}
			if(Utils.isEmity(card)){
				if("1".equals(type)){
					MyApplication.getInstance().showToast("请上传残疾证");
				}else if("2".equals(type)){
					MyApplication.getInstance().showToast("请上传低保证");
				}
				return;
			}
			if(Utils.isEmity(residence)){
				MyApplication.getInstance().showToast("请上传残疾证或低保证");
				return;
			}
			// The progress dialog is created once and reused on later submits.
			if(progressDialog == null){
				progressDialog = new ProgressDialog(CanPinAuthUI.this);
			}
			progressDialog.setMessage("正在提交中...");
			progressDialog.show();
			submit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The token and type go in the string map and the two image files go in RequestParams, and
	 * HttpUtil.post sends them together.
	 */
	private void submit(){
		String url = HttpUtil.getUrl("/user/canpinApply");
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyConfig.getToken(this));
		map.put("type", type);
		RequestParams params = new RequestParams();
		try {
			params.put("card", new File(card));
			params.put("residence", new File(residence));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtil.post(this, url, map, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The JSON reply is parsed into a bean, whose code HttpUtil.isSuccess judges.
                RequestReturnBean returnBean = CanPinAuthJson.auth(response.toString());
                if(HttpUtil.isSuccess(CanPinAuthUI.this, returnBean.getCode())){
                	// Success is passed on as message 1 to mhandler, which closes the progress
                	// dialog and shows the tip.
                	mhandler.sendEmptyMessage(1);
                }else{
                	progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On a failed request the progress dialog is closed and a generic failure toast is
                // shown, and the screen stays open.
                progressDialog.dismiss();
                MyApplication.getInstance().showToast("请求失败");
            }
        });
	}
	
	/**
	 * Created without a looper, this handler runs on the thread that builds the activity.
	 */
	private Handler mhandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				if(dialogUtil != null){
					dialogUtil.dismissDialog();
				}
				// The tip dialog's OK button is handled in callBack, which closes the screen.
				dialogUtil.showTipDialog(CanPinAuthUI.this, "您的资料已提交，请等待后台审核", false);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Only the tip dialog's OK button is acted on: it closes the dialog, then back finishes the
	 * activity.
	 */
	public void callBack(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_tip_ok:
			dialogUtil.dismissDialog();
			back();
			break;
		default:
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with RESULT_OK, data and a non-empty "select_result" list changes
		// anything, so a cancelled pick keeps the earlier path.
		if (resultCode == RESULT_OK) { // 判断是否有数据返回
			if (data != null) {
				pathList = data.getStringArrayListExtra("select_result");
				if(pathList != null && pathList.size() != 0){
					switch (requestCode) {
					case REQUEST_CODE_1:
						// The first path is taken and shown in the tapped image view; a later pick
						// for the same slot replaces it.
						card = pathList.get(0);
						BitmapHelp.loadImg(CanPinAuthUI.this, iv_can_pin, card);
						break;
					case REQUEST_CODE_2:
						residence = pathList.get(0);
						BitmapHelp.loadImg(CanPinAuthUI.this, iv_household_register, residence);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Going back only finishes this activity.
	 */
	protected void back() {
		finish();
	}
}

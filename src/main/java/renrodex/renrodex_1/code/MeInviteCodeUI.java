/*
 * Shows the user's invitation QR code, which encodes a registration link built from the service
 * host and the cached user id. The download icon renders the whole content panel into a bitmap and
 * saves it to the gallery. The title bar's right icon shares the same link as a web card to the
 * platform named by SHARE_MEDIA.WEIXIN_CIRCLE, and the share listener reports the outcome with a
 * toast.
 */
package renrodex.renrodex_1.code;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bean.UserBean;

import com.google.zxing.WriterException;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.FileUtils;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.UrlConstants;
import com.tormetro.utils.Utils;
import com.tormetro.zxing.EncodingHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class MeInviteCodeUI extends BaseUI {
	private LinearLayout z_content;
	private ImageView iv_qrcode;
	/**
	 * Built once in prepareData and used both for the QR code and for sharing.
	 */
	private String shareUrl;
	private Bitmap createQRCode;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.renrodex_1);
	}

	@Override
	protected void findView_AddListener() {
		z_content = (LinearLayout) findViewById(R.id.z_content);
		ImageView iv_down = (ImageView) findViewById(R.id.iv_down);
		iv_down.setOnClickListener(this);
		ImageView iv_right = (ImageView) findViewById(com.hyphenate.easeui.R.id.iv_right);
		iv_right.setOnClickListener(this);
		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
	}

	@Override
	protected void prepareData() {
		setTitle("我的邀请码");
		UserBean userInfo = MyConfig.getUserInfo(this);
		// Needs a cached user. For example, user id 42 gives SERVICE_HOST_URL +
		// "/register/index/42".
		shareUrl = UrlConstants.SERVICE_HOST_URL + "/register/index/" + userInfo.getUser_id();
		setQrcode();
	}

	@Override
	protected void onMyClick(View v) {
		switch (v.getId()) {
		case com.hyphenate.easeui.R.id.iv_right:// 分享
			showShare();
			break;
		case R.id.iv_down:// 保存二维码
			generateBitmap();
			break;
		}
	}

	private void setQrcode() {
		if (!Utils.isEmity(shareUrl)) {
			try {
				// On a WriterException, createQRCode is left unset and the image view is still
				// given that value.
				createQRCode = EncodingHandler.createQRCode(shareUrl, 800);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			iv_qrcode.setImageBitmap(createQRCode);
		}
	}

	/**
	 * 生成bitmap
	 */
	private void generateBitmap() {
		// Uses z_content's current on-screen size, so the panel must already be laid out; a zero
		// width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(z_content.getWidth(), z_content.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Drawing the panel itself means the saved image contains the QR code and anything else
		// inside z_content, as it appears on screen.
		z_content.draw(canvas);
		FileUtils.saveImageToGallery(this, bitmap);
		// The toast follows unconditionally once saveImageToGallery returns.
		MyApplication.getInstance().showToast("已保存到相册");
	}

	private void showShare() {
		UMImage thumb = new UMImage(this, R.drawable.logo);
		// The shared card links to shareUrl, with the bundled logo as its thumbnail and a fixed
		// title and description.
		UMWeb web = new UMWeb(shareUrl);
		web.setThumb(thumb);
		web.setDescription("聚惠宝，好男人的身份证，美女的最爱");
		web.setTitle("聚惠宝");
		new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			// Each outcome toast is posted through runOnUiThread, so it runs on the UI thread
			// whichever thread the share library calls back on.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyApplication.getInstance().showToast("分享成功");
				}
			});
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyApplication.getInstance().showToast("分享失败");
				}
			});
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyApplication.getInstance().showToast("分享取消");
				}
			});
		}
	};

	@Override
	protected void back() {
		finish();
	}
}

/*
 * Screen that shows a titled WebView and loads a fixed instructions page into it in prepareData.
 * It has no click handling, and back simply finishes it.
 */
package desc.desc_1.code;

import android.view.View;
import android.webkit.WebView;

import com.tormetro.BaseUI;
import com.tormetro.juhuibao.R;

public class DescUI extends BaseUI {

	private WebView webview;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.desc_1);
	}

	@Override
	protected void findView_AddListener() {
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void prepareData() {
		setTitle("宝宝使用说明");
		
		webview.loadUrl("http://www.app.example/register/instructions");
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	protected void back() {
		finish();
	}

}

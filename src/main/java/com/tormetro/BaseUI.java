/*
 * Base class for screens that share a title bar. onCreate registers the activity with AppManager,
 * calls loadViewLayout, then looks up the optional title-bar views before calling
 * findView_AddListener and prepareData. onDestroy unregisters the activity. Clicks and the back
 * key both go through this class to back() or onMyClick.
 */
package com.tormetro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetro.juhuibao.R;

public abstract class BaseUI extends Activity implements View.OnClickListener {

	private View z_back;
	private TextView tv_title;
	private View z_right;
	private ImageView iv_right;
	private TextView tv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// loadViewLayout must set the content view, because the title-bar lookups right after it
		// search that layout; a layout without those views leaves the fields null.
		loadViewLayout();
		z_back = findViewById(R.id.z_back);
		if (z_back != null) {
			z_back.setOnClickListener(this);
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		z_right = findViewById(R.id.z_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tv_right = (TextView) findViewById(R.id.tv_right);
		findView_AddListener();
		prepareData();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	protected abstract void loadViewLayout();

	protected abstract void findView_AddListener();

	protected abstract void prepareData();

	protected abstract void onMyClick(View v);

	protected abstract void back();

	@Override
	public void onClick(View v) {
		// Only the back area goes to back(); every other view registered here, z_right included,
		// goes to onMyClick.
		if (v.getId() == R.id.z_back) {
			back();
		} else {
			onMyClick(v);
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	public void setTitle(String title) {
		if (tv_title != null) {
			tv_title.setText(title);
		}
	}

	/**
	 * Unlike setTitle, this needs z_right and iv_right to be present in the layout.
	 */
	public void setRightButton(int drawable) {
		iv_right.setImageResource(drawable);
		iv_right.setVisibility(View.VISIBLE);
		z_right.setOnClickListener(this);
	}

	public void setRightButton(String text) {
		tv_right.setText(text);
		tv_right.setVisibility(View.VISIBLE);
		z_right.setOnClickListener(this);
	}

	public void exit() {
		AppManager.getAppManager().AppExit(this);
	}
}

/*
 * Lists nearby users. It takes the device's most recent last-known location, sends its longitude
 * and latitude to /user/nearList through the shared MapListUI loading, and shows the rows with
 * NearListAdapter. On Android M and later it first asks for location permission and carries on
 * from the permission result. Tapping a row opens UserCardUI for that row's user_id.
 */
package near_list.near_list_1.code;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bean.RequestReturnBean;

import com.tormetro.MapListUI;
import com.tormetro.MyApplication;
import com.tormetro.juhuibao.R;

import java.util.HashMap;
import java.util.Map;

import user_card.user_card_1.code.UserCardUI;

/**
 * 附近的人：由设备最后已知的位置查询其他用户，由近到远；点一行打开其名片。
 */
public class NearListUI extends MapListUI {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.near_list_1);
	}

	@Override
	protected void findView_AddListener() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		tv_emity = (TextView) findViewById(R.id.tv_emity);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NearListUI.this, UserCardUI.class);
				// The tapped position indexes listMap, whose maps carry the user_id key named in
				// NearListJson.
				intent.putExtra("user_id", listMap.get(position).get("user_id"));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void prepareData() {
		setTitle("附近的人");
		adapter = new NearListAdapter(this, listMap);
		lv_list.setAdapter(adapter);
		// The location is asked for first when the permission is not yet granted; the answer
		// arrives in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION }, 1);
		} else {
			getNearList();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The current permission state is checked instead of reading grantResults. Only the coarse
		// permission decides whether the query runs.
		if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			getNearList();
		} else {
			MyApplication.getInstance().showToast("无法获取您的位置");
		}
	}

	private void getNearList() {
		// The newest of the enabled providers' last known locations.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		for (String provider : locationManager.getProviders(true)) {
			Location last = locationManager.getLastKnownLocation(provider);
			// Example: a GPS fix at time 100 and a network fix at time 200 give the network fix.
			// Providers with no fix are skipped.
			if (last != null && (location == null || last.getTime() > location.getTime())) {
				location = last;
			}
		}
		// If no enabled provider has a fix, the request is not sent and the list stays as it was.
		if (location == null) {
			MyApplication.getInstance().showToast("无法获取您的位置");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// The coordinates are sent as decimal strings produced by String.valueOf(double).
		map.put("lng", String.valueOf(location.getLongitude()));
		map.put("lat", String.valueOf(location.getLatitude()));
		getList("/user/nearList", map);
	}

	@Override
	protected RequestReturnBean parseList(String json) {
		return NearListJson.getNearList(json);
	}
}

/*
 * Lists three connection choices (USB, Bluetooth and WiFi, in that order) and passes the tapped
 * row's index to MessageActivity. It then finishes, so the list drops out of the back stack.
 */
package com.gardetia.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.gardetia.util.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类名MainActivity
 * <p>
 * 功能说明：连接选则界面
 * 
 */
public class MainActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.getInstance().addActivity(this);
		setListAdapter();
	}

	/**
	 * onListItemClick
	 * <p>
	 * 功能说明：点击
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// 0->USB; 1->bluetooth ;2-->wifi
		
		Intent intent = new Intent();
		// TYPE 2 is the only case MessageActivity's init acts on. position is the raw row index,
		// which MessageActivity remaps to the link code LinkBWActivity expects.
		intent.putExtra("TYPE", 2);
		intent.putExtra("position", position);
		intent.setClass(this, MessageActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * setListAdapter
	 * <p>
	 * 功能说明：设置列表适配器
	 */
	private void setListAdapter() {
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		// Row order fixes the index sent on a tap: 0 for USB, 1 for Bluetooth, 2 for WiFi.
		mapList.add(getMap("使用USB连接电脑", R.drawable.png_connect_usb));
		mapList.add(getMap("使用蓝牙连接电脑", R.drawable.png_connect_bluetooth));
		mapList.add(getMap("使用WIFI连接电脑", R.drawable.png_connect_wifi));
		SimpleAdapter adapter = new SimpleAdapter(this, mapList,
				R.layout.connecter, new String[] { "title", "image" },
				new int[] { R.id.connecter_title, R.id.connecter_image });
		setListAdapter(adapter);
	}

	/**
	 * getMap
	 * <p>
	 * 功能说明：获取item
	 * <p>
	 * 参数说明
	 * @param title
	 * @param image
	 * @return Map<String,String>
	 */
	private Map<String, String> getMap(String title, int image) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("title", title);
		// The drawable id is stored as text; SimpleAdapter reads a numeric string bound to an
		// ImageView as an image resource id.
		map.put("image", String.valueOf(image));

		return map;
	}

	@Override
	public void finish() {
		super.finish();
	}

}

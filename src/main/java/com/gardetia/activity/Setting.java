/*
 * Keeps two in-memory flags shared through static fields, the A/B button layout and the microphone
 * state, and stores string settings in a private SharedPreferences file named "settings". The
 * gravity-sensor range works in a loop: showSenger reads the stored code through readSetting and
 * getSetting, and getSelectedIndex turns that code into a list position. On OK the chosen position
 * becomes a code again, sendSenserSetting sends it to the device and writeSetting stores it. Each
 * instance needs a Context for the dialog and for preferences.
 */
package com.gardetia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.gardetia.service.DataService;
import com.gardetia.service.wifi.DataServiceImpl;
import com.gardetia.util.AppContext;
import com.gardetia.util.DataSender;

/**
 * 设置
 * 
 */
public class Setting
{

	public static final int STICKA = 1;
	public static final int STICKB = 2;
	/**
	 * Kept only in memory and never written to preferences, so every start of the process begins
	 * with STICKA.
	 */
	private static int stickAB = STICKA;

	// 预设模式
	public static final String SETTING_KEY_MOUKEY_MODLE = "moukey.modle";
	public static final String SETTING_KEY_RACING_MODLE = "racing.modle";

	// 游戏警告
	public static final String SETTING_KEY_GAME_WARING = "game.waring";
	public static final String SETTING_VALUE_GAME_WARING_TRUE = "game.waring.true";
	public static final String SETTING_VALUE_GAME_WARING_FALSE = "game.waring.false";

	// 使用Wifi还是蓝牙或通用串口
	public static final String SETTING_KEY_WIFI_BLUETOOTH_USB = "wifi.or.bluetooth.usb";

	/**
	 * Kept only in memory; StickActivity reads it and flips it when the microphone is switched on
	 * or off.
	 */
	public static boolean microphoneState = false;
	// 重力感应
	private final byte SETTING_KEY_SENGER_RANGE_DEFAULT = 0x10;
	/**
	 * Range codes are stored as decimal strings, for example 0x20 becomes "32" and 0x40 becomes
	 * "64".
	 */
	private final byte SETTING_KEY_SENGER_RANGE_2G = 0x20;
	private final byte SETTING_KEY_SENGER_RANGE_4G = 0x40;

	public static int getStickAB()
	{
		return stickAB;
	}

	public static void setStickAB(int stickAB)
	{
		Setting.stickAB = stickAB;
	}

	private Context context;

	/**
	 * Index of the checked item, written by the list listener and read by the OK button.
	 */
	private int selected = 0;

	public Setting(Context context)
	{
		this.context = context;
	}

	/**
	 * Shows the three ranges with the stored one preselected. OK sends the chosen code to the
	 * device and then stores it. Both buttons, and leaving the dialog by the back key or a tap
	 * outside it, reset the AppContext clicked flag.
	 */
	public void showSenger()
	{
		final CharSequence[] items = { "默认量程", "最大量程2G", "最大量程4G" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("重力感应设置");
		// Taken from storage each time the dialog opens, so a choice the user did not confirm is
		// not kept.
		selected = getSelectedIndex();
		builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				selected = which;
			}

		});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				byte range = 0;
				switch (selected)
				{
				case 0:
					range = SETTING_KEY_SENGER_RANGE_DEFAULT;
					break;
				case 1:
					range = SETTING_KEY_SENGER_RANGE_2G;
					break;
				case 2:
					range = SETTING_KEY_SENGER_RANGE_4G;
					break;
				// Unreachable with three items, but it would leave range at 0.
				default:
					break;
				}

				// The code is stored even when the current service is neither wifi nor bluetooth
				// and nothing was sent.
				sendSenserSetting(range);
				writeSetting(range);
				dialog.dismiss();
				AppContext.getInstance().setClicked(false);
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Log.i("设置重力感应", "取消");
				dialog.dismiss();
				AppContext.getInstance().setClicked(false);
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				AppContext.getInstance().setClicked(false);
			}
		});
		builder.show();
	}

	/**
	 * 发送设置重力感应命令
	 */
	public void sendSenserSetting(byte range)
	{
		Log.i("Setting.sendSenserSetting", "发送重力感应:" + range);
		DataService dataService = AppContext.getInstance().getDataService();
		// The command byte depends on the transport: 0x0B over wifi and 0x0D over bluetooth. Any other
		// service type sends nothing.
		if (dataService instanceof DataServiceImpl)
			DataSender.send(DataSender.DATA_TYPE_SENSOR_SETTING_WIFI, range);
		else if (dataService instanceof com.gardetia.service.bluetooth.DataServiceImpl)
			DataSender.send(DataSender.DATA_TYPE_SENSOR_SETTING_BLUETOOTH, range);
	}

	/**
	 * Spins on the calling thread until more than time ms have passed, then sends; with time 200
	 * the caller is held for just over 200 ms.
	 */
	public void delaySendSenserSetting(final byte range, int time)
	{
		long frist = System.currentTimeMillis();
		while (true)
		{
			if (System.currentTimeMillis() - frist > time)
				break;
		}
		sendSenserSetting(range);
	}

	private void writeSetting(byte range)
	{
		setSetting("senser.range", String.valueOf(range));
		Log.v("Setting.writeSetting", "senser.range:" + range);
	}

	public byte readSetting()
	{
		// A missing key gives "16", which is the default code; Byte.parseByte reads back the
		// decimal strings that writeSetting stores.
		String range = getSetting("senser.range", String.valueOf(SETTING_KEY_SENGER_RANGE_DEFAULT));
		Log.v("Setting.readSetting", "senser.range:" + range);
		return Byte.parseByte(range);
	}

	// -------------所有设置共用--------------------

	private String setting = "settings";

	public void setSetting(String key, String value)
	{
		// commit writes synchronously before returning.
		SharedPreferences settings = context.getSharedPreferences(setting, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getSetting(String key, String defValue)
	{
		// Without a context the default range string comes back for any key, so readSetting can
		// still parse a value.
		if (context == null)
		{
			return String.valueOf(SETTING_KEY_SENGER_RANGE_DEFAULT);
		}
		SharedPreferences settings = context.getSharedPreferences(setting, Context.MODE_PRIVATE);
		return settings.getString(key, defValue);
	}

	private int getSelectedIndex()
	{
		int selected;
		// The byte fields can serve as case labels because they are final and set from constants;
		// any stored value other than the three codes selects item 0.
		switch (readSetting())
		{
		case SETTING_KEY_SENGER_RANGE_DEFAULT:
			selected = 0;
			break;
		case SETTING_KEY_SENGER_RANGE_2G:
			selected = 1;
			break;
		case SETTING_KEY_SENGER_RANGE_4G:
			selected = 2;
			break;
		default:
			selected = 0;

		}
		return selected;
	}

}

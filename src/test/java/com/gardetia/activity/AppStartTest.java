package com.gardetia.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Starts the app from its launcher entry and prints what its first screen shows (README's start command). */
public class AppStartTest extends AppTestCase {

	@Test
	public void launcherOpensTheLinkChooserWithItsThreeChoices() throws Exception {
		ListView list = startApp().getListView();
		String[] choices = { "使用USB连接电脑", "使用蓝牙连接电脑", "使用WIFI连接电脑" };
		assertEquals(choices.length, list.getCount());
		System.out.println("MainActivity: choose the link to the PC");
		for (int i = 0; i < choices.length; i++) {
			TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.connecter_title);
			assertEquals(choices[i], title.getText().toString());
			System.out.println("  " + i + ": " + title.getText());
		}
	}
}

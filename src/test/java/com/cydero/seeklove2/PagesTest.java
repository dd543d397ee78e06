/*
 * Robolectric tests of two app pages: the about page's header, version and description, and the
 * activities page loading a saved URL in its WebView. Both tests check that the header's back
 * button finishes the page.
 */
package com.cydero.seeklove2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void assertBackFinishes(Activity activity) {
		activity.findViewById(R.id.header_img_btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutShowsTitleVersionAndDescription() {
		AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

		assertEquals("关于", text(activity, R.id.header_tv_title));
		assertEquals("V54_1.6.4", text(activity, R.id.txt_about_ver));
		assertEquals(activity.getString(R.string.app_name_desc), text(activity, R.id.textView1));
		assertBackFinishes(activity);
	}

	@Test
	public void activitiesLoadsSavedUrlWithCommonParams() {
		ActivitiesActivity activity = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
		// With no saved activity_url, the page loads nothing.
		assertNull(shadowOf((WebView) activity.findViewById(R.id.wb_about_activities)).getLastLoadedUrl());

		// commit() writes synchronously, so the page built next reads the new value.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_config", Context.MODE_PRIVATE).edit()
				.putString("activity_url", "https://example.com/act").commit();
		activity = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.wb_about_activities);
		// The version and channel params follow the saved URL after '?', in the order
		// AppAsyncHttpHelper.FormatRequestParams puts them.
		assertEquals("https://example.com/act?versionCode=54&versionName=1.6.4&channel=xunaimain&innerVersionCode=2",
				shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// FLAG_SECURE must be set on the window, which keeps the page out of screenshots.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
		assertEquals("活动相关", text(activity, R.id.header_tv_title));
		assertBackFinishes(activity);
	}
}

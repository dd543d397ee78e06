/*
 * Shows a promotion page in a WebView with screenshots blocked. The URL comes from the user
 * config, with the app's standard request params appended as a query string. The back button
 * removes the activity through LokApp.
 */
package com.cydero.seeklove2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cj.lib.app.http.AsyncHttpHelper;
import com.cydero.seeklove2.application.LokApp;
import com.cydero.seeklove2.util.AppAsyncHttpHelper;

public class ActivitiesActivity extends BaseActivity {

	private TextView titleView;

	private ImageButton backButton;

	
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before setContentView, so the window is protected from the first frame.
		setSecureFlag();
		
		setContentView(R.layout.activity_activities);
		pageName = "活动相关";

		backButton = this.findViewById(R.id.header_img_btn_back);
		titleView = this.findViewById(R.id.header_tv_title);

		titleView.setText("活动相关");

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LokApp.getInstance().removeActivity(ActivitiesActivity.this);
			}
		});
		
		loadActivityPage();

	}

	private void setSecureFlag() {
		// 禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}
	
	private void loadActivityPage() {
		webView = findViewById(R.id.wb_about_activities);
		// JavaScript is turned on so scripts in the loaded page can run.
		webView.getSettings().setJavaScriptEnabled(true);
		
		String activityUrl = LokApp.getInstance().getUserConfigManager().getActivityUrl();
		// With a null or empty URL nothing is loaded, and the WebView stays blank.
		if (!TextUtils.isEmpty(activityUrl)) {
			// The params come from FormatRequestParams(null), are formatted by AsyncHttpHelper and
			// are joined to the configured URL after a literal "?".
			String url = activityUrl + "?" + AsyncHttpHelper.getParamFormatString(AppAsyncHttpHelper.FormatRequestParams(null)); 
			webView.loadUrl(url);
		}
		
	}

}

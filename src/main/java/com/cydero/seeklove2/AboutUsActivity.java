/*
 * Shows the about page with the app name description from LokApp and a version label built from
 * BuildConfig. The back button removes the activity through LokApp and logs an analytics event.
 */
package com.cydero.seeklove2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cj.xinhai.show.pay.util.UmengUtil;
import com.cydero.seeklove2.application.LokApp;

public class AboutUsActivity extends BaseActivity {

	private TextView titleView;
	private ImageButton backButton;
	
	private TextView versionView;
	private TextView descView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_us);

		pageName = "关于";

		backButton = findViewById(R.id.header_img_btn_back);
		titleView = findViewById(R.id.header_tv_title);
		
		versionView = findViewById(R.id.txt_about_ver);
		descView = findViewById(R.id.textView1);
		descView.setText(LokApp.getInstance().getAppNameDesc());
		
		StringBuilder sb = new StringBuilder();
		// With VERSION_CODE 54 and VERSION_NAME "1.6.4", the label reads "V54_1.6.4".
		sb.append("V").append(BuildConfig.VERSION_CODE).append("_").append(BuildConfig.VERSION_NAME);
		versionView.setText(sb);
		
		titleView.setText("关于");

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back is handled by LokApp.removeActivity instead of a direct finish(), and then
				// the tap is counted as an event.
				LokApp.getInstance().removeActivity(AboutUsActivity.this);
				
				UmengUtil.onEventTimes(AboutUsActivity.this, "AboutUsActivity_back", "关于返回");
			}
		});

	}

}

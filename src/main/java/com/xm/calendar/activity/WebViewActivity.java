/*
 * Shows one fixed web page under the title bar, with JavaScript enabled so the page's scripts run.
 */
package com.xm.calendar.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xm.calendar.R;

public class WebViewActivity extends BaseActivity {

	@ViewInject(R.id.webView)
	WebView webView;
	
	private final String URL = "http://companion-site.example"; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_webview);
		ViewUtils.inject(this);
		init();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		getAbTitleBar().setTitleText("示例网站");
		webView.getSettings().setJavaScriptEnabled(true);
		// Returning false from shouldOverrideUrlLoading makes the WebView load each clicked link
		// itself instead of passing it to another app.
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
			
		});
		webView.loadUrl(URL);
	}
		
}

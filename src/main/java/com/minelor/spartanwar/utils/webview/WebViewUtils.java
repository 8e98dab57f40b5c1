/*
 * Keeps at most one WebView on the game layout, sized and placed from game coordinates scaled
 * through DeviceInfo, and loads either inline HTML or a URL into it; other calls hide, move,
 * destroy it or switch it to a software layer. It also carries a page's file-upload requests to a
 * system content chooser: the chrome client stores the page's callback in a static field and
 * starts the chooser with a request code. The activity must pass the result to
 * handleActivityResult, which hands the chosen Uri to the matching callback and clears it. All
 * state is static, so every caller shares the one WebView and the pending callbacks.
 */
package com.minelor.spartanwar.utils.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;

import java.lang.reflect.Method;

public class WebViewUtils {
	private static final boolean DEBUG = false;
	private static final String TAG = "WebViewUtils";
	
	private static WebView mWebView = null;
	/**
	 * Single-Uri callback stored by the openFileChooser overloads and answered under
	 * RESULT_CODE_ICE_CREAM.
	 */
	private static ValueCallback<Uri> mUploadMessage;
	private static final int RESULT_CODE_ICE_CREAM = 11102;

	/**
	 * Array callback stored by onShowFileChooser and answered under REQUEST_CODE_LOLLIPOP.
	 */
	private static ValueCallback<Uri[]> mFilePathCallback;
	private static String mCameraPhotoPath;
	public static final int REQUEST_CODE_LOLLIPOP = 11101;
	
	//***********************************************************************
	// 为mWebView赋值
	//***********************************************************************
	private static void initWebview(int x, int y, int w, int h){

		// Only one WebView exists at a time. Any existing one is taken off the layout and destroyed
		// before a new one is made.
		if(mWebView!=null){
			GameActivity.gameActivity.getGameLayout().removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}

		mWebView = new WebView(GameActivity.gameActivity);
		
		// Game units become pixels through the scale factors. Example: w = 201 with a width scale
		// of 1.5 gives 301.5, which the int cast truncates to 301.
		int webViewWidth = (int)(w * DeviceInfo.getWidthScale());
		int webViewHeight = (int)(h * DeviceInfo.getHeightScale());
		
		int webViewStartX = (int)(x * DeviceInfo.getWidthScale());
		int webViewStartY = (int)(y * DeviceInfo.getHeightScale());
		
		RelativeLayout.LayoutParams  params = 
				new RelativeLayout.LayoutParams(webViewWidth, webViewHeight);
		params.leftMargin = webViewStartX;
		params.topMargin = webViewStartY;
		
		// The alpha byte is zero, so the background is fully transparent and the game shows
		// through empty parts of the page.
		mWebView.setBackgroundColor(0x00ffffff);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		
		// Load errors are only logged; nothing is shown to the player and the WebView stays in
		// place.
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				
				DebugUtil.LogErr(TAG, 
						String.format(
								"WebView onReceivedError, errorCode: %d," + 
								" description: %s, failingUrl: %s",
								errorCode,
								description,
								failingUrl));
				
			}
			
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
		});
		
		// 处理网页中的文件上传选择
		mWebView.setWebChromeClient(new WebChromeClient() {
			// These openFileChooser overloads carry no @Override; each stores the single-Uri
			// callback and opens a chooser under RESULT_CODE_ICE_CREAM.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				GameActivity.gameActivity.startActivityForResult(
						Intent.createChooser(i, "File Chooser"), 
						RESULT_CODE_ICE_CREAM);
			}

			// The raw ValueCallback is assigned to the typed field unchecked, and acceptType is
			// ignored in favour of any file type.
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg; 
				Intent i = new Intent(Intent.ACTION_GET_CONTENT); 
				i.addCategory(Intent.CATEGORY_OPENABLE); 
				i.setType("*/*"); 
				GameActivity.gameActivity.startActivityForResult(Intent.createChooser(i, "File Browser"),
						RESULT_CODE_ICE_CREAM); 
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg; 
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE); 
				i.setType("image/*"); 
				GameActivity.gameActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"),
						RESULT_CODE_ICE_CREAM);
			}

			// A callback still pending is first answered with null, so that earlier request ends
			// as cancelled instead of waiting forever. Returning true tells the WebView the app
			// will answer filePathCallback itself.
			public boolean onShowFileChooser(
					WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				if (mFilePathCallback != null) {
					mFilePathCallback.onReceiveValue(null);
				}
				mFilePathCallback = filePathCallback;

				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE); 
				i.setType("*/*");
				GameActivity.gameActivity.startActivityForResult(Intent.createChooser(i, "File Browser"),
						REQUEST_CODE_LOLLIPOP);
				return true;
			}
		});
		
		// The view goes on the layout only after it is fully configured, placed by the margins
		// computed above.
		GameActivity.gameActivity.getGameLayout().addView(mWebView, params);
	}
	
	//***********************************************************************
	// 创建webview并加载HTML
	// @param HTML			要加载的HTML源代码
	// @param webViewX		创建的webview的x坐标
	// @param webViewY		创建的webview的y坐标
	// @param webViewWidth	创建的webview的宽度
	// @param webViewHeight	创建的webview的高度
	//***********************************************************************
	public static void createWebView(String HTML,
									 int webViewX,
									 int webViewY,
									 int webViewWidth,
									 int webViewHeight) {

		initWebview(webViewX, webViewY, webViewWidth, webViewHeight);
		
		// The HTML is loaded with a null base URL.
		mWebView.loadDataWithBaseURL(null, HTML, "text/html", "UTF-8", null);
	}
	
	//***********************************************************************
	// 创建并打开webview
	// @param url			url
	// @param webViewX
	// @param webViewY
	// @param webViewWidth
	// @param webViewHeight
	//***********************************************************************
	public static void openWebview(String url,
								   int webViewX,
								   int webViewY,
								   int webViewWidth,
								   int webViewHeight){
		
		initWebview(webViewX, webViewY, webViewWidth, webViewHeight);
		
		mWebView.loadUrl(url);
	}
	
	//***********************************************************************
	// 利用反射将mWebView的图层类型设为软件渲染
	//***********************************************************************
	public static void setLayerTypeToSoftware() {
		// setLayerType exists from Honeycomb on and is looked up through reflection; nothing
		// happens on older builds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Method methodSetLayerType = 
						mWebView.getClass().getMethod("setLayerType", int.class, Paint.class);
				// If no WebView exists, the null dereference is caught here and only logged.
				methodSetLayerType.invoke(mWebView, View.LAYER_TYPE_SOFTWARE, null);
			} catch (Exception e) {
				DebugUtil.LogException(TAG, e);
			}
		}
	}
	
	//***********************************************************************
	// 隐藏和显示WebView
	//***********************************************************************
	public static void hideWebView(boolean isHide) {
		if (mWebView != null) {
			if (isHide) {
				// INVISIBLE keeps the view's space and size in the layout.
				mWebView.setVisibility(View.INVISIBLE);
			} else {
				mWebView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//***********************************************************************
	// 释放WebView
	//***********************************************************************
	public static void destroyWebView() {
		if(mWebView != null){
			GameActivity.gameActivity.getGameLayout().removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
	}
	
	//***********************************************************************
	// 移动WebView位置
	// @param x				WebView左上角x坐标
	// @param y				WebView左上角y坐标
	//***********************************************************************
	public static void moveWebView(int x, int y) {
		if (mWebView != null) {
			RelativeLayout.LayoutParams layoutParams = 
					(RelativeLayout.LayoutParams) mWebView.getLayoutParams();
			// Only the position changes, scaled the same way as in initWebview; the size is left
			// as it was.
			layoutParams.leftMargin = (int)(x * DeviceInfo.getWidthScale());
			layoutParams.topMargin = (int)(y * DeviceInfo.getHeightScale());
			mWebView.setLayoutParams(layoutParams);
		}
	}

	// 处理上传文件选择后的返回
	public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes other than these two are ignored.
		switch(requestCode){
			case REQUEST_CODE_LOLLIPOP:
				// Stays null unless the result is RESULT_OK with a Uri, so a cancelled chooser
				// gives the page null.
				Uri[] results = null;
				// Check that the response is a good one
				if (resultCode == Activity.RESULT_OK) {
					if (data == null) {
						// If there is not data, then we may have taken a photo
						if (mCameraPhotoPath != null) {
							results = new Uri[]{Uri.parse(mCameraPhotoPath)};
						}
					} else {
						String dataString = data.getDataString();
						if (dataString != null) {
							results = new Uri[]{Uri.parse(dataString)};
						}
					}
				}
				mFilePathCallback.onReceiveValue(results);
				// Cleared after its one answer so a later onShowFileChooser does not answer it
				// again.
				mFilePathCallback = null;
				break;
			case RESULT_CODE_ICE_CREAM:
			Uri resultIceCream = null;
			if (data != null) {
				// resultCode is not checked here: any returned data supplies its Uri, and no data
				// gives the page null.
				resultIceCream = data.getData();
			}
			mUploadMessage.onReceiveValue(resultIceCream);
			mUploadMessage = null;
				break;

		}
	}
}

/*
 * Presents a web page inside the app: a WebView fills the space above a 1dp separator and a
 * toolbar of five equal-width buttons for back, forward, reload, open externally and exit. Links
 * are followed in the same WebView. Each finished page updates whether back and forward are
 * enabled and is reported to the PageListener along with whether it is the first page this view
 * finished. Exit finishes the hosting Activity.
 */
package com.dorlavan.adsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dorlavan.adsdk.util.Logger;
import com.dorlavan.adsdk.util.ResourceUtils;
import com.dorlavan.adsdk.util.ViewUtils;

public class BrowserView extends LinearLayout implements View.OnClickListener{
	
	/**
	 * Cleared after the first onPageFinished, so only that callback reports true.
	 */
	private boolean firstLoad=true;//第一次加载web页面
	private ImageButton backButton;
	private ImageButton forwardButton;
	private ImageButton refreshButton;
	private ImageButton openButton;
	private ImageButton exitButton;
	/**
	 * Used to launch the external viewer and to finish the activity on exit.
	 */
	private Context context;
	private WebView webView;
	private LinearLayout toolbar;
	
	private PageListener listener=null;
	
	/*
	 * 应用以内页面打开
	 */
	public BrowserView(Context context,String url,PageListener listener){
		super(context);
		this.context=context;
		this.listener=listener;
		this.setOrientation(LinearLayout.VERTICAL);
		
		webView=new WebView(context);
		firstLoad=true;

		webView.loadUrl(url);
		webView.setWebViewClient(getWebViewClient());
		this.addView(webView,new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));//挤占剩余的空间
		
		//分隔线
		View view=new View(context);
		view.setBackgroundColor(Color.parseColor("#ececec"));
		this.addView(view,LinearLayout.LayoutParams.MATCH_PARENT,(int)ViewUtils.dipToPx(1, context));
		
		toolbar=new LinearLayout(context);
		
		// Falls back to a plain white toolbar when the background image cannot be loaded.
		Drawable drawable=loadDrawable("appx_bg.9");
		if(drawable==null){
			toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
			toolbar.setBackgroundDrawable(drawable);
		}
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		
		initButtons(context);
		
		this.addView(toolbar,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Back and forward start disabled and are enabled only from onPageFinished. Each button has
	 * weight 1, so the five share the toolbar width evenly, and a transparent background, so only
	 * the state image shows.
	 */
	private void initButtons(Context context){
		backButton=new ImageButton(context);
		backButton.setBackgroundColor(0);
		backButton.setEnabled(false);
		backButton.setOnClickListener(this);
		backButton.setImageDrawable(createButtonDrawable("appx_pre_off", "appx_pre_on", "appx_pre"));
		toolbar.addView(backButton,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		
		forwardButton=new ImageButton(context);
		forwardButton.setEnabled(false);
		forwardButton.setBackgroundColor(0);
		forwardButton.setOnClickListener(this);
		forwardButton.setImageDrawable(createButtonDrawable("appx_next_off", "appx_next_on", "appx_next"));
		toolbar.addView(forwardButton,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		
		refreshButton=new ImageButton(context);
		refreshButton.setOnClickListener(this);
		refreshButton.setBackgroundColor(0);
		refreshButton.setImageDrawable(createButtonDrawable(null, "appx_refresh_on", "appx_refresh"));
		toolbar.addView(refreshButton,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		
		openButton=new ImageButton(context);
		openButton.setOnClickListener(this);
		openButton.setBackgroundColor(0);
		openButton.setImageDrawable(createButtonDrawable(null, "appx_out_on", "appx_out"));
		toolbar.addView(openButton,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		
		exitButton=new ImageButton(context);
		exitButton.setOnClickListener(this);
		exitButton.setBackgroundColor(0);
		exitButton.setImageDrawable(createButtonDrawable(null, "appx_exit_on", "appx_exit"));
		toolbar.addView(exitButton,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
	}
	
	/**
	 * StateListDrawable picks the first entry whose states match, so order matters: disabled
	 * first, then any unpressed state, then pressed and enabled. When offRes is null, a disabled
	 * button falls through to the normal image.
	 */
	private StateListDrawable createButtonDrawable(String offRes,String onRes,String normalRes){
		StateListDrawable drawable=new StateListDrawable();
		//disabled
		if(offRes!=null){
			drawable.addState(new int[]{-android.R.attr.state_enabled}, new BitmapDrawable(getResources(), ResourceUtils.loadDensityBitmap(offRes, this, getResources())));
		}
		//enabled,no press
		drawable.addState(new int[]{-android.R.attr.state_pressed}, new BitmapDrawable(getResources(),ResourceUtils.loadDensityBitmap(normalRes, this, getResources())));
		//enabled,press
		drawable.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, new BitmapDrawable(getResources(),ResourceUtils.loadDensityBitmap(onRes, this, getResources())));
		return drawable;
	}

	private Drawable loadDrawable(String path){
		Resources res=getResources();
		Bitmap bitmap=ResourceUtils.loadDensityBitmap(path, this, res);
		return ViewUtils.toDrawable(bitmap,res);
	}
	
	private WebViewClient getWebViewClient(){

		return new WebViewClient(){
			// Loads every followed link in this WebView and returns true to mark the navigation as
			// handled here.
			public boolean shouldOverrideUrlLoading(WebView view,String url){
				view.loadUrl(url);
				return true;
			}
			
			public void onPageStarted(WebView view,String url,Bitmap favicon){
				Logger.log("innerbrower executeThread to load url:"+url);
			}
			
			// Reading canGoBack and canGoForward after each page keeps the arrows in step with the
			// history.
			public void onPageFinished(WebView view,String url){
				backButton.setEnabled(view.canGoBack());
				forwardButton.setEnabled(view.canGoForward());

				if(listener!=null){
					listener.onPageFinished2(url, firstLoad);
				}
				
				// Changed only after the listener call, so the first page is reported as the first
				// load.
				if(firstLoad){
					firstLoad=false;
				}
			}
		};
	}
	
	public WebView getWebView(){
		return webView;
	}
	
	public interface PageListener{
		/**
		 * 当webview加载完成一个页面时回调。
		 * @param url 当前webview打开的url地址
		 * @param isFirstLoad 是否为本视图第一次加载完成
		 */
		public void onPageFinished2(String url,boolean isFirstLoad);
	}

	@Override
	public void onClick(View view) {
		if(view==backButton){
			onBackClick(view);
		}else if(view==forwardButton){
			onForwardClick(view);
		}else if(view==refreshButton){
			onRefreshClick(view);
		}else if(view==openButton){
			onOpenClick(view);
		}else if(view==exitButton){
			onExitClick(view);
		}
	}
	
	protected void onBackClick(View view){
		if(webView.canGoBack()){
			webView.goBack();
		}
	}
	
	protected void onForwardClick(View view){
		if(webView.canGoForward()){
			webView.goForward();
		}
	}
	
	protected void onRefreshClick(View view){
		webView.reload();
	}
	
	/**
	 * Hands the current URL to whatever app handles ACTION_VIEW; does nothing while the WebView
	 * has no URL.
	 */
	protected void onOpenClick(View view){
		Intent intent=new Intent(Intent.ACTION_VIEW);
		String url=webView.getUrl();
		if(url==null){
			return;
		}
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}
	
	/**
	 * Requires the view to have been built with an Activity context; the cast fails otherwise.
	 */
	protected void onExitClick(View view){
		Activity activity=(Activity)context;
		activity.finish();
	}
}

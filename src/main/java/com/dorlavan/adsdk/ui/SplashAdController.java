/*
 * Drives a full-screen splash ad activity through ActivityController callbacks. onCreate builds
 * the window and views, schedules the activity to finish after the first item's duration, starts a
 * once-a-second countdown label when that item allows it, and shows the first ad view that loads.
 * onPause stops both timers, onResume reschedules them from the seconds already counted, and each
 * reports all items to AdRequestManager. onDestroy drops its references.
 */
package com.dorlavan.adsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavan.adsdk.model.AdItem;
import com.dorlavan.adsdk.flow.AdRequestManager;
import com.dorlavan.adsdk.uikit.ActivityController;
import com.dorlavan.adsdk.util.ViewUtils;

import java.util.ArrayList;

public class SplashAdController extends ActivityController.ControllerCallback{

	private Activity activity;
	private RelativeLayout rootLayout;
	private RelativeLayout bottomBar;
	private TextView skipText;
	/**
	 * Seconds counted so far; onResume uses it to compute the time left.
	 */
	private int second=0;
	private Handler timerHandler=new Handler();
	private Handler finishHandler=new Handler();
	private Runnable finishRunnable;
	private Runnable tickRunnable;
	private AdRequestManager adData;
	
	public SplashAdController(AdRequestManager requestData){
		this.adData=requestData;
	}
	
	/**
	 * Builds a clickable view for every item that loads, each opening its item through
	 * adData.showAd, but shows only the first one. The bottom bar is re-added after clearing so it
	 * stays above the ad.
	 */
	public void showAds(){
		ArrayList<AdItem> items=adData.items;
		ArrayList<View> views=new ArrayList<View>();
		for(final AdItem item : items){
			View adView=ViewUtils.loadView(item.getLink(), adData.activity, this);
			if(adView!=null){
				adView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view){
						adData.showAd(item,true);
					}
				});
				ViewUtils.setScaleType2(adView, ImageView.ScaleType.FIT_XY);
				views.add(adView);
			}
		}
		
		rootLayout.removeAllViews();
		if(views.size()>=1){
			rootLayout.addView(views.get(0),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		}
		if(bottomBar!=null){
			rootLayout.addView(bottomBar);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState, Activity activity){
		super.onCreate(savedInstanceState, activity);
		this.activity=activity;
		// Must run before the countdown setup, which writes to skipText, and before showAds, which
		// fills rootLayout.
		initViews();
		finishRunnable=new Runnable(){
			@Override
			public void run(){
				if(SplashAdController.this.activity!=null){
					SplashAdController.this.activity.finish();
				}
			}
		};
		// Finishes the activity after the full duration, e.g. 5000 ms for a 5 second item, whether
		// or not the countdown runs.
		finishHandler.postDelayed(finishRunnable,getDuration()*1000);
		
		if(hasCountdown()){
			skipText.setText(String.format("%s 秒 跳过", getDuration()-second));
			// Each tick counts one second and reposts itself; with duration 5 the label reads 5,
			// 4, 3, 2, 1 and the fifth tick finishes the activity.
			tickRunnable=new Runnable(){
				@Override
				public void run(){
					second++;
					if(second>=getDuration()){
						//自动结束
						if(SplashAdController.this.activity!=null){
							SplashAdController.this.activity.finish();
						}
					}else{
						skipText.setText(String.format("%s 秒 跳过", getDuration()-second));
						timerHandler.postDelayed(this, 1000);
					}
				}
			};
			timerHandler.postDelayed(tickRunnable,1000);
		}
		showAds();
	}
	
	@Override
	public void onPause(){
		// Stopping both handlers keeps the activity from finishing and the label from ticking
		// while paused.
		timerHandler.removeCallbacksAndMessages(null);
		finishHandler.removeCallbacksAndMessages(null);
		adData.reportAll(adData.items, 4);
		super.onPause();
	}
	
	@Override
	public void onDestroy(){
		this.adData=null;
		this.activity=null;
		this.rootLayout=null;
		this.bottomBar=null;
		this.timerHandler=null;
		this.finishHandler=null;
		this.skipText=null;
		super.onDestroy();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Clears any pending callbacks so none run twice, then reposts the finish with only the
		// time left, e.g. paused at second 2 of 5 gives 3000 ms.
		if(finishRunnable!=null){
			timerHandler.removeCallbacksAndMessages(null);
			finishHandler.removeCallbacksAndMessages(null);
			finishHandler.postDelayed(finishRunnable,(getDuration()-second)*1000);
			if(tickRunnable!=null){
				timerHandler.postDelayed(tickRunnable,1000);
			}
		}
		adData.reportAll(adData.items, 2);
	}
	
	@Override
	public boolean isBackBlocked(){
		return !isSkippable();
	}
	
	/**
	 * Duration in seconds from the first item's expire time, truncated to int; 5 when there are no
	 * items.
	 */
	private int getDuration(){
		if(adData.hasItems()){
			AdItem firstAd=adData.items.get(0);
			return (int) firstAd.getExpireTime();
		}
		return 5;
	}
	
	/**
	 * Whether the countdown shows follows isClickable of the first item; false when there are no
	 * items.
	 */
	private boolean hasCountdown(){
		if(adData.hasItems()){
			AdItem firstAd=adData.items.get(0);
			return firstAd.isClickable();
		}
		return false;
	}
	
	private boolean isSkippable(){
		if(adData.hasItems()){
			AdItem firstAd=adData.items.get(0);
			return firstAd.isClosable();
		}
		return false;
	}
	
	private  void initViews(){
		// The window feature has to be requested before setContentView below, or Android throws.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Context context=activity;
		rootLayout=new RelativeLayout(context);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	
		rootLayout.setBackgroundColor(Color.WHITE);
		this.activity.setContentView(rootLayout);
		
		// A full-width 30dp bar with 10dp margins; with no position rule it sits at the top of
		// rootLayout.
		bottomBar=new RelativeLayout(context);
		RelativeLayout.LayoutParams bottomParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(context,30));
		bottomParams.setMargins(dpToPx(context,10), dpToPx(context,10), dpToPx(context,10), dpToPx(context,10));
		bottomBar.setLayoutParams(bottomParams);
		bottomBar.setBackgroundColor(Color.TRANSPARENT);
		rootLayout.addView(bottomBar);
		
		if(hasCountdown()){
			skipText=new TextView(context);
			RelativeLayout.LayoutParams skipParams=new RelativeLayout.LayoutParams(dpToPx(context,80), 
					ViewGroup.LayoutParams.MATCH_PARENT);
			skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			skipText.setLayoutParams(skipParams);
			skipText.setGravity(Gravity.CENTER);
			skipText.setTextSize(13);
			skipText.setTextColor(Color.WHITE);
			GradientDrawable drawable=new GradientDrawable();
			drawable.setCornerRadius(dpToPx(context,3));
			drawable.setColor(Color.parseColor("#7f000000"));
			skipText.setBackgroundDrawable(drawable);
			bottomBar.addView(skipText);
			skipText.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					activity.finish();
				}
			});
		}
		
		if(isSkippable()){
			Button openButton=new Button(context);
			RelativeLayout.LayoutParams buttonParams=new RelativeLayout.LayoutParams(dpToPx(context,50), 
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Like the countdown label, the button aligns to the right edge; since it is added
			// later, it draws over the label when both exist.
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			openButton.setLayoutParams(buttonParams);
			openButton.setText("跳过");
			openButton.setTextColor(Color.BLACK);
			openButton.setTextSize(13);
			openButton.setPadding(1, 1, 1, 1);
			GradientDrawable drawable=new GradientDrawable();
			drawable.setStroke(dpToPx(context,1), Color.BLACK);
			drawable.setCornerRadius(dpToPx(context,3));
			drawable.setColor(Color.TRANSPARENT);
			openButton.setBackgroundDrawable(drawable);
			openButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					activity.finish();
				}
			});
			bottomBar.addView(openButton);
		}
	}
	
	/**
	 * Truncates rather than rounds, e.g. 4.5 pixels becomes 4.
	 */
	private int dpToPx(Context context,int dip){
		float result=ViewUtils.dipToPx(dip, context);
		return (int) result;
	}
}

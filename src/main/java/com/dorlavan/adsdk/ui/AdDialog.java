/*
 * Shows an ad in an untitled dialog sized to the given width and height, shrunk proportionally
 * when the screen is smaller, with an optional close view pinned top-right over the content. A
 * single view goes in through setAdContent; several go through setAdViews, which builds a
 * swipeable pager with a dot indicator. The DialogListener hears about closing, by close view or
 * back key, and about the page shown, with page 0 reported when the dialog attaches to its window.
 */
package com.dorlavan.adsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlavan.adsdk.flow.ResourceCache;
import com.dorlavan.adsdk.util.DeviceInfo;
import com.dorlavan.adsdk.util.ViewUtils;

import java.util.ArrayList;

public class AdDialog extends Dialog{

	private RelativeLayout contentLayout;
	private View closeView;
	private DialogListener listener;
	private boolean scaled;//是否经过微调了
	private int width=300,height=250;
	/**
	 * Largest aspect-ratio difference that fitImageScale still treats as a match.
	 */
	private final double tolerance=0.0001;//默认选定精度
	
	public AdDialog(Context context,DialogListener listener,int width,int height) {
		super(context, android.R.style.Theme_Holo_DialogWhenLarge_NoActionBar);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//需要在setContentView前调用
		this.setCanceledOnTouchOutside(false);
		this.width=width;
		this.height=height;
		// Runs after width and height are assigned because it reads them to size the window.
		setupWindow(context, false);
		scaled=false;
		this.listener=listener;
		
		contentLayout=new RelativeLayout(context);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	
		contentLayout.setBackgroundColor(Color.WHITE);
		this.setContentView(contentLayout);
		
		//载入关闭按钮View
		closeView=ViewUtils.loadView(ResourceCache.getInstance().getCloseIconPath(),context,this);
		if(closeView!=null){
			closeView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view){
					dismiss();
					notifyClose();
				}
			});
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeView.setLayoutParams(params);
			contentLayout.addView(closeView);
		}
	}
	
	@Override
	public void onBackPressed(){
		// The default handling cancels the dialog; the listener is then told, just as for the
		// close view.
		super.onBackPressed();
		notifyClose();
	}
	
	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		if(listener!=null){//执行第一屏的显示。（翻页时回调）
			listener.onPageSelected3(0);
		}
	}
	
	private void notifyClose(){
		if(listener!=null){
			listener.onClose();
		}
	}
	
	/**
	 * With owner false, fits the dialog inside the screen while keeping its aspect ratio: 300x250
	 * on a 240x400 screen gives ratio min(1.6, 0.8) = 0.8, so 240x200, truncated to ints. With
	 * owner true, only binds the dialog to the context, which must then be an Activity.
	 */
	private void setupWindow(Context context,boolean owner){
		Window window=this.getWindow();
		if(owner){
			this.setOwnerActivity((Activity) context);
		}else{
			float screenWidth=DeviceInfo.getScreenWidth(context);
			float screenHeight=DeviceInfo.getScreenHeight(context);
			if(screenHeight<height || screenWidth<width){
				//如果设备窗口宽高小于对话框宽高时做等比例缩小
				float ratio=Math.min(screenHeight/height, screenWidth/width);
				width*=ratio;
				height*=ratio;
			}
			WindowManager.LayoutParams lp=window.getAttributes();
			lp.width=width;
			lp.height=height;
			window.setAttributes(lp);
		}
	}
	
	/**
	 * Stretches the image with FIT_XY only when its aspect ratio matches the dialog's within
	 * tolerance, so filling cannot visibly distort it: a 600x500 image in a 300x250 dialog gives
	 * 1.2 against 1.2.
	 */
	private void fitImageScale(ImageView imageView){
		Drawable drawable=imageView.getDrawable();
		double drawableWidth=drawable.getIntrinsicWidth();
		int drawableHeight=drawable.getIntrinsicHeight();
		if(drawableHeight==0){//避免除数为0发生异常
			return;
		}
		double specRatio=((double)width)/((double)height);
		double sizeRatio=drawableWidth/drawableHeight;
		if(-tolerance<=(specRatio-sizeRatio) && (specRatio-sizeRatio)<=tolerance){//宽高比差不多，微调宽高比
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
	
	public void setAdContent(View view){
		// This also drops the close view, which is re-added last so it draws above the ad.
		contentLayout.removeAllViews();
		if(view!=null){
			contentLayout.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			
			if(!scaled && ImageView.class.isInstance(view)){
				fitImageScale((ImageView) view);
			}
		}
		if(closeView!=null){
			contentLayout.addView(closeView);
		}
	}
	
	/**
	 * Null or empty lists change nothing; a single view goes through setAdContent.
	 */
	public void setAdViews(final ArrayList<View> views){
		if(views!=null && views.size()>0){
			if(views.size()==1){
				setAdContent(views.get(0));
			}else{
				contentLayout.removeAllViews();
				if(closeView!=null){
					contentLayout.addView(closeView);
				}
				final IndicatorView indicator=new IndicatorView(getContext());
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				indicator.setLayoutParams(params);
				contentLayout.addView(indicator);
				indicator.setCount(views.size());
				
				ViewPager bannerPager=new ViewPager(getContext());
				RelativeLayout.LayoutParams parentParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				parentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				parentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				bannerPager.setLayoutParams(parentParams);
				// Index 0 puts the pager beneath the close view and indicator, so they draw on top
				// of it.
				contentLayout.addView(bannerPager,0);
				
				bannerPager.setAdapter(new PagerAdapter() {

					@Override
					public boolean isViewFromObject(View view, Object arg1) {
						return view==arg1;
					}

					@Override
					public int getCount() {
						return views.size();
					}
					
		            @Override
		            public void destroyItem(View container, int position, Object object) {
		                ((ViewPager)container).removeView((View)object);
		            }
		            
		            @Override
		            public Object instantiateItem(View container, int position) {  
		                // Pages are the caller's own views, so each must have no other parent when
		                // paged in.
		                View view= views.get(position);  
		                ((ViewPager)container).addView(view, 0);  
		                return view;  
		            } 
		            
		        }); 
				
				bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

					@Override
					public void onPageSelected(int position) {
						// ViewPager does not report the initial page here, hence the page 0 call
						// in onAttachedToWindow.
						indicator.setCurrent(position);
						if(listener!=null){
							listener.onPageSelected3(position);
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						
					}
				}); 
			}
		}
	}

	public interface DialogListener{
		public void onClose();
		public void onPageSelected3(int position);
	}
}

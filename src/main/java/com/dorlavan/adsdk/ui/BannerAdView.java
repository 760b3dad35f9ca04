/*
 * Hosts banner ad content: a single view fills the layout, while several views go into a ViewPager
 * with a dot indicator along the bottom. A BannerListener hears page changes and, through the
 * attached flag, one visibility event per attach and per detach. Static helpers turn fixed dp
 * sizes into banner pixel sizes.
 */
package com.dorlavan.adsdk.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlavan.adsdk.util.ViewUtils;

import java.util.ArrayList;

public class BannerAdView extends RelativeLayout{
	
	public BannerListener listener;
	/**
	 * Set on attach and cleared on detach, so repeated calls send no duplicate visibility events.
	 */
	public boolean attached = false;

	public BannerAdView(Context context){
		super(context);
	}
	
	public void clearViews(){
		this.removeAllViews();
	}

	/**
	 * Null or empty lists leave current children untouched. Several views replace all children;
	 * the pager is inserted at index 0 so the indicator draws over it.
	 */
	public void setViews(final ArrayList<View> views){
		if(views!=null && views.size()>0){
			if(views.size()==1){
				showView(views.get(0));
			}else{
				this.removeAllViews();
				final IndicatorView indicator=new IndicatorView(getContext());
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(ALIGN_PARENT_BOTTOM);
				params.addRule(CENTER_HORIZONTAL);
				indicator.setLayoutParams(params);
				this.addView(indicator);
				indicator.setCount(views.size());
				
				ViewPager bannerPager=new ViewPager(getContext());
				RelativeLayout.LayoutParams parentParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				parentParams.addRule(ALIGN_PARENT_LEFT);
				parentParams.addRule(ALIGN_PARENT_TOP);
				bannerPager.setLayoutParams(parentParams);
				this.addView(bannerPager,0);
				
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
		                // Pages are the caller's own views, added to the pager directly, so they
		                // must have no other parent.
		                View view= views.get(position);  
		                ((ViewPager)container).addView(view, 0);  
		                return view;  
		            } 
		            
		        }); 
				
				bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

					@Override
					public void onPageSelected(int position) {
						// Moves the dots before telling the listener the new page index.
						indicator.setCurrent(position);
						if(listener!=null){
							listener.onPageSelected2(position);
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
	
	/**
	 * Adds the view to fill the layout without removing existing children; call clearViews first
	 * to replace the content.
	 */
	public void showView(View view){
		addView(view,RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}
	
	private int dpToPx(int dip){
		float result=ViewUtils.dipToPx(dip, getContext());
		// Adding 0.5 before truncation rounds to the nearest pixel for non-negative values, e.g.
		// 2.6 becomes 3.
		return (int) (result+0.5f);
	}
	
	/**
	 * BANNER_WIDTH and BANNER_HEIGHT are the banner size in dp read by the static helpers below.
	 */
	private enum AdSize{
		BANNER_WIDTH(320),
		BANNER_HEIGHT(50),
		TEXT_SIZE_TITLE(16),
		TEXT_SIZE_SUB(14),
		PER_TIME(5000);
		
		private int value;
		AdSize(int value){
			this.value=value;
		}
	}
	
	/**
	 * Uses the parent's current width when useFullWidth is set, otherwise 320dp rounded to pixels,
	 * e.g. 480 at density 1.5. A parent not yet laid out reports width 0.
	 */
	public static int getBannerWidth(ViewGroup parent,boolean useFullWidth){
		float result=useFullWidth ? parent.getWidth() : ViewUtils.dipToPx(AdSize.BANNER_WIDTH.value, parent.getContext());
		return (int) (result+0.5);
	}
	
	/**
	 * 50dp rounded to pixels, e.g. 75 at density 1.5.
	 */
	public static int getBannerHeight(ViewGroup parent){
		float result=ViewUtils.dipToPx(AdSize.BANNER_HEIGHT.value, parent.getContext());
		return (int) (result+0.5);
	}
	
	public interface BannerListener {
		public void onPageSelected2(int page);
		public void onVisibilityChanged(boolean visible);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(!attached){//第一次显示
			attached=true;
			if(listener!=null){
				listener.onVisibilityChanged(true);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(attached){
			attached=false;
			if(listener!=null){
				listener.onVisibilityChanged(false);
			}
		}
	}
}

/*
 * Draws a row of page dots with one marked as current, sized from dp constants. Bitmap dots are
 * used when both indicator images load; otherwise it draws filled circles in dark and light grey.
 * setCount changes the measured width, while setCurrent only redraws.
 */
package com.dorlavan.adsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.dorlavan.adsdk.util.ResourceUtils;
import com.dorlavan.adsdk.util.ViewUtils;

public class IndicatorView extends View{

	private int count=0;
	/**
	 * Index of the highlighted dot, kept within 0 to count-1 by setCurrent.
	 */
	private int current=0;
	private Bitmap normalBitmap=null;
	private Bitmap selectedBitmap=null;
	private Paint selectedPaint=null;
	private Paint normalPaint=null;
	private Rect srcRect;
	private Rect dstRect;
	private int dotSize;
	private int dotSpacing;
	private int dotTop;
	
	
	public IndicatorView(Context context) {
		super(context);
		initResources(context);
	}
	
	public void setCount(int count){
		// Negative counts clamp to 0. The view and its parent are asked to relayout because the
		// measured width depends on count.
		this.count=Math.max(0, count);
		requestLayout();
		ViewParent parent=this.getParent();
		if(parent!=null){
			parent.requestLayout();
		}
	}
	
	public void setCurrent(int current){
		// Clamps to the valid range: with count 3, 5 becomes 2 and -1 becomes 0; with count 0 the
		// result is 0.
		this.current=Math.max(0, current>=count?count-1:current);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// dstRect is shifted along while drawing, so it is reset to the first dot on each pass.
		dstRect.set(0, dotTop, dotSize, dotTop+dotSize);
		Bitmap bitmap=null;
		if(this.normalBitmap!=null && this.selectedBitmap!=null){
			for(int i=0;i<count;i++){
				bitmap=current==i ? selectedBitmap : normalBitmap;
				canvas.drawBitmap(bitmap, this.srcRect, dstRect, null);
				// Each step moves one dot plus one gap, so dot i starts at i*(dotSize+dotSpacing).
				dstRect.offset(dotSize+dotSpacing, 0);
			}
		}else{
			for(int i=0;i<count;i++){
				canvas.drawCircle(dstRect.centerX(), dstRect.centerY(), dotSize/2, current==i ? selectedPaint : normalPaint);
				dstRect.offset(dotSize+dotSpacing, 0);
			}
		}
		
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is count dots with gaps only between them, e.g. 3 dots: 3*(12+34)-34 = 104dp. With
		// count 0 this is clamped to 0. Height is the dot plus equal top and bottom margins.
		setMeasuredDimension(
				measureSize(widthMeasureSpec, Math.max(0, (dotSize+dotSpacing)*count-dotSpacing)),
				measureSize(heightMeasureSpec, dotSize+dotTop*2));
	}
	
	/**
	 * EXACTLY takes the parent's size, AT_MOST caps the wanted size, and UNSPECIFIED keeps the
	 * wanted size.
	 */
	private int measureSize(int spec, int size){
		int mode=MeasureSpec.getMode(spec);
		int specSize=MeasureSpec.getSize(spec);
		switch(mode){
		case MeasureSpec.EXACTLY:
			size=specSize;
			break;
		case MeasureSpec.AT_MOST:
			size=Math.min(size, specSize);
			break;
		default:
		}
		return size;
	}

	/**
	 * Dots are 12dp wide with 34dp gaps and a 30dp top margin, each truncated to whole pixels.
	 * srcRect takes the normal bitmap's size and is used for both images, which are scaled into
	 * the dot rectangle.
	 */
	private void initResources(Context context){
		normalBitmap=ResourceUtils.loadDensityBitmap("pageIndicatorNormal", this, this.getResources());
		selectedBitmap=ResourceUtils.loadDensityBitmap("pageIndicatorSelected", this, this.getResources());
		this.dotSize=(int) ViewUtils.dipToPx(12, context);
		this.dotSpacing=(int) ViewUtils.dipToPx(36-2, context);
		this.dotTop=(int) ViewUtils.dipToPx(30, context);
		dstRect=new Rect(0, dotTop, dotSize, dotTop+dotSize);
		if(this.normalBitmap!=null && this.selectedBitmap!=null){
			srcRect=new Rect(0, 0, normalBitmap.getWidth(), normalBitmap.getHeight());
		}else{
			srcRect=new Rect(0, 0, dotSize, dotSize);
			this.selectedPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
			this.selectedPaint.setStyle(Paint.Style.FILL);
			this.selectedPaint.setColor(Color.parseColor("#333333"));
			this.normalPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
			this.normalPaint.setStyle(Paint.Style.FILL);
			this.normalPaint.setColor(Color.parseColor("#dbdbdb"));
		}
	}
}

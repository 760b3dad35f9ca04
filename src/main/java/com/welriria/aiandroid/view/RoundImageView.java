/*
 * Draws its drawable clipped either to a circle with a partial grey ring or to a rounded
 * rectangle, by painting through a BitmapShader. type selects the shape: onMeasure squares the
 * view for the circle, onSizeChanged sets the rectangle's bounds, and onDraw rebuilds the shader
 * from the current drawable on every draw. type and borderRadius survive save and restore in a
 * Bundle that wraps the superclass state.
 */
package com.welriria.aiandroid.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.welriria.aiandroid.R;

public class RoundImageView extends ImageView {
	private static final String STATE_INSTANCE = "state_instance";
	private static final String STATE_TYPE = "state_type";
	private static final String STATE_BORDER_RADIUS = "state_border_radius";

	private static final int TYPE_CIRCLE = 0;
	private static final int TYPE_RECT = 1;

	/**
	 * A value in dp, converted to pixels in the constructor when the attribute is absent.
	 */
	private static final int DEFAULT_BORDER_RADIUS = 10;

	private Paint paint;
	private Matrix matrix;
	private BitmapShader shader;
	/**
	 * size and radius are set only by onMeasure in circle mode and are used by the circle drawing
	 * path.
	 */
	private int size;
	private int radius;
	private RectF borderRect;
	private int type;
	private int borderRadius;
	Paint strokePaint;


	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		strokePaint = new Paint();

		// Attribute 0 is the corner radius and attribute 1 is the shape type; the shape defaults
		// to the circle.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CJRoundImageView);
		borderRadius = array.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				DEFAULT_BORDER_RADIUS, getResources().getDisplayMetrics()));
		type = array.getInt(1,TYPE_CIRCLE);
		array.recycle();

	}
	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(type == TYPE_CIRCLE){

			// The view is squared to its smaller side: a measure of 200x160 gives size 160, radius
			// 80 and a 160x160 result.
			size = Math.min(getMeasuredWidth(),getMeasuredHeight());

			radius = size/2;
			setMeasuredDimension(size,size);
		}
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;
		// A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new
		// ARGB bitmap at its intrinsic size.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			int widh = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			bitmap = Bitmap.createBitmap(widh, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, widh, height);
			drawable.draw(canvas);
		}
		return bitmap;
	}

	private void updateShader() {
		Drawable bitmapDrawable = getDrawable();
		if (bitmapDrawable == null) {
			return;
		}
		Bitmap bitmap = drawableToBitmap(bitmapDrawable);

		// CLAMP repeats edge pixels wherever the scaled bitmap does not reach.
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		float scale = 1.0f;
		if (type == TYPE_CIRCLE) {
			int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
			// Scales the bitmap's shorter side to the circle's diameter: size 180 with a 90x120
			// bitmap gives scale 2.0.
			scale = 1.0f * size / bSize;
		} else if (type == TYPE_RECT) {
			// Taking the larger ratio makes the bitmap cover the whole view. For a 200x100 view
			// and a 100x100 bitmap the scale is 2, so the bitmap becomes 200x200 and the part
			// below the view is cut off.
			scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
		}


		// The matrix only scales, with no translation, so the image is anchored at its top-left
		// corner rather than centred.
		matrix.setScale(scale, scale);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is never called, so ImageView's own drawing is replaced entirely, and
		// nothing is drawn without a drawable.
		if(getDrawable() == null){
			return;
		}
		updateShader();

		if (type == TYPE_RECT) {
			canvas.drawRoundRect(borderRect, borderRadius, borderRadius, paint);
		} else {
			int strokeSize = DensityUtils.dp2px(4);
			// The fill is inset by the stroke width, so the ring, which is centred half a stroke
			// in from the edge, fills the band between the image and the view's edge.
			canvas.drawCircle(radius,radius,radius-strokeSize,paint);

			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setAntiAlias(true);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(strokeSize);
			strokePaint.setColor(Color.parseColor("#bababa"));

			// Angles run clockwise from three o'clock, so starting at 175 and sweeping 190 draws
			// the ring over the top half plus 5 degrees below the horizontal on each side.
			canvas.drawArc(new RectF(strokeSize/2,strokeSize/2,radius*2-strokeSize/2,radius*2-strokeSize/2),175,190,false,strokePaint);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (type == TYPE_RECT) {
			// Rounded-rectangle bounds cover the whole view.
			borderRect = new RectF(0f, 0f, getWidth(), getHeight());
		}
	}
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(STATE_INSTANCE, super.onSaveInstanceState());
		bundle.putInt(STATE_TYPE, type);
		bundle.putInt(STATE_BORDER_RADIUS, borderRadius);
		return bundle;
	}



	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// State that is not a Bundle goes straight to the superclass.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			super.onRestoreInstanceState(((Bundle) state).getParcelable(STATE_INSTANCE));
			type = bundle.getInt(STATE_TYPE);
			borderRadius = bundle.getInt(STATE_BORDER_RADIUS);
		} else {
			super.onRestoreInstanceState(state);
		}

	}

    /**
	 * dp 2 px
	 *
	 * @param dpVal
	 */
	public int dipToPx(int dpVal) {
		// The result is truncated to a whole pixel.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpVal, getResources().getDisplayMetrics());
	}


	/**
	 * 设置边角的弧度
	 * @param borderRadius
	 */
	public void setBorderRadius(int borderRadius) {
		// The argument is in dp; the view is redrawn only when the pixel value actually changes.
		int pxVal = dipToPx(borderRadius);
		if (this.borderRadius != pxVal) {
			this.borderRadius = pxVal;
			invalidate();
		}
	}


	/**
	 * 设置类型
	 * @param type
	 */
	public void setType(int type) {
		// Unknown values fall back to the circle. requestLayout is needed because onMeasure
		// squares the view only in circle mode.
		if (this.type != type) {
			this.type = type;
			if (this.type != TYPE_RECT && this.type != TYPE_CIRCLE) {
				this.type = TYPE_CIRCLE;
			}
			requestLayout();
		}

	}

}

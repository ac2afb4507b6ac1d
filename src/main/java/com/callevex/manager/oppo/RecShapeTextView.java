/*
 * TextView that draws its own background from a fill colour, stroke, corner radius, shape type and
 * ripple colour set through chainable setters. The setters only store values, so setBg must be
 * called after them to build and apply the drawable.
 */
package com.callevex.manager.oppo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.widget.TextView;

@SuppressLint("NewApi")
public class RecShapeTextView extends TextView {
	/**
	 * Ripple colour in ARGB; the default is black at alpha 0x66.
	 */
	private int colorRipple = 0x66000000;
	private int radiusCorner = 0;
	private int colorFill = 0;
	private int strokeWidth = 0;
	private int strokeColor = 0;
	private int shapeType = 0;
	public RecShapeTextView(Context context) {
		super(context);
	}
	/**
	 * Does nothing when both colorFill and strokeColor are 0, so the existing background is kept
	 * in that case.
	 */
	public void setBg() {
		if(colorFill != 0 ||strokeColor !=0){
			// 创建边框圆角矩形
			GradientDrawable gradientDrawable = new GradientDrawable();
			// 設置shape類型，
			switch (shapeType) {
			// radiusCorner applies only to the rectangle; other types ignore it, and an unknown
			// shapeType leaves the GradientDrawable's default shape.
			case 0:
				//矩形，不写默认为矩形
				gradientDrawable.setShape(GradientDrawable.RECTANGLE);

				gradientDrawable.setCornerRadius(radiusCorner);
				break;
			
			case 1:
				//圆形，Width,Height不相等，椭圆
				gradientDrawable.setShape(GradientDrawable.OVAL);

				break;
			case 2:
				//線形
				gradientDrawable.setShape(GradientDrawable.LINE);

				break;
			case 3:
				//環形
				gradientDrawable.setShape(GradientDrawable.RING);

				break;
			default:
				break;
			}
			//RECTANGLE, OVAL,   LINE, or RING.

			// 設置填充色
			gradientDrawable.setColor(colorFill);
			//設置邊框，第一個參數邊框粗細，第二個參數邊框顏色
			gradientDrawable.setStroke(strokeWidth, strokeColor);

			// 普通状态显示的图片
			Drawable[] layers = new Drawable[1];
			layers[0] = gradientDrawable;
			LayerDrawable layerDrawable = new LayerDrawable(layers);

			// On Lollipop and later the layer is wrapped in a RippleDrawable with colorRipple and
			// no mask; older versions get the plain layer and no press feedback.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// 按压状态显示的图片
				RippleDrawable rippleDrawable = new RippleDrawable(
						ColorStateList.valueOf(colorRipple), layerDrawable,
						null);
				setBackground(rippleDrawable);
			} else {
				setBackgroundDrawable(layerDrawable);
				invalidate();
			}
		}
	}
	/**
	 * Each setter returns this so calls can be chained before setBg.
	 */
	public RecShapeTextView setColorRipple(int colorRipple) {
		this.colorRipple = colorRipple;
		return this;
	}
	public RecShapeTextView setRadiusCorner(int radiusCorner) {
		this.radiusCorner = radiusCorner;
		return this;
	}
	public RecShapeTextView setColorFill(int colorFill) {
		this.colorFill = colorFill;
		return this;
	}
	
	public RecShapeTextView setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}
	public RecShapeTextView setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		return this;
	}
	
	public RecShapeTextView setShapeType(int shapeType) {
		this.shapeType = shapeType;
		return this;
	}
	
}

/*
 * Draws an animated figure of two bars as rounded rectangles on a canvas turned by -45 degrees,
 * driven by a progress value clamped to 0..1. Normal mode grows a horizontal bar over the first
 * two thirds of the progress, then grows a bar upward from its left end. Reverse mode grows a
 * vertical bar downward over the first third, then a horizontal bar rightwards. Bar length,
 * thickness, corner radius and offset come from configure or initSizes.
 */
package cn.meltalia.reader.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class DrawerArrowShape extends Shape {

	/**
	 * Stored unclamped; drawArrow clamps a local copy.
	 */
	private float progress;
	
	private float cornerRadius;
	
	// Bar dimension ratios.
	private static final float ONE_THIRD = 1f / 3f;
	private static final float TWO_THIRDS = 2f / 3f;
	
	// Calculated path dimensions
	private float barThickness;
	private float barLength;
	private float barThicknessHalf;
	
	private boolean flipped = false;
	private boolean reverse = false;
	
	private float offset;
	private float size;
	
	/**
	 * Bar thickness defaults to a ninth of the size. Example: size 54 gives thickness 6, bar
	 * length 18, offset 13.5 and corner radius 3.
	 */
	public DrawerArrowShape(float size, boolean reverse) {
		configure(size, reverse, size / 9.0f);
	}
	
	public DrawerArrowShape(float _size, boolean _reverse, float _radius) {
		configure(_size, _reverse, _radius);
	}
	
	DrawerArrowShape(float _size, boolean reverse, boolean _flipped) {
		initSizes(_size, reverse, _flipped);
	}
	
	/**
	 * Bars are square-cornered here and thickness is 2/27 of the size. Example: size 54 gives
	 * length 18, thickness 4, and offset 15, or 13.5 when flipped. The reverse and flipped fields
	 * themselves are not set.
	 */
	void initSizes(float _size, boolean reverse, boolean _flipped){
		size = _size;
		
		barLength = size/3;
		barThickness = size*2/27;
		barThicknessHalf = barThickness/2;
		cornerRadius = 0f;
		
		offset = _flipped ? size/4 : (size * 5/18f);
		
		resize(_size, _size);
	}
	
	/**
	 * _reverse only picks the corner style here (square or half-thickness rounding) and leaves the
	 * reverse field untouched.
	 */
	public void configure(float _width, boolean _reverse, float _barThickness){
		size = _width;
		barLength = _width/3;

		barThickness = _barThickness;
		barThicknessHalf = barThickness/2;

		cornerRadius = _reverse ? .0f : barThicknessHalf;

		offset = _width/4;
		
		resize(_width, _width);
	}
	
	/**
	 * @return the progress used by {@link #draw(Canvas, Paint)}.
	 */
	public float getProgress() {
		return progress;
	}
	
	/**
	 * Sets the progress used by {@link #draw(Canvas, Paint)}; it is clamped
	 * to the range 0..1 when drawing.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
	}
	
	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
	}
	
	public boolean isFlipped(){
		return flipped;
	}
	
	public void setReverse(boolean reverse){
		this.reverse = reverse;
	}
	
	public boolean isReverse(){
		return reverse;
	}
	
	public void drawAtProgress(Canvas canvas, Paint paint, float progress) {
		setProgress(progress);
		draw(canvas, paint);
	}
	
	public void draw(Canvas canvas, Paint paint) {
		drawArrow(canvas, paint, progress, size, reverse, flipped);
	}
	
	/**
	 * Draws the two bars on a canvas rotated by -45 degrees around the centre
	 * of the shape; a flipped shape runs its progress backwards.
	 */
	public void drawArrow(Canvas _canvas, Paint _paint, float _progress, float _size, boolean _reverse, boolean _flipped){
		float middle = _size/2;
		// This turn is undone by the matching rotate at the end, so the caller's canvas comes back
		// unrotated.
		_canvas.rotate(-45, middle, middle);
		
		if (_flipped) {
			_progress = 1f - _progress;
		}
		
		if (_progress < .0f)
			_progress = .0f;
		if (_progress > 1f)
			_progress = 1f;
		
		if (_reverse) {
			// The vertical bar grows to size times progress, reaching barLength (size/3) exactly
			// at progress 1/3, so there is no jump into the next phase.
			if (_progress < ONE_THIRD) {
				/* 前面的长方形识别进度 */
				RectF rect = new RectF(
						offset, offset, 
						offset+barThickness, offset + _size * (_progress));
				_canvas.drawRoundRect(rect, cornerRadius, cornerRadius, _paint);
			} else {
				/* 前面的长方形*/
				RectF rect = new RectF(
						offset, offset, 
						offset+barThickness, offset+barLength);
				_canvas.drawRoundRect(rect, cornerRadius, cornerRadius, _paint);
				
				/* 下面的长方形识别进度 */
				RectF rect2 = new RectF(
						offset, offset + barLength - barThicknessHalf, 
						offset + _size * (_progress - ONE_THIRD) * 5 / 6,
						offset+barLength+barThicknessHalf);
				_canvas.drawRoundRect(rect2, cornerRadius, cornerRadius, _paint);
			}

		} else {
			if (_progress < TWO_THIRDS) {
				/* 前面的长方形线性变换，从右向左变化 */;
				RectF rect = new RectF(
						offset + ( ( _size - barLength ) - ( _progress * _size ) ) * 5 / 6, 
						offset+barLength-barThicknessHalf, 
						offset + ( ( _size - barLength ) * 5 / 6 ),
						offset+barLength+barThicknessHalf);
				_canvas.drawRoundRect(rect, cornerRadius, cornerRadius, _paint);
			} else {
				/* 后面的长方形向上变换 */
				RectF rect = new RectF(
						offset, offset+barLength-(_progress - TWO_THIRDS)*_size, 
						offset + barThickness, offset+barLength);
				_canvas.drawRoundRect(rect, cornerRadius, cornerRadius, _paint);
				
				/* 下面的长方形 */
				RectF rect2 = new RectF(
						offset, offset+barLength - barThicknessHalf, 
						offset + (_size - barLength) * 5 / 6, offset+barLength+barThicknessHalf);
				_canvas.drawRoundRect(rect2, cornerRadius, cornerRadius, _paint);
			}
		}
		_canvas.rotate(45, middle, middle);
	}
}

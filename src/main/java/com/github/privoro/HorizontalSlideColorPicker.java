/*
 * A horizontal hue slider view that draws a rainbow track, going from hue 360 at the left edge
 * down to 0 at the right, with a rounded marker at the current hue. It reports the chosen ARGB
 * colour as a "#aarrggbb" string. The colour lives in the alpha, hue, saturation and brightness
 * fields. setColor, touches on the track and trackball moves all change them, and each handled
 * event notifies the listener and redraws. The constructor's init scales sizes by screen density
 * and creates the paints. onSizeChanged then sets bounds and trackRect, which drawing, touch
 * mapping and marker placement all read.
 */
package com.github.privoro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalSlideColorPicker extends View {

	public OnColorChangedListener onColorChangedListener;
	public RectF bounds;
	public Paint borderPaint;
	public RectF trackRect;
	public float measuredWidth = 0f;
	public float gapSize = 10f;
	public float pointRadius = 5f;
	public float padding = 2f;
	public float density = 1.0f;
	/**
	 * Inset applied to the bounds on the left, right and top; it is computed once in init.
	 */
	public float drawingOffset;
	public int alpha = 255;
	public float hue = 360f;
	public float saturation = 1.0f;
	public float brightness = 1.0f;
	public int sliderTrackerColor = 0xff1c1c1c;
	public int borderColor = 0xff6E6E6E;
	public Paint fillPaint;
	public Shader gradientShader;
	public Paint strokePaint;
	/**
	 * 0 makes the trackball change saturation and brightness, and 1 makes it change hue. A touch
	 * landing on the track sets it to 1, and nothing in this class sets it back to 0.
	 */
	public int dragMode = 0;
	/**
	 * Finger-down position, or null outside a gesture. handleTouch tests this point rather than
	 * the current one, so a drag that starts on the track keeps changing hue after the finger
	 * leaves it.
	 */
	public Point touchPoint = null;

	public HorizontalSlideColorPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public interface OnColorChangedListener {
		void onColorChanged(String color);

	}

	/**
	 * Pads each channel to two lowercase hex digits; for example, 0xFF0A0B0C gives "#ff0a0b0c".
	 */
	public static String toHexColorString(int color) {
		String a, r, b, g;
		a = Integer.toHexString(android.graphics.Color.alpha(color));
		a = a.length() == 1 ? "0" + a : a;
		r = Integer.toHexString(android.graphics.Color.red(color));
		r = r.length() == 1 ? "0" + r : r;
		g = Integer.toHexString(android.graphics.Color.green(color));
		g = g.length() == 1 ? "0" + g : g;
		b = Integer.toHexString(android.graphics.Color.blue(color));
		b = b.length() == 1 ? "0" + b : b;
		return "#" + a + r + g + b;
	}

	/**
	 * Returns 361 colours from hue 360 down to 0: index 0 is hue 360, index 120 is hue 240, and
	 * index 360 is hue 0. Used as evenly spaced gradient stops from left to right, this matches
	 * hueForX's mapping.
	 */
	public final int[] buildHueColorArray() {
		int[] hue = new int[361];
		int count = 0;
		for (int i = hue.length - 1; i >= 0; i--, count++) {
			hue[count] = Color.HSVToColor(new float[] { i, 1f, 1f });
		}
		return hue;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Bounds are inset by drawingOffset on the left, right and top, but only by padding at the
		// bottom. The track and the gradient depend on them: the track is rebuilt here, the
		// gradient on the next draw.
		bounds = new RectF();
		bounds.left = drawingOffset + getPaddingLeft();
		bounds.right = w - drawingOffset - getPaddingRight();
		bounds.top = drawingOffset + getPaddingTop();
		bounds.bottom = h - getPaddingBottom();
		computeTrackRect();
		gradientShader = null;
	}

	public float getDrawingOffset() {
		return drawingOffset;
	}

	/**
	 * Runs once from the constructor. A second call would scale the sizes by density again. The
	 * offset is computed after scaling; for example, at density 2, pointRadius becomes 10 and
	 * padding 4, giving an offset of max(10, 4, 2) × 1.5 = 15px.
	 */
	public final void init() {
		this.density = getContext().getResources().getDisplayMetrics().density;
		pointRadius *= density;
		padding *= density;
		measuredWidth *= density;
		gapSize *= density;
		drawingOffset = computeDrawingOffset();
		initPaints();
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public final void initPaints() {
		fillPaint = new Paint();
		strokePaint = new Paint();
		borderPaint = new Paint();
		strokePaint.setColor(sliderTrackerColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2f * density);
		strokePaint.setAntiAlias(true);
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getColor() {
		return Color.HSVToColor(alpha, new float[] { hue, saturation,
				brightness });
	}

	public int getSliderTrackerColor() {
		return sliderTrackerColor;
	}

	public final float computeDrawingOffset() {
		return Math.max(Math.max(pointRadius, padding), 1.f * density) * 1.5f;
	}

	/**
	 * Returns false when no gesture is active or the finger-down point was off the track.
	 * Otherwise it sets the hue from the current x.
	 */
	public final boolean handleTouch(MotionEvent event) {
		if (touchPoint == null) {
			return false;
		}
		int pointX = touchPoint.x;
		int pointY = touchPoint.y;
		if (trackRect.contains(pointX, pointY)) {
			dragMode = 1;
			hue = hueForX(event.getX());
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Clamps x to the track and maps it linearly from 360 at the left edge to 0 at the right. For
	 * example, with left 20 and width 200, x = 70 gives dx 50 and a hue of 360 − 90 = 270.
	 */
	public final float hueForX(float x) {
		float width = trackRect.width();
		float dx = 0;
		if (x < trackRect.left) {
			dx = 0;
		} else if (x > trackRect.right) {
			dx = width;
		} else {
			dx = x - trackRect.left;
		}
		return 360f - (dx * 360f / width);
	}

	public void setColor(int color) {
		setColorAndNotify(color, false);
	}

	/**
	 * Stores the alpha and HSV of the given colour. The listener is called only when callback is
	 * true and a listener is set, but the view always redraws.
	 */
	public void setColorAndNotify(int color, boolean callback) {
		int currentAlpha = android.graphics.Color.alpha(color);
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		alpha = currentAlpha;
		hue = hsv[0];
		saturation = hsv[1];
		brightness = hsv[2];
		if (callback && onColorChangedListener != null) {
			int newColor = Color.HSVToColor(currentAlpha, new float[] { hue,
					saturation, brightness });
			String hex = HorizontalSlideColorPicker.toHexColorString(newColor);
			onColorChangedListener.onColorChanged(hex);
		}
		invalidate();
	}

	public void setOnColorChangedListener(
			OnColorChangedListener onColorChangedListener) {
		this.onColorChangedListener = onColorChangedListener;
	}

	public void setBorderColor(int color) {
		borderColor = color;
		invalidate();
	}

	public void setSliderTrackerColor(int color) {
		sliderTrackerColor = color;
		strokePaint.setColor(sliderTrackerColor);
		invalidate();
	}

	/**
	 * The track sits 1px inside the bounds; drawPicker draws the border 1px outside the track,
	 * filling that gap.
	 */
	public final void computeTrackRect() {
		int offset = 1;
		trackRect = new RectF(bounds.left + offset, bounds.top + offset,
				bounds.right - offset, bounds.bottom - offset);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (bounds.width() <= 0 || bounds.height() <= 0) {
			return;
		}
		drawPicker(canvas);
	}

	/**
	 * The horizontal position is stored in the Point's y field, and drawPicker reads it from c.y.
	 * For example, with left 20 and width 200, hue 270 gives 200 − 150 + 20 = 70, the inverse of
	 * hueForX.
	 */
	public final Point pointForHue(float hue) {
		RectF rect = trackRect;
		float hueHeight = rect.width();
		Point rtn = new Point();
		rtn.y = (int) ((hueHeight - (hue * hueHeight) / 360.f) + rect.left);
		rtn.x = (int) rect.left;
		return rtn;
	}

	public final void drawPicker(Canvas canvas) {
		RectF rect = trackRect;
		borderPaint.setColor(borderColor);
		canvas.drawRect(rect.left - 1, rect.top - 1, rect.right + 1,
				rect.bottom + 1, borderPaint);
		// Built on the first draw after each size change, from the track geometry.
		if (gradientShader == null) {
			gradientShader = new LinearGradient(rect.left, rect.bottom,
					rect.right, rect.bottom, buildHueColorArray(), null,
					Shader.TileMode.CLAMP);
			fillPaint.setShader(gradientShader);
		}
		canvas.drawRect(rect, fillPaint);
		// The marker is 4dp wide, centred on the hue position, and extends by padding above and
		// below the track.
		float arrowWidth = 4f * density;
		float halfPtWidth = (arrowWidth / 2.0f);

		Point c = pointForHue(hue);
		RectF hueRect = new RectF();
		hueRect.left = c.y - halfPtWidth;
		hueRect.right = c.y + halfPtWidth;
		hueRect.top = rect.top - padding;
		hueRect.bottom = rect.bottom + padding;
		float rx = 2, ry = 2;
		canvas.drawRoundRect(hueRect, rx, ry, strokePaint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Takes the sizes from the specs whatever their mode. The super call then sets the
		// measured size again, so its result is the one that stands.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = width;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Recorded before handleTouch so that the down event itself can select a hue.
			touchPoint = new Point((int) event.getX(), (int) event.getY());
			handled = handleTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			handled = handleTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			// Cleared before handleTouch, so the up event is never handled and the hue stays at
			// the last move.
			touchPoint = null;
			handled = handleTouch(event);
			break;
		default:
			break;
		}
		// Every handled event sends the listener the current colour as hex and triggers a redraw.
		if (handled) {
			if (onColorChangedListener != null) {
				int color = Color.HSVToColor(alpha, new float[] { hue,
						saturation, brightness });
				String hex = HorizontalSlideColorPicker.toHexColorString(color);
				onColorChangedListener.onColorChanged(hex);
			}
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		boolean handled = false;

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			switch (dragMode) {
			case 0:
				// An x of 1.0 raises saturation by 0.02. A positive y lowers brightness, and both
				// are clamped to 0..1.
				saturation += x / 50f;
				brightness -= y / 50f;

				if (saturation < 0.0f) {
					saturation = 0.0f;
				} else if (saturation > 1.0f) {
					saturation = 1.0f;
				}

				if (brightness < 0.0f) {
					brightness = 0.0f;
				} else if (brightness > 1.0f) {
					brightness = 1.0f;
				}
				handled = true;
				break;
			case 1:
				// Each trackball unit of y moves the hue by 10, clamped to 0..360. This case then
				// falls into the empty default.
				hue -= y * 10f;
				if (hue < 0f) {
					hue = 0f;
				} else if (hue > 360f) {
					hue = 360f;
				}
				handled = true;
			default:
			}
		}
		if (handled) {
			if (onColorChangedListener != null) {
				int color = Color.HSVToColor(alpha, new float[] { hue,
						saturation, brightness });
				String hex = HorizontalSlideColorPicker.toHexColorString(color);
				onColorChangedListener.onColorChanged(hex);
			}
			invalidate();
			return true;
		}
		return super.onTrackballEvent(event);

	}

	public HorizontalSlideColorPicker(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// init must run here, after super, because it reads the context's display density.
		init();
	}
}

package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain view that draws its BaiduMap (no map tiles:
 * a plain ground, the markers, the info window and the user's dot) with the status's target at its
 * centre, 256 * 2^zoom pixels to 360 degrees. A tap on the info window tells its listener; a tap
 * on a marker (the topmost one) tells the map's marker listener.
 */
public class MapView extends View {

	private static final double METRES_PER_DEGREE = 111320;

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** nothing runs between draws, so there is nothing to pause */
	public void onPause() {
	}

	public void onResume() {
	}

	/** the callers recycle the markers' pictures after this, so the map lets go of them */
	public void onDestroy() {
		map.clear();
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, map.status.zoom) / 360;
	}

	private PointF toPoint(double latitude, double longitude) {
		double scale = pixelsPerDegree();
		return new PointF((float) (getWidth() / 2f + (longitude - map.status.target.longitude) * scale),
				(float) (getHeight() / 2f - (latitude - map.status.target.latitude) * scale));
	}

	/**
	 * where a picture stands: centred above the point, its bottom yOffset pixels below it; null for
	 * no picture or a recycled one
	 */
	private RectF bounds(BitmapDescriptor bd, LatLng at, int yOffset) {
		if (bd == null || bd.bitmap.isRecycled()) {
			return null;
		}
		PointF p = toPoint(at.latitude, at.longitude);
		float w = bd.bitmap.getWidth(), h = bd.bitmap.getHeight();
		return new RectF(p.x - w / 2, p.y + yOffset - h, p.x + w / 2, p.y + yOffset);
	}

	private void draw(Canvas canvas, BitmapDescriptor bd, LatLng at, int yOffset) {
		RectF r = bounds(bd, at, yOffset);
		if (r != null) {
			canvas.drawBitmap(bd.bitmap, r.left, r.top, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEDEAE2);
		for (Marker m : map.markers) {
			draw(canvas, m.icon, m.getPosition(), 0);
		}
		if (map.myLocationEnabled && map.myLocation != null) {
			PointF p = toPoint(map.myLocation.latitude, map.myLocation.longitude);
			paint.setColor(0x333F7FFF);
			canvas.drawCircle(p.x, p.y, (float) (map.myLocation.accuracy / METRES_PER_DEGREE * pixelsPerDegree()), paint);
			paint.setColor(0xFF3F7FFF);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
		InfoWindow iw = map.infoWindow;
		if (iw != null) {
			draw(canvas, iw.view, iw.position, iw.yOffset);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is taken and only its release counts as a tap, so the map never pans or
		// zooms by gesture, unlike Baidu's.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			tap(event.getX(), event.getY());
		}
		return true;
	}

	private void tap(float x, float y) {
		InfoWindow iw = map.infoWindow;
		RectF r = iw == null ? null : bounds(iw.view, iw.position, iw.yOffset);
		if (r != null && r.contains(x, y)) {
			if (iw.listener != null) {
				iw.listener.onInfoWindowClick();
			}
			return;
		}
		for (int i = map.markers.size() - 1; i >= 0; i--) {
			Marker m = map.markers.get(i);
			r = bounds(m.icon, m.getPosition(), 0);
			if (r != null && r.contains(x, y)) {
				if (map.onMarkerClickListener != null) {
					map.onMarkerClickListener.onMarkerClick(m);
				}
				return;
			}
		}
	}
}

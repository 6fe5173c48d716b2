// The view shown by the MapFragment stand-in: draws the GoogleMap's circles, markers and the user's
// location over a plain background (there are no map tiles), plus a my-location button when that is on.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class MapSurface extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Drawable> icons = new SparseArray<>();
    private final float density;
    private GoogleMap map;

    MapSurface(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    void setMap(GoogleMap map) {
        this.map = map;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xffe9e5dc);
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        for (Circle circle : map.circles()) {
            if (circle.getCenter() == null) {
                continue;
            }
            Point center = projection.toScreenLocation(circle.getCenter());
            float radius = projection.metersToPixels(circle.getRadius(), circle.getCenter().latitude);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(center.x, center.y, radius, paint);
            if (circle.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(circle.getStrokeWidth());
                paint.setColor(circle.getStrokeColor());
                canvas.drawCircle(center.x, center.y, radius, paint);
            }
        }
        for (Marker marker : map.markers()) {
            if (marker.isVisible() && marker.getPosition() != null) {
                drawMarker(canvas, marker, projection.toScreenLocation(marker.getPosition()));
            }
        }
        if (map.isMyLocationEnabled()) {
            if (map.myLocation() != null) {
                LatLng here = new LatLng(map.myLocation().getLatitude(), map.myLocation().getLongitude());
                Point point = projection.toScreenLocation(here);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(point.x, point.y, 9 * density, paint);
                paint.setColor(0xff4285f4);
                canvas.drawCircle(point.x, point.y, 6 * density, paint);
            }
            float left = getWidth() - map.padding()[2] - 48 * density;
            float top = map.padding()[1] + 8 * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRect(left, top, left + 40 * density, top + 40 * density, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(left + 20 * density, top + 20 * density, 6 * density, paint);
        }
    }

    private void drawMarker(Canvas canvas, Marker marker, Point point) {
        Drawable icon = null;
        if (marker.getIcon() != null) {
            int resId = marker.getIcon().getResourceId();
            icon = icons.get(resId);
            if (icon == null) {
                try {
                    icon = getContext().getResources().getDrawable(resId, getContext().getTheme());
                    icons.put(resId, icon);
                } catch (RuntimeException notFound) {
                    icon = null;
                }
            }
        }
        if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();
            icon.setBounds(point.x - w / 2, point.y - h, point.x + w / 2, point.y);
            icon.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffdb4437);
            canvas.drawCircle(point.x, point.y - 12 * density, 8 * density, paint);
        }
    }

    private boolean inMyLocationButton(MotionEvent event) {
        if (map == null || !map.isMyLocationEnabled()) {
            return false;
        }
        float left = getWidth() - map.padding()[2] - 48 * density;
        float top = map.padding()[1] + 8 * density;
        return event.getX() >= left && event.getX() <= left + 40 * density
                && event.getY() >= top && event.getY() <= top + 40 * density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inMyLocationButton(event)) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.onMyLocationButtonClicked();
        }
        return true;
    }
}

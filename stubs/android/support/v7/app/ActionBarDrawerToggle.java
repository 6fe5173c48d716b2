/*
 * Stand-in for the support library's ActionBarDrawerToggle: ties a DrawerLayout's start
 * drawer to the Toolbar's navigation button. The button shows a three-bar icon that turns
 * as the drawer slides open, and tapping it opens or closes the drawer. As the drawer's
 * listener it follows the drawer; syncState sets the icon from the drawer's current state.
 */
package android.support.v7.app;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout mDrawerLayout;
    private final Toolbar mToolbar;
    private final int mOpenDrawerContentDescRes;
    private final int mCloseDrawerContentDescRes;
    private final BarsDrawable mIcon;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        mDrawerLayout = drawerLayout;
        mToolbar = toolbar;
        mOpenDrawerContentDescRes = openDrawerContentDescRes;
        mCloseDrawerContentDescRes = closeDrawerContentDescRes;

        TypedArray a = toolbar.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
        int color = a.getColor(0, Color.WHITE);
        a.recycle();
        float density = activity.getResources().getDisplayMetrics().density;
        mIcon = new BarsDrawable(color, density);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    /** Puts the icon and its description in line with whether the drawer is open now. */
    public void syncState() {
        boolean open = mDrawerLayout.isDrawerOpen(Gravity.START);
        mIcon.setProgress(open ? 1f : 0f);
        mToolbar.setNavigationIcon(mIcon);
        mToolbar.setNavigationContentDescription(open ? mCloseDrawerContentDescRes : mOpenDrawerContentDescRes);
    }

    // DrawerLayout.DrawerListener

    public void onDrawerSlide(View drawerView, float slideOffset) {
        mIcon.setProgress(Math.min(1f, Math.max(0f, slideOffset)));
    }

    public void onDrawerOpened(View drawerView) {
        mIcon.setProgress(1f);
        mToolbar.setNavigationContentDescription(mCloseDrawerContentDescRes);
    }

    public void onDrawerClosed(View drawerView) {
        mIcon.setProgress(0f);
        mToolbar.setNavigationContentDescription(mOpenDrawerContentDescRes);
    }

    public void onDrawerStateChanged(int newState) {
    }

    /** Three bars, turned by up to 180 degrees as the drawer opens. */
    private static final class BarsDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mSize;
        private float mProgress;

        BarsDrawable(int color, float density) {
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * density);
            mSize = Math.round(24 * density);
        }

        void setProgress(float progress) {
            if (progress != mProgress) {
                mProgress = progress;
                invalidateSelf();
            }
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            float half = Math.min(b.width(), b.height()) * 0.375f;
            float gap = half * 0.66f;
            canvas.save();
            canvas.rotate(180f * mProgress, cx, cy);
            for (int i = -1; i <= 1; i++) {
                float y = cy + i * gap;
                canvas.drawLine(cx - half, y, cx + half, y, mPaint);
            }
            canvas.restore();
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

/*
 * Shows a toast-like message by adding an inflated view straight to the WindowManager and removing
 * it after a delay. Each factory method resolves the text, and the constructor runs init,
 * setParams and a show variant in that order, so the message appears as soon as it is created.
 * Removal is posted to a Handler bound to the creating thread's Looper, so construction must
 * happen on a thread that has one, normally the main thread.
 */
package com.telrara.livewallpaper.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnAttachStateChangeListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.telrara.lwp.R;

import java.util.Timer;

public class ToastS {

    private static final String TAG = "ToastS";
    private static final long SHORT_DURATION = 2000;
    private static final long LONG_DURATION = 3500;
    private View mToastView;
    private TextView mTextView;
    private WindowManager mWdm;
    private LayoutParams mParams;
    private Timer mTimer;
    private Context mCtx;

    // Toast 是否已经 detach
    private boolean isDetached;
    private boolean mIsLong;

    private Handler handler = new Handler();
    
    private ToastS(Context context, String text) {
        init(context, text);
        setParams();
        show();
    }

    private ToastS(Context context, String text, long duration) {
        init(context, text);
        setParams();
        show(duration);
    }

    private ToastS(Context context, String text, boolean isLong) {
        init(context, text);
        // Must be set before show, which reads it to choose between 3500 ms and 2000 ms.
        mIsLong = isLong;
        setParams();
        show();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void init(Context context, String text) {
        mCtx = context;
        mWdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mToastView = LayoutInflater.from(context).inflate(R.layout.mytoast_new, null);
        // The attach listener, and with it any update to isDetached, is registered only when
        // SdkUtil.more returns true for this API level.
        if (SdkUtil.more(Build.VERSION_CODES.HONEYCOMB_MR1)) {
            mToastView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

				@Override
				public void onViewAttachedToWindow(View v) {
					LogUtil.e(TAG, "AttachedToWindow");
					isDetached = false;
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					LogUtil.e(TAG, "DetachedFromWindow");
					isDetached = true;
				}
			});
        }
        mTextView = (TextView) mToastView.findViewById(R.id.text);
        mTextView.setText(text);

        mTimer = new Timer();
    }

    private void setParams() {
        mParams = new LayoutParams();
        mParams.height = LayoutParams.WRAP_CONTENT;
        mParams.width = LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.toast_anim;
        mParams.type = LayoutParams.TYPE_TOAST;
        // The window never takes focus or touches, so input keeps reaching the app underneath, and
        // it keeps the screen on while visible.
        mParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        float density = mCtx.getResources().getDisplayMetrics().density;
        // Offset in pixels from the bottom edge, 80 dp scaled by density: density 2.0 gives 160
        // px.
        mParams.y = (int) (80 * density);
    }

    public static ToastS makeText(Context context, String text) {
        return new ToastS(context, text);
    }

    public static ToastS makeText(Context context, int id) {
        String text = context.getResources().getText(id).toString();
        return new ToastS(context, text);
    }

    public static ToastS makeText(Context context, String text, boolean isLong) {
        return new ToastS(context, text, isLong);
    }

    public static ToastS makeText(Context context, int id, boolean isLong) {
        String text = context.getResources().getText(id).toString();
        return new ToastS(context, text, isLong);
    }

    public static ToastS makeText(Context context, String text, long duration) {
        return new ToastS(context, text, duration);
    }
    public static ToastS makeText(Context context, int id, long duration) {
        String text = context.getResources().getText(id).toString();
        return new ToastS(context, text, duration);
    }

    private void show() {
        // A view already on screen is not added a second time.
        if (mToastView == null || mToastView.isShown()) return;

        mWdm.addView(mToastView, mParams);
        // If the view has been reported detached, no removal is scheduled.
        if (mCtx == null || isDetached) {
            return;
        }

        // After the delay the view is removed only if it is still shown, and the timer is
        // cancelled either way.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mToastView != null && mToastView.isShown()) {
                    mWdm.removeView(mToastView);
                }
                mTimer.cancel();
            }
        }, mIsLong ? LONG_DURATION : SHORT_DURATION);
    }

    /**
     * Same as show(), except that the caller supplies the delay in milliseconds instead of it
     * being chosen by mIsLong.
     */
    private void show(long duration) {
        if (mToastView == null || mToastView.isShown()) return;

        mWdm.addView(mToastView, mParams);
        if (mCtx == null || isDetached) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mToastView != null && mToastView.isShown()) {
                    mWdm.removeView(mToastView);
                }
                mTimer.cancel();
            }
        }, duration);
    }

    private void cancel() {
        if (mTimer == null) {
            mWdm.removeView(mToastView);
            mTimer.cancel();
        }
    }
}

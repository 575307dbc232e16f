/*
 * Shows the home screen: a WiYun GL surface running the native live wallpaper scene as a preview,
 * a banner ad, an animated guide arrow and a set button. The director behind the surface is made
 * once per fragment and reused when the view is rebuilt. The scene starts on the GL thread at the
 * first surface size matching the requested orientation. Pressing set opens the wallpaper screens
 * and starts timed hint toasts, which onResume stops and rearms.
 */
package com.telrara.livewallpaper.fragment;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telrara.livewallpaper.AwpNative;
import com.telrara.livewallpaper.AwpService;
import com.telrara.livewallpaper.activity.MainActivity;
import com.telrara.livewallpaper.utils.CommonUtil;
import com.telrara.livewallpaper.utils.HelpUtil;
import com.telrara.livewallpaper.utils.LogUtil;
import com.telrara.lwp.R;
import com.mediav.ads.sdk.adcore.Mvad;
import com.mediav.ads.sdk.interfaces.IMvAdEventListener;
import com.mediav.ads.sdk.interfaces.IMvBannerAd;
import com.umeng.analytics.MobclickAgent;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.utils.SelectorManager;
import com.wiyun.engine.utils.TargetSelector;

import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment implements View.OnClickListener, Director.IDirectorLifecycleListener {

    private MainActivity mActivity;
    private RelativeLayout mMainFrame;
    private Director director;
    /**
     * True once the scene was launched; it is never reset here, so each fragment instance starts
     * the scene at most once.
     */
    private boolean started;
    public static final String TAG = HomeFragment.class.getSimpleName();
    private Toast lowToast;
    private Timer lowTimer;
    /**
     * onResume sets this to 5, and each tick decrements before showing, so the chooser hint shows
     * 4 times, 3 seconds apart.
     */
    private int lowToastCount;
    private Toast highToast;
    private Timer highTimer;
    /**
     * onResume sets this to 2, so under the same decrement-first rule the preview hint shows only
     * once.
     */
    private int highToastCount;


    private IMvBannerAd bannerad = null;

    static {
        AwpNative.loadLibraries();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity, otherwise this cast throws.
        mActivity = (MainActivity) getActivity();
    }

    public static HomeFragment launch(int index) {
        Bundle args = new Bundle();
        args.putInt(TAG, index);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i(this);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        init(view);
        return view;
    }


    private void init(View view) {

        // preview creates or reattaches the GL surface at index 0 of the root frame, so the
        // layout's own children are drawn above it.
        preview(view);
        initView(view);

        String BannerId = mActivity.getString(R.string.ads_banner_id);
        LogUtil.e(mActivity,"BannerId="+BannerId);
        //获取AdView的容器
        RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.home_ad);
        // The banner loads into the home_ad container; the listener only reports show and click
        // events to analytics, and its other callbacks do nothing.
        bannerad = Mvad.showBanner(adContainer, mActivity, BannerId, false);
        bannerad.setAdEventListener(new IMvAdEventListener() {
            @Override
            public void onAdviewGotAdSucceed() {
                MobclickAgent.onEvent(mActivity, "ad_banner_show");
            }

            @Override
            public void onAdviewGotAdFail() {
            }

            @Override
            public void onAdviewIntoLandpage() {
            }

            @Override
            public void onAdviewDismissedLandpage() {
            }

            @Override
            public void onAdviewClicked() {
                MobclickAgent.onEvent(mActivity,"ad_banner_click");
            }

            @Override
            public void onAdviewClosed() {
            }

            @Override
            public void onAdviewDestroyed() {
            }

        });


    }

    private void initView(View view) {

        Button set = (Button) view.findViewById(R.id.set);
        set.setOnClickListener(this);


        ImageView img_guide = (ImageView) view.findViewById(R.id.guide);


        // The slide_arrow drawable must be an animation list for this cast; it is started right
        // away.
        AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.slide_arrow);
        img_guide.setImageDrawable(anim);
        anim.start();
    }

    private void preview(View view) {
        // On view recreation an existing director is reused and its GL view moves to the new layout.
        if (director != null) {
            WYGLSurfaceView surfaceview = director.getOpenGLView();
            if (surfaceview != null) {
                // The surface is detached from the old frame first, because an Android view can
                // have only one parent and addView would throw otherwise.
                mMainFrame.removeView(surfaceview);
                mMainFrame = (RelativeLayout) view.findViewById(R.id.root_home);
                mMainFrame.setOnClickListener(this);
                mMainFrame.addView(surfaceview, 0);
                surfaceview.setVisibility(View.VISIBLE);
            }
        }
        // First view creation: build the surface and keep its director, which later view rebuilds
        // reuse.
        if (director == null) {
            LogUtil.i(this, "preview --> Create director");
            mMainFrame = (RelativeLayout) view.findViewById(R.id.root_home);

            mMainFrame.setOnClickListener(this);
            WYGLSurfaceView surfaceView = new WYGLSurfaceView(mActivity, false);
            surfaceView.enableSystemHandleBackKey();
            surfaceView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mMainFrame.addView(surfaceView, 0);
            director = surfaceView.getDirector();
            director.setScaleMode(1);
            director.setMinFrameRate(20);
            // Scene layout is expressed against a 480 by 800 base size, with a minimum frame rate
            // of 20.
            director.setBaseSize(480, 800);
            director.addLifecycleListener(this);
            setupSelectors();
        }
    }

    /**
     * Exposes getVersion and vibrate to the engine under the names "version" and "vibrate". The
     * targets are given as method-name strings, so renaming either Java method breaks the binding.
     */
    public void setupSelectors() {
        SelectorManager sm = SelectorManager.getInstance();
        sm.setSelector("version", new TargetSelector(this, "getVersion", 1));
        sm.setSelector("vibrate", new TargetSelector(this, "vibrate(int)"));
    }

    public String getVersion() {
        return CommonUtil.getVersionName(mActivity);
    }

    public void vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * Tries three launches in order. First comes the live wallpaper preview for AwpService, with
     * the preview hint. Next comes the generic chooser, with the chooser hint. Last comes the
     * helper's intent via startActivityForResult, with no hint. Each step runs only when the one
     * before throws ActivityNotFoundException.
     */
    private void gotoPreview() {
        try {
            LogUtil.e(this);
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(mActivity.getPackageName(),
                    AwpService.class.getName());
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            startActivity(intent);
            initHighToast();
            execHighToast();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                startActivity(intent);
                initLowToast();
                execLowToast();
            } catch (ActivityNotFoundException exception) {
                exception.printStackTrace();
                Intent intent = HelpUtil.chooseIntent(mActivity);
                startActivityForResult(intent, 0);
            }
        }
    }

    private void updateLwp() {
        if (director != null) {
            // runLwp drives the native renderer, so it is queued onto the director's GL thread;
            // with no director, nothing happens.
            director.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    runLwp();
                }
            });
        }
    }

    private void runLwp() {
        LogUtil.e(this);
        AwpNative.runLwp("lwp/adklwp.lwp", "main", true);
    }

    @Override
    public void onSurfaceCreated() {
        AudioManager.resumeBackgroundMusic();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        LogUtil.i(this, "onSurfaceChanged --> (" + width + "," + height + ")");
        int orientation = mActivity.getRequestedOrientation();
        // Any requested orientation other than landscape, including unspecified, counts as
        // portrait here.
        boolean landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;


        LogUtil.i(this, "onSurfaceChanged  --> started = " + started);
        // Starts the scene once, at the first size that fits the orientation. In portrait, an
        // 800x480 callback is skipped, and a later 480x800 one starts the scene and sets started.
        if (!started && ((landscape && width >= height) || (!landscape && height >= width))) {
            updateLwp();
            started = true;
        }

    }

    @Override
    public void onSurfaceDestroyed() {
        AudioManager.pauseBackgroundMusic();
    }

    @Override
    public void onDirectorPaused() {

    }

    @Override
    public void onDirectorResumed() {

    }

    @Override
    public void onDirectorEnded() {

    }

    @Override
    public void onDirectorScreenCaptured(String s) {

    }

    public void initLowToast() {
        LogUtil.e(this);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.prompt, null);
        lowToast = new Toast(mActivity);
        lowToast.setView(view);
        lowToast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
        lowToast.setDuration(Toast.LENGTH_LONG);
    }

    /**
     * Each tick decrements first and shows only while the count stays above 0. It then replaces
     * any pending timer with a new one that calls this method again after 3000 ms.
     */
    private void execLowToast() {
        LogUtil.e(this);
        lowToastCount--;
        if (lowToastCount > 0) {
            lowToast.show();

            if (lowTimer != null) {
                lowTimer.cancel();
            }
            lowTimer = new Timer();
            TimerTask lowTask = new TimerTask() {

                @Override
                public void run() {
                    execLowToast();
                }
            };
            lowTimer.schedule(lowTask, 3000);
        }

    }

    public void initHighToast() {
        LogUtil.e(this);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.high_prompt, null);
        highToast = new Toast(mActivity);
        highToast.setView(view);
        highToast.setDuration(Toast.LENGTH_SHORT);
    }

    /**
     * Same decrement-then-show chain as execLowToast; starting from 2, it shows once, and the
     * follow-up tick reaches 0 and stops.
     */
    private void execHighToast() {
        LogUtil.e(this);
        highToastCount--;
        if (highToastCount > 0) {
            highToast.show();

            if (highTimer != null) {
                highTimer.cancel();
            }
            highTimer = new Timer();
            TimerTask highTask = new TimerTask() {

                @Override
                public void run() {
                    execHighToast();
                }
            };
            highTimer.schedule(highTask, 3000);


        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can arrive before preview has created the director, so both branches check for
        // null. Hiding the fragment pauses the director, and showing it resumes it.
        if (isVisibleToUser) {
            if (director != null) {
                director.resume();
            }
        } else {
            if (director != null) {
                director.pause();
            }
        }
    }

    @Override
    public void onResume() {
        LogUtil.i(this);
        super.onResume();
        // Rearms the hint counts and stops any hint chain still running, so coming back from the
        // wallpaper screens ends the reminders.
        lowToastCount = 5;
        highToastCount = 2;

        if (highToast != null && highTimer != null) {
            highToast.cancel();
            highTimer.cancel();
        }

        if (lowToast != null && lowTimer != null) {
            lowToast.cancel();
            lowTimer.cancel();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the director and stops both hint timers, so no tick fires after the fragment is
        // destroyed.
        if (director != null) {
            director.end();
        }
        if (highTimer != null) {
            highTimer.cancel();
        }
        if (lowTimer != null) {
            lowTimer.cancel();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the set button acts; clicks on the root frame, which also route here, match no
        // case.
        switch (v.getId()) {
            case R.id.set:
                gotoPreview();
                break;


        }

    }
}

/*
 * Main screen: a two-page slider of home and hot fragments. On creation it registers with the push
 * service, tags the device, and sets the analytics channel from the package name. Registration
 * uses the channel and version name that CommonUtil reads.
 */
package com.telrara.livewallpaper.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.telrara.livewallpaper.fragment.HomeFragment;
import com.telrara.livewallpaper.fragment.HotFragment;
import com.telrara.livewallpaper.utils.CommonUtil;
import com.telrara.lwp.R;
import com.ixintui.pushsdk.PushSdkApi;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        initViews();
        initPush();

        setChannel();
    }


    private void initPush() {
        initPushBase();
        initPushTag();
    }

    private void initPushBase() {
        // app key issued by the push service
        int appKey = 0;
        String channel = CommonUtil.getUmengChannel(this);
        String version = CommonUtil.getVersionName(this);

        PushSdkApi.register(this, appKey, channel, version);
    }

    private void initPushTag() {
        // The cast to short keeps only the low 16 bits, so a tag of 70000 would be sent as 4464.
        int tag = CommonUtil.getPushTag(this);

        List<Short> tagList = new ArrayList<Short>();
        tagList.add((short) tag);

        PushSdkApi.addTags(this, tagList);
    }

    private void setChannel() {
        String channel = CommonUtil.getPkgNameEnd(this);

        AnalyticsConfig.setChannel(channel);
    }

    private void initViews() {
        initViewPager();
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(new SliderAdapter());
        // With only two pages, a limit of 2 keeps both fragments alive instead of rebuilding them
        // on swipes.
        mViewPager.setOffscreenPageLimit(2);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class SliderAdapter extends FragmentPagerAdapter {

        private static final int PAGE_COUNT = 2;

        /**
         * PAGE_HOME and PAGE_HOT are passed to the fragments' launch methods; they differ from the
         * pager positions 0 and 1 used in getItem.
         */
        private static final int PAGE_HOME = 1;

        private static final int PAGE_HOT = 2;

        public SliderAdapter() {
            super(MainActivity.this.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return HomeFragment.launch(PAGE_HOME);
                case 1:
                    return HotFragment.launch(PAGE_HOT);
                // getCount is 2, so positions other than 0 and 1 should not be requested; an empty
                // Fragment is returned if they are.
                default:
                    return new Fragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.fragment_home_title);
                    break;
                case 1:
                    title = getString(R.string.fragment_hot_title);
                    break;
                default:
                    break;
            }

            return title;
        }
    }
}

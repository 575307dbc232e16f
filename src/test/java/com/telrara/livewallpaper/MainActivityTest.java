/*
 * Checks that starting MainActivity yields a two-page pager titled from the home and hot strings.
 * It also checks that start-up called the push and analytics SDKs, read back from their logged
 * lines.
 */
package com.telrara.livewallpaper;

import android.support.v4.view.ViewPager;

import com.telrara.livewallpaper.activity.MainActivity;
import com.telrara.lwp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTwoTabsAndRegistersPushAndAnalytics() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.fragment_home_title), pager.getAdapter().getPageTitle(0));
        assertEquals(activity.getString(R.string.fragment_hot_title), pager.getAdapter().getPageTitle(1));
        // Channel and tag from the manifest's meta-data, version from the package.
        List<String> push = logs("ixintui");
        // Indexes pin the order under the push tag: register first, then addTags.
        assertEquals("register appKey=0 channel=360 version=1.0", push.get(0));
        assertEquals("addTags [1]", push.get(1));
        // Compares only the first analytics line, printed as a one-element list, so onEvent lines
        // logged later don't matter.
        assertEquals("[setChannel qiangu]", logs("umeng").subList(0, 1).toString());
    }
}

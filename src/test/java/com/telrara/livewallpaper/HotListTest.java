/*
 * Tests the hot tab's list. A failed first request hides the progress view and leaves the list
 * empty until a new request loads 20 items, two to a row. Scrolling to the last row pages in more
 * until the service answers with no items. The tests also check how ItemBean.parseJson treats
 * empty and odd input, impression and click reporting for a native ad in the list, and the
 * back-to-top button.
 */
package com.telrara.livewallpaper;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.mediav.ads.sdk.adcore.Mvad;
import com.telrara.livewallpaper.activity.MainActivity;
import com.telrara.livewallpaper.bean.ItemBean;
import com.telrara.lwp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotListTest extends AppTest {

    @Test
    public void firstLoadShowsProgressThenTwentyItemsTwoToARowAfterAFailedRequest() throws Exception {
        // Makes the service fail its next request; the flag is clear again once that request has
        // failed.
        hot.failNext.set(true);
        activity = Robolectric.setupActivity(MainActivity.class);
        list = (ListView) activity.findViewById(R.id.list);
        View loading = activity.findViewById(R.id.loading);
        // The failed first request hides progress and lets the next request go.
        waitFor(() -> !hot.failNext.get() && loading.getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getCount());

        // Asks again from offset 0, and the progress view shows at once.
        hotFragment().sendRequest(0);
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(View.GONE, loading.getVisibility());
        // Row 0 holds items 0 and 1.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("lwp01.apk", name(row, 0));
        assertEquals("lwp02.apk", name(row, 1));
    }

    @Test
    public void lastRowPagesInMoreUntilTheServiceHasNoMore() throws Exception {
        startWithFirstPage();
        int requests = hot.listRequests.get();
        // Row 9 is the last of the first 10 rows.
        scrollTo(9);
        // The second page starts at the 20 items so far; the service has 25.
        waitFor(() -> list.getAdapter().getCount() == 13);
        // Row 10 starts at item 20, the first of the second page.
        assertEquals("lwp21.apk", name(list.getAdapter().getView(10, null, list), 0));
        scrollTo(12);
        // Reaching the new last row, 12, sends the third request.
        waitFor(() -> hot.listRequests.get() == requests + 2);
        // The third answer is too short to hold items: paging stops.
        scrollTo(0);
        scrollTo(12);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(requests + 2, hot.listRequests.get());
        // Still 13 rows: 25 items at two to a row round up to 13.
        assertEquals(13, list.getAdapter().getCount());
    }

    @Test
    public void parseJsonRules() {
        // Empty input gives an empty list, JSON without resp gives null, and a package key leaves
        // getPkgName null.
        assertTrue(ItemBean.parseJson("").isEmpty());
        assertNull(ItemBean.parseJson("{\"items\":[]}"));
        List<ItemBean> items = ItemBean.parseJson("{\"resp\":[{\"_id\":\"7\",\"name\":\"a.apk\",\"package\":\"p\"}]}");
        assertEquals("a.apk", items.get(0).getName());
        assertNull(items.get(0).getPkgName());
    }

    @Test
    public void adInRowThreeReportsImpressionAndClickWhileARecycledDataRowDoesNot() throws Exception {
        // Queues one native ad for the list to show.
        Mvad.queueNativeAd(new JSONObject().put("title", "广告一").put("desc", "d").put("logo", "l")
                .put("contentimg", "http://service.live.appco.example/img/0.png").put("btntext", "b"));
        startWithFirstPage();
        ShadowLog.clear();
        scrollTo(0);
        // Scrolled while the hot tab is not the current page, the ad reports no impression.
        assertFalse(logs("Mvad").contains("onAdShowed 广告一"));
        // Shown again while the tab is visible: the impression is reported.
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        scrollTo(5);
        scrollTo(0);
        assertTrue(logs("Mvad").contains("onAdShowed 广告一"));

        // Adapter row 1 turned into a child index among the visible rows; its second cell holds
        // the ad.
        View adRow = list.getChildAt(1 - list.getFirstVisiblePosition());
        View ad = cell(adRow, 1);
        assertEquals("广告一", name(adRow, 1));
        // The ad cell shows pop and hides the download button.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.pop).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.download).getVisibility());
        ad.performClick();
        assertTrue(logs("Mvad").contains("onAdClicked 广告一"));

        ShadowLog.clear();
        // Reusing the ad's row view for adapter row 2 puts lwp06.apk into its second cell, and a
        // click there must not report an ad click.
        View recycled = list.getAdapter().getView(2, adRow, list);
        assertEquals("lwp06.apk", name(recycled, 1));
        cell(recycled, 1).performClick();
        assertFalse(logs("Mvad").contains("onAdClicked 广告一"));
    }

    @Test
    public void backToTopShowsPastTheFifthRowAndScrollsToTheTop() throws Exception {
        startWithFirstPage();
        View toTop = activity.findViewById(R.id.toTopBtn);
        // Hidden at the top, shown once the list is at row 7; the click brings the first visible
        // row back to 0 after a 100 ms idle.
        assertEquals(View.GONE, toTop.getVisibility());
        scrollTo(7);
        assertEquals(View.VISIBLE, toTop.getVisibility());
        toTop.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getFirstVisiblePosition());
    }
}

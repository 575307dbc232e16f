/*
 * Tests the hot list's download path through the shadowed DownloadManager. Tapping a row's
 * download button enqueues the item's APK into the app's download folder and shows a toast. A
 * successful completion broadcast opens the package installer on the file; a failed one shows an
 * error toast. The tests also check refusals when storage is unmounted or the name is empty, .. or
 * contains a slash. An APK already on disk goes straight to the installer, and long toasts outlast
 * short ones.
 */
package com.telrara.livewallpaper;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.telrara.livewallpaper.adapter.HotAdapter;
import com.telrara.livewallpaper.bean.ItemBean;
import com.telrara.livewallpaper.utils.C;
import com.telrara.livewallpaper.utils.ToastS;
import com.telrara.lwp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import shadows.ShadowLegacyDownloadRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTest {

    static final String APK = "application/vnd.android.package-archive";

    ShadowDownloadManager downloads;
    HotAdapter adapter;

    @Before
    public void startApp() throws Exception {
        startWithFirstPage();
        // The shadow of the activity's DownloadManager, used to read the enqueued requests.
        downloads = Shadow.extract(activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // The hot fragment's private mAdapter, read by reflection to reach its data and its
        // download listener.
        adapter = ReflectionHelpers.getField(hotFragment(), "mAdapter");
    }

    /** The text of the newest ToastS in the window manager. */
    static String toastText(Context context) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        String text = null;
        // Keeps the last shown view that has a text child, so a later toast wins; returns null
        // when none is shown.
        for (View view : windowManager.getViews()) {
            TextView textView = (TextView) view.findViewById(R.id.text);
            if (textView != null && view.isShown()) {
                text = textView.getText().toString();
            }
        }
        return text;
    }

    static void write(File file) throws Exception {
        // Creates the parent folders first, then writes a two-byte body.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{'P', 'K'});
        out.close();
    }

    void assertInstallerStartedFor(File file) {
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The installer must get a file: URI built from the absolute path, typed as an APK.
        assertEquals("file://" + file.getAbsolutePath(), installer.getDataString());
        assertEquals(APK, installer.getType());
    }

    void complete(long id, int status) {
        ShadowLegacyDownloadRequest request = Shadow.extract(downloads.getRequest(id));
        // Sets the status the shadow reports for this request, broadcasts completion for the id,
        // then idles so the receiver runs.
        request.setStatus(status);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void downloadButtonEnqueuesTheApkAndInstallsItWhenDone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The download button in the first cell of the first visible row, which holds lwp01.apk.
        cell(list.getChildAt(0), 0).findViewById(R.id.download).performClick();

        assertEquals("开始下载：lwp01.apk", toastText(activity));
        assertEquals(1, downloads.getRequestCount());
        long id = ReflectionHelpers.getField(hotFragment(), "downloadId");
        ShadowLegacyDownloadRequest request = Shadow.extract(downloads.getRequest(id));
        assertEquals("http://service.live.appco.example/apk/lwp01.apk", request.getUri().toString());
        assertEquals("正在下载 lwp01.apk", request.getTitle());
        // Into the folder that the already-downloaded check reads.
        File file = new File(request.getDestination().getPath());
        assertEquals(new File(C.DIR.DOWNLOAD_PATH, "lwp01.apk").getAbsolutePath(), file.getAbsolutePath());

        write(file);
        complete(id, DownloadManager.STATUS_SUCCESSFUL);
        assertInstallerStartedFor(file);

        // The same id completing as failed shows the error toast and starts no activity.
        complete(id, DownloadManager.STATUS_FAILED);
        assertEquals("下载异常", toastText(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadRules() throws Exception {
        // The second item of the first page.
        ItemBean item = adapter.getData().get(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        adapter.mOnDownLoadListener.onDownLoad(item);
        assertEquals("SD卡未加载", toastText(activity));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An empty name, .. and a name with a slash are each refused with the error toast. Idling
        // 3 s after each lets that toast time out before the next name is checked.
        for (String name : new String[]{"", "..", "a/b.apk"}) {
            item.setName(name);
            adapter.mOnDownLoadListener.onDownLoad(item);
            assertEquals(name, "下载异常", toastText(activity));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        }

        // A file already in the download folder goes straight to the installer, and nothing is
        // enqueued.
        File downloaded = new File(C.DIR.DOWNLOAD_PATH, "lwp02.apk");
        write(downloaded);
        item.setName("lwp02.apk");
        adapter.mOnDownLoadListener.onDownLoad(item);
        assertInstallerStartedFor(downloaded);
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void longToastStaysLongerThanShort() {
        // true asks for the long duration, which is still shown after 2.5 s; the short toast that
        // follows is gone 2.5 s later.
        ToastS.makeText(activity, "长", true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("长", toastText(activity));
        ToastS.makeText(activity, "短", false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(toastText(activity));
    }
}

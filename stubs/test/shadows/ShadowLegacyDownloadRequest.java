package shadows;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * Host stand-in for the tests: Robolectric's SDK 35 DownloadManager.Request refuses a public
 * folder that is not a standard one (Android 10's rule), which a phone skips for an app with legacy
 * external storage, as this one targeting SDK 22 has. This shadow gives that legacy behaviour: it
 * makes the folder under the external storage root and sets the destination there.
 */
@Implements(DownloadManager.Request.class)
public class ShadowLegacyDownloadRequest extends ShadowDownloadManager.ShadowRequest {

    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirType);
        // A failed mkdirs is ignored here, unlike Android, which throws IllegalStateException.
        dir.mkdirs();
        setDestinationFromBase(dir, subPath);
        return request;
    }
}

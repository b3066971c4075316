/*
 * Downloads a URL into the rm_assets folder under the app cache directory and skips URLs already
 * saved there. Images and videos take the same path.
 */
package rm.com.android.sdk.ads.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import rm.com.android.sdk.cache.SdkLog;

/**
 * Downloads ad images and videos into the app's cache directory, one file per URL.
 */
public class AssetCacher {

    private final Context context;

    public AssetCacher(Context context) {
        this.context = context;
    }

    /**
     * The name is the hex form of the URL's hash code, so one URL always maps to one file. A hash
     * of 255, for example, gives the name ff.
     */
    public File getFile(String url) {
        return new File(new File(context.getCacheDir(), "rm_assets"), Integer.toHexString(url.hashCode()));
    }

    public void cacheImage(String url) {
        download(url);
    }

    public void cacheVideo(String url) {
        download(url);
    }

    private void download(String url) {
        File file = getFile(url);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        // Bytes go to a .part file first and are renamed only after a full copy, so the exists
        // check never sees a half-written asset. On failure the part file is deleted.
        File part = new File(file.getPath() + ".part");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            SdkLog.error("Couldn't cache " + url + ": " + e);
            part.delete();
            return;
        }
        part.renameTo(file);
    }
}

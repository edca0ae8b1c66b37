/*
 * Stand-in for the support library's FileProvider (com.android.support:support-v4), which no
 * registry here serves. It hands out content: Uris for files under the files-paths that the
 * provider's android.support.FILE_PROVIDER_PATHS meta-data names, and serves them read-only.
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileProvider extends ContentProvider {

    private static final String META_DATA_PATHS = "android.support.FILE_PROVIDER_PATHS";

    /** content://authority/<name of the declared path>/<file's path under it> */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file).getPath();
        for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
            String rootPath = root.getValue().getPath() + File.separator;
            if (path.startsWith(rootPath)) {
                return new Uri.Builder().scheme("content").authority(authority)
                        .path(root.getKey() + "/" + path.substring(rootPath.length())).build();
            }
        }
        throw new IllegalArgumentException("No declared path holds " + path);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String name = uri.getPathSegments().get(0);
        File root = roots(getContext(), uri.getAuthority()).get(name);
        if (root == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(root, uri.getPath().substring(name.length() + 2));
        // Mode is ignored and the file always opens read-only, unlike the library, which honours
        // the requested mode.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** Name and directory of each files-path in the provider's paths file. */
    private static Map<String, File> roots(Context context, String authority) {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser xml = info == null ? null : info.loadXmlMetaData(pm, META_DATA_PATHS);
        if (xml == null) {
            throw new IllegalArgumentException("Missing " + META_DATA_PATHS + " meta-data");
        }
        Map<String, File> roots = new HashMap<>();
        try {
            for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                // Only files-path tags become roots here; the library's FileProvider also reads
                // cache-path, external-path and other root tags.
                if (event == XmlPullParser.START_TAG && "files-path".equals(xml.getName())) {
                    File dir = new File(context.getFilesDir(), xml.getAttributeValue(null, "path"));
                    roots.put(xml.getAttributeValue(null, "name"), canonical(dir));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException(e);
        } finally {
            xml.close();
        }
        return roots;
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Types other than .apk fall to octet-stream here; the library maps extensions through
        // MimeTypeMap.
        return uri.getPath().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The library returns a cursor with the file's display name and size; this stub returns
        // null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}

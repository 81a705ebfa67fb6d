/*
 * Turns a picture Uri into a file path through two entry points. getFilePathWithDocumentsUri
 * handles document Uris of the external storage and media providers itself and passes every other
 * Uri to getFilePathWithUri, which handles the file and content schemes. Content lookups go
 * through queryData, which reads the MediaStore data column. A Uri that yields no path ends in a
 * PhotoException of type TYPE_URI_PARSE_FAIL.
 */
package com.obnolio.xiaoyimam.glide;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.obnolio.xiaoyimam.photochoser.constant.PhotoExceptionType;
import com.obnolio.xiaoyimam.photochoser.exceptions.PhotoException;

/**
 * Maps picture Uris back to file paths.
 */
public class UriParseUtils {

    /**
     * file:// gives its path, content:// the MediaStore data column; anything else throws.
     */
    public static String getFilePathWithUri(Uri uri, Activity activity) throws PhotoException {
        String path = null;
        if (uri != null) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                // No selection is given because the content Uri itself names the row.
                path = queryData(activity, uri, null, null);
            }
        }
        // A null Uri, another scheme or an empty query result all end up here.
        if (path == null) {
            throw new PhotoException(PhotoExceptionType.TYPE_URI_PARSE_FAIL);
        }
        return path;
    }

    /**
     * Also reads the document Uris of the storage and media providers (API 19 on).
     */
    public static String getFilePathWithDocumentsUri(Uri uri, Activity activity) throws PhotoException {
        if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, uri)) {
            // A document id is a volume or type, a colon, then the rest: primary:DCIM/a.jpg splits
            // into primary and DCIM/a.jpg.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String path = null;
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && "primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                // primary:DCIM/a.jpg becomes the external storage root plus /DCIM/a.jpg; other
                // volumes fall through to the exception.
                path = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // image:42 looks up the MediaStore image whose _ID is 42.
                path = queryData(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            if (path == null) {
                throw new PhotoException(PhotoExceptionType.TYPE_URI_PARSE_FAIL);
            }
            return path;
        }
        // Before API 19, or for a Uri that is not a document Uri, the scheme decides.
        return getFilePathWithUri(uri, activity);
    }

    private static String queryData(Activity activity, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
            // No cursor or no row gives null, which the callers turn into the exception.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            // Query failures are logged and also give null.
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

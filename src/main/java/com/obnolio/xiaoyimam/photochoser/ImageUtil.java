package com.obnolio.xiaoyimam.photochoser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.obnolio.xiaoyimam.glide.UriParseUtils;
import com.obnolio.xiaoyimam.photochoser.exceptions.PhotoException;
import com.obnolio.xiaoyimam.utils.PicStreamUtil;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * Turns the picture at uri upright in place: a file whose EXIF orientation asks for a rotation
     * is rewritten rotated (as JPEG, without EXIF). Upright files are left untouched.
     */
    public static void correctImage(Activity activity, Uri uri) throws PhotoException, IOException {
        String path = UriParseUtils.getFilePathWithUri(uri, activity);
        int degree = PicStreamUtil.readPictureDegree(path);
        if (degree == 0) {
            return;
        }
        Bitmap bitmap = PicStreamUtil.rotatingBitmap(degree, BitmapFactory.decodeFile(path));
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
    }
}

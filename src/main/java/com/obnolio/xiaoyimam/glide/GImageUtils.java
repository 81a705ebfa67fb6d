/*
 * Copies an InputStream into a given file for the photo code, turning a null file or any read or
 * write error into a PhotoException of type TYPE_WRITE_FAIL.
 */
package com.obnolio.xiaoyimam.glide;

import com.obnolio.xiaoyimam.photochoser.ImageUtil;
import com.obnolio.xiaoyimam.photochoser.constant.PhotoExceptionType;
import com.obnolio.xiaoyimam.photochoser.exceptions.PhotoException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GImageUtils extends ImageUtil {
	/**
	 * InputStream转File
	 */
	public static void inputStreamToFile(InputStream is, File mediaFile) throws PhotoException {
		if (mediaFile == null) {
			throw new PhotoException(PhotoExceptionType.TYPE_WRITE_FAIL);
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(mediaFile);
			// Copies in 10240-byte chunks, writing only the len bytes each read returned until
			// read gives -1.
			byte[] buffer = new byte[10 * 1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
		} catch (IOException e) {
			throw new PhotoException(PhotoExceptionType.TYPE_WRITE_FAIL);
		} finally {
			// Both streams are closed whether or not the copy failed; close errors are only
			// printed, so the caller still gets the copy's PhotoException.
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

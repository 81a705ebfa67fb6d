package com.obnolio.xiaoyimam.photochoser.constant;

import java.io.Serializable;

/**
 * Compression settings. TakePhotoImpl only keeps and restores the instance; no field is read.
 */
public class CompressConfig implements Serializable {
}

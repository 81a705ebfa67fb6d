package com.obnolio.xiaoyimam.photochoser.model;

import java.io.Serializable;

/**
 * Crop settings. TakePhotoImpl only keeps and restores the instance; no field is read.
 */
public class CropOptions implements Serializable {
}

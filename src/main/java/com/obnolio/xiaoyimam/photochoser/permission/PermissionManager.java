package com.obnolio.xiaoyimam.photochoser.permission;

public class PermissionManager {

    /**
     * WAIT: a permission request is pending, so TakePhotoImpl launches nothing.
     */
    public enum TPermissionType {
        WAIT
    }
}

/*
 * Checked exception built from a PhotoExceptionType; the type's user-facing message becomes both
 * the exception message and the value getDetailMessage returns.
 */
package com.obnolio.xiaoyimam.photochoser.exceptions;

import com.obnolio.xiaoyimam.photochoser.constant.PhotoExceptionType;

public class PhotoException extends Exception {

    private final String detailMessage;

    public PhotoException(PhotoExceptionType type) {
        super(type.getDetailMessage());
        this.detailMessage = type.getDetailMessage();
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}

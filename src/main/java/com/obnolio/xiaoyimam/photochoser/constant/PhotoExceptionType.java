package com.obnolio.xiaoyimam.photochoser.constant;

/**
 * Failure kinds of taking or picking a photo; each carries the message shown to the user.
 */
public enum PhotoExceptionType {
    TYPE_NO_MATCH_PICK_INTENT("没有找到可以选择图片的应用"),
    TYPE_NO_MATCH_CROP_INTENT("没有找到可以裁剪图片的应用"),
    TYPE_NO_CAMERA("没有找到可用的相机"),
    TYPE_WRITE_FAIL("图片保存失败"),
    TYPE_URI_PARSE_FAIL("无法获取图片路径");

    private final String detailMessage;

    PhotoExceptionType(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}

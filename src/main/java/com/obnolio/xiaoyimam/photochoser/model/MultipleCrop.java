package com.obnolio.xiaoyimam.photochoser.model;

/**
 * State of cropping several pictures; hasFailed turns a result into takeFail.
 */
public class MultipleCrop {

    public boolean hasFailed;
}

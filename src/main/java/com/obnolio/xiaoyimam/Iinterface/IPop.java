/*
 * Callback receiving a selection either as a list position or a string value.
 */
package com.obnolio.xiaoyimam.Iinterface;

public interface IPop {
    void refresh(int position);
    void refresh(String value);
}

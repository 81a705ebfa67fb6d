/*
 * Callback for pushing a chosen birth date, age or first date back.
 */
package com.obnolio.xiaoyimam.Iinterface;

public interface IDialog {
    void refreshBrith(String dateTime);
    void refreshAge(int age);
    void refreshFirst(String dateTime);

}

/*
 * Callback taking a font file path so an implementer can swap fonts.
 */
package com.obnolio.xiaoyimam.Iinterface;

public interface IFont {
    void replceFont(String fontPath);
}

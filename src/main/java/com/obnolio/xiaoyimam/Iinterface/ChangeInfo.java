/*
 * An empty class with no fields, constructors or methods of its own.
 */
package com.obnolio.xiaoyimam.Iinterface;

public class ChangeInfo {
}

/*
 * Contract for objects that report a string key through getKey.
 */
package com.obnolio.xiaoyimam.base.db;

public interface ISetable {
    String getKey();
}

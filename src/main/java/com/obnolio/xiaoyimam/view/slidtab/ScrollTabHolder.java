/*
 * Callbacks report list and header scrolling for a tab index and ask a holder to adjust its scroll
 * by a given height.
 */
package com.obnolio.xiaoyimam.view.slidtab;

import android.widget.AbsListView;

public interface ScrollTabHolder {

  void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount, int tabIndex);

  void onHeaderScroll(boolean isFirstTab, int scroll, int tabIndex);

  public void adjustScroll(int scrollHeight);
}

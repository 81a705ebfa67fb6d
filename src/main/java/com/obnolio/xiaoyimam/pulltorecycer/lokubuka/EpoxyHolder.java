package com.obnolio.xiaoyimam.pulltorecycer.lokubuka;

import android.view.View;

/**
 * ViewHolder for an entire model.
 */
public abstract class EpoxyHolder {
  /**
   * Abstract with no default; BaseEpoxyHolder supplies an empty one.
   */
  protected abstract void bindView(View itemView);
}

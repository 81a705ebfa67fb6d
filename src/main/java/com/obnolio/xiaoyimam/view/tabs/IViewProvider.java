package com.obnolio.xiaoyimam.view.tabs;

import android.view.LayoutInflater;
import android.view.View;

public interface IViewProvider {

    /**
     * The values are not contiguous. TYPE_1 to TYPE_5 are 0 to 4, nothing uses 5, and TYPE_6 to
     * TYPE_8 are 6 to 8.
     */
    int TYPE_1 = 0;

    int TYPE_2 = 1;

    int TYPE_3 = 2;

    int TYPE_4 = 3;

    int TYPE_5 = 4;

    int TYPE_6 = 6;

    int TYPE_7 = 7;

    int TYPE_8 = 8;

    /**
     * Equals the count of values 0 to 4. TYPE_6 to TYPE_8 lie above it.
     */
    int MAX_TYPE_SIZE = 5;

    /**
     * Get the view to be added to the list view.
     * @param convertView
     * @param inflater
     * @param position Position of the current view
     * @param obj Data backing the current item
     */
    View getItemView(View convertView, LayoutInflater inflater, int position, Object obj);

    public int getStateType();

}

/*
 * Adapter base class that also requires subclasses to swap two items by index.
 */
package com.dalvenor.framework.components.ui.listview;

import android.widget.BaseAdapter;

public abstract class RDynamicListViewAdapter extends BaseAdapter {

    public abstract void swapElements(int indexOne, int indexTwo);

}

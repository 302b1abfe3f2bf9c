/*
 * Contract for position-indexed item access with a reload operation and an item count.
 */
package com.dalvenor.framework.components.dataprovider;

public interface IDataProvider<T> {

    public T getItem(int position) throws Exception;

    public boolean refreshData() throws Exception;

    public int getCount() throws Exception;

}

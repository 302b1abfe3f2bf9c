package com.dalvenor.framework.components.serviceprovider;

import java.util.List;

/**
 * Interface to be implemented to provide data for data provider implementations.
 */
public interface IListServiceProvider<T> {

    /**
     * return some part of data
     *
     * @param from     first item's index
     * @param count    number of elements wanted
     * @param lastItem last item currently loaded, or null if none
     * @return some part of data
     */
    public List<T> getData(int from, int count, T lastItem) throws Exception;

    /**
     * Return count of all data provider
     *
     * @return count of all data provider
     */
    public int getCount() throws Exception;

}

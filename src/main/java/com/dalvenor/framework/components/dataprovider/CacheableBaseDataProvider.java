/*
 * Keeps an in-memory list of items, seeded from a subclass cache and grown one page at a time from
 * an IListServiceProvider. getItem serves loaded positions directly and, on a miss, fetches the
 * next page starting at the current list size. refreshData replaces the whole list with a fresh
 * first page. After every fetch the full list is passed to storeData so the subclass can persist
 * it.
 */
package com.dalvenor.framework.components.dataprovider;

import com.dalvenor.framework.components.serviceprovider.IListServiceProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class CacheableBaseDataProvider<T> implements IDataProvider<T> {

    static final String TAG = CacheableBaseDataProvider.class.getName();
    private int pageSize = 10;
    List<T> dataList = new ArrayList<>();
    private int totalCount = 0;
    IListServiceProvider<T> serviceProvider;

    /**
     * loadCachedData runs inside this constructor, before any subclass field initializer or
     * constructor body. A null result leaves the list empty.
     */
    public CacheableBaseDataProvider(int pageSize, IListServiceProvider<T> serviceProvider) {
        this.pageSize = pageSize;
        this.serviceProvider = serviceProvider;
        List<T> cachedData = loadCachedData();
        if (cachedData != null) {
            dataList.addAll(cachedData);
        }
    }

    protected abstract void storeData(List<T> data);

    protected abstract List<T> loadCachedData();

    /**
     * A miss fetches only one page. With 10 items loaded and pageSize 10, position 15 loads items
     * 10..19, but position 25 still fails in get with IndexOutOfBoundsException. So does any miss
     * when serviceProvider is null or the page comes back short.
     */
    @Override
    public T getItem(int position) throws Exception {
        T item = null;
        if (position < dataList.size()) {
            item = dataList.get(position);
        } else {
            if (serviceProvider != null) {
                T lastItem = null;
                if (dataList.size() != 0) {
                    lastItem = dataList.get(dataList.size() - 1);
                }
                List<T> items = serviceProvider.getData(dataList.size(), pageSize, lastItem);
                dataList.addAll(items);
                storeData(dataList);
            }
            item = dataList.get(position);
        }
        return item;
    }

    public IListServiceProvider<T> getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(IListServiceProvider<T> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public boolean refreshData() throws Exception {
        boolean result = false;
        if (serviceProvider != null) {
            T lastItem = null;
            if (dataList.size() != 0) {
                lastItem = dataList.get(dataList.size() - 1);
            }
            List<T> items = serviceProvider.getData(0, pageSize, lastItem);
            dataList.clear();
            dataList.addAll(items);
            storeData(dataList);
            result = true;
        }
        return result;
    }

    @Override
    public int getCount() throws Exception {
        return dataList.size();
    }



    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

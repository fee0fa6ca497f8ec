// Stand-in for naivor adapter: com.naivor.adapter.AdapterOperator.
// What an adapter of this library does with its items.
package com.naivor.adapter;

import java.util.List;

public interface AdapterOperator<T> {
    void setItems(List<T> items);

    void addItems(List<T> items);

    T getItem(int position);
}

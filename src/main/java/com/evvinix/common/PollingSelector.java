/*
 * Returns the elements of a list in round-robin order, one per call. The field index keeps the
 * position returned last between calls.
 */
package com.evvinix.common;

import java.util.Arrays;
import java.util.List;

/**
 * 轮询选择器
 *
  */

public class PollingSelector {

    private List list;

    private int index;


    public PollingSelector(List list) {

        // Starting at -1 makes the first select return element 0. With three elements, successive
        // calls return positions 0, 1, 2, 0 and so on.
        this.index = -1;

        this.list = list;
    }

    /**
     * 构造方法
     *
     * @param array 数组
     */
    public PollingSelector(Object[] array) {

        // Arrays.asList gives a fixed-size view backed by the array, so later changes to the array
        // elements are seen by select.
        this(Arrays.asList(array));
    }

    /**
     * 轮询选择下一个对象
     *
     * @return 返回选中的对象，集合为空时返回<code>null</code>
     */
    public Object select() {

        try {

            if (list == null || list.size() == 0) {

                return null;
            }


            // Pre-incrementing past the last position wraps index back to 0.
            if (++index >= list.size()) {

                index = 0;
            }


            return list.get(index);

        } catch (Exception e) {

            e.printStackTrace();

            return list.get(0);
        }

    }

}

// Stand-in for BaseRecyclerViewAdapterHelper 2.x: com.chad.library.adapter.base.entity.MultiItemEntity.
// A list item that names its own view type (see BaseMultiItemQuickAdapter).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

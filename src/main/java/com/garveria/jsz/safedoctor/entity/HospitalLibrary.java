/*
 * Represents one top-level label group in an expandable multi-type list, holding a name, label id,
 * total and a list of ArticleList entries. Its item type and level of 0 make it an outermost row.
 * articleList is a field of this class, separate from the sub-items kept by the expandable base,
 * so filling one does not fill the other.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class HospitalLibrary extends AbstractExpandableItem<ArticleList> implements MultiItemEntity, Serializable {
    /**
     *   "articleList": [// _知识文章(2):科教文库用到
     *                 {..},..],
     * "total": 8,
     *                 "labelId": "4",
     *                 "name": "科教知识库的数量"
     */

    private String name;
    private String labelId;
    /**
     * total is stored as a String even though the documented example is a number, so parse it
     * before numeric use.
     */
    private String total;
    private List<ArticleList> articleList;

    public List<ArticleList> getArticleList() {
        return articleList;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getName() {
        return name;
    }

    public String getTotal() {
        return total;
    }

    public void setArticleList(List<ArticleList> articleList) {
        this.articleList = articleList;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}

/*
 * A top-level expandable row for a BaseRecyclerViewAdapterHelper list: the inherited
 * AbstractExpandableItem stores its MedicineBBean children and expanded state, and getItemType and
 * getLevel both return 0, marking it as the root row type.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MedicineTemplateBean extends AbstractExpandableItem<MedicineBBean> implements MultiItemEntity{
    private String itemName;
    private String medicineId;
    private String templateId;
    private String templateName;

    public String getItemName() {
        return this.itemName;
    }

    public String getMedicineId() {
        return this.medicineId;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setMedicineId(String medicineId) {
        this.medicineId = medicineId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 makes it a root in the adapter's expand and collapse handling; its MedicineBBean
     * children are added through the inherited sub-item methods.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}

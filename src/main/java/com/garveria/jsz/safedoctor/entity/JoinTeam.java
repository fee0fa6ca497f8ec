/*
 * Models an expandable list row for the BaseRecyclerViewAdapterHelper library: it extends
 * AbstractExpandableItem with TeamlistBean children and implements MultiItemEntity. Besides its
 * data fields it keeps two view-state flags, open and isSelected.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class JoinTeam extends AbstractExpandableItem<TeamlistBean> implements MultiItemEntity  {

    /**
     * open starts false and changes only through setOpen. It is a field of this class, separate
     * from any expansion state the base class keeps.
     */
    private boolean open=false;
    private String serviceCode;
    private String sname;
    private String teamId;
    private List<TeamlistBean> teamlist;
    private boolean isSelected;

    public String getServiceCode() {
        return serviceCode;
    }

    public String getSname() {
        return sname;
    }

    public String getTeamId() {
        return teamId;
    }

    public List<TeamlistBean> getTeamlist() {
        return teamlist;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * Returns 0 for every instance, so all JoinTeam rows share one view type. getLevel below
     * likewise puts every row at level 0.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamlist(List<TeamlistBean> teamlist) {
        this.teamlist = teamlist;
    }


}

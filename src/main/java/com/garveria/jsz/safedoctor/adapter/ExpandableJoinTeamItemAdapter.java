/*
 * Lists JoinTeam headers (view type 0), each with TeamlistBean sub-items (view type 1) that can be
 * ticked. Ticking limits the selection to one team: it clears ticks in every other team, rebuilds
 * the data from the headers alone, and then re-expands the teams that were open. Header clicks
 * toggle expansion only while nothing is ticked, and opening one team collapses any other open
 * team. All state lives in the isExpanded and isSelected flags on the entities in the adapter's
 * own data list.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.JoinTeam;
import com.garveria.jsz.safedoctor.entity.TeamlistBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队选择列表适配器
 */
public class ExpandableJoinTeamItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ExpandableJoinTeamItemAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_join_team_select);
        addItemType(1, R.layout.item_new_join_team);
    }

    /**
     * 查找正在展开的地方
     */
    private int findExpandedTeamPosition() {
        // Returns the index in getData() of the first expanded JoinTeam, or -1. The index also
        // counts sub-items that expanded teams have placed in the list.
        List<MultiItemEntity> data = getData();
        int c = -1;
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity itemEntity = data.get(i);
            if (itemEntity instanceof JoinTeam) {
                JoinTeam item = (JoinTeam) itemEntity;
                if (item.isExpanded()) {
                    c = i;
                    break;
                }
            }

        }
        return c;
    }

    /**
     * 查找第一个含有选中子项的团队位置
     */
    private int findSelectedSubItemTeamPosition() {
        // Checks the sub-items of every team, collapsed ones included, and returns the first team
        // holding a ticked sub-item, or -1.
        List<MultiItemEntity> data = getData();
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity itemEntity = data.get(i);
            if (itemEntity instanceof JoinTeam) {
                JoinTeam item = (JoinTeam) itemEntity;
                List<TeamlistBean> subItems = item.getSubItems();
                for (int j = 0; j < subItems.size(); j++) {
                    if (subItems.get(j).isSelected()) {
                        return i;
                    }
                }
            }

        }
        return -1;
    }

    /**
     * 展开团队详情
     */
    private void toggleTeamExpansion(BaseViewHolder helper, JoinTeam item) {
        int position = helper.getAdapterPosition();
        List<MultiItemEntity> data = getData();
        int exPosition = findSelectedSubItemTeamPosition();
        // While any sub-item is ticked, header clicks change nothing, so the team holding the
        // selection stays as it is.
        if (exPosition > -1) {
            //如果已经有选中的 就不动
        } else {
            // Clicking the team that is already open toggles it.
            if (findExpandedTeamPosition() == position) {// 如果是点击已经展开的
                if (item.isExpanded()) {
                    collapse(position);
                } else {
                    expand(position);
                }
            } else if (findExpandedTeamPosition() == -1) {//如果没有任何展开
                if (item.isExpanded()) {
                    collapse(position);
                } else {
                    expand(position);
                }
            } else {//如果展开了其他的，点击要展开
                // Expands the clicked team first, then collapses every other expanded team,
                // matched by teamId. Because data is the live list, after collapse(i) removes that
                // team's sub-items the loop carries on at the entry that follows.
                final String tId = item.getTeamId();
                expand(helper.getPosition());
                //从所有项循环一遍，关闭其他团队展开的
                for (int i = 0; i < data.size(); i++) {
                    MultiItemEntity itemEntity = data.get(i);
                    if (itemEntity instanceof JoinTeam){
                        JoinTeam entity = (JoinTeam) itemEntity;
                        if (entity.isExpanded() && !entity.getTeamId().equals(tId)) {
                            collapse(i);
                        }
                    }
                }

            }
        }
    }

    /**
     * 设置团队选中
     */
    private void updateTeamSelection(String serviceCode, String tId, boolean isSelected) {
        List<MultiItemEntity> data = getData();
        // data1 keeps the real team entities, while data2 holds temporary copies that remember
        // each team's expanded state and sub-items before the list is rebuilt.
        List<JoinTeam> data2 = new ArrayList<>();
        List<JoinTeam> data1 = new ArrayList<>();
        for (int a = 0; a < data.size(); a++) {
            MultiItemEntity itemEntity = data.get(a);
            if (itemEntity instanceof JoinTeam) {
                JoinTeam temp = new JoinTeam();
                JoinTeam team = (JoinTeam) itemEntity;
                // In the clicked item's team, every sub-item with the same serviceCode takes
                // isSelected. The team counts as selected if any of its sub-items is still ticked.
                if (tId.equals(team.getTeamId())) {
                    List<TeamlistBean> subItems = team.getSubItems();
                    boolean subSelect = false;
                    for (int i1 = 0; i1 < subItems.size(); i1++) {//循环第一层
                        TeamlistBean s = subItems.get(i1);
                        if (serviceCode.equals(s.getServiceCode())) {
                            s.setSelected(isSelected);
                        }
                        boolean selected = s.isSelected();
                        if (selected)
                            subSelect = true;
                    }
                    team.setSubItems(subItems);
                    team.setSelected(subSelect);
                } else {
                    //找到原来所有被选中的改成未选中的
                    List<TeamlistBean> subItems = team.getSubItems();
                    // Ticks in every other team are cleared, so at most one team holds a
                    // selection.
                    for (int i1 = 0; i1 < subItems.size(); i1++) {//循环第一层
                        TeamlistBean teamlistBean = subItems.get(i1);
                        if (teamlistBean.isSelected()) {
                            teamlistBean.setSelected(false);
                        }
                    }
                    team.setSubItems(subItems);
                    team.setSelected(false);
                }
                temp.setExpanded(team.isExpanded());
                temp.setSubItems(team.getSubItems());
                // Every team is marked collapsed, because the list is refilled with headers only
                // and their sub-items drop out of the flat list.
                team.setExpanded(false);//全部改成非展开，刷新list后默认全部收缩，自行找地方展开

                data1.add(team);
                data2.add(temp);
            }

        }

        getData().clear();
        getData().addAll(data1);
        notifyDataSetChanged();
        //记录上次展开情况
        int paddingpo = 0;
        // paddingpo follows each header's position as teams are re-expanded in order. For example,
        // A open with 3 sub-items, B closed and C open give expand(0) and paddingpo 4, then
        // collapse(4) and paddingpo 5, then expand(5).
        for (int i = 0; i < data2.size(); i++) {
            if (data2.get(i) instanceof JoinTeam) {
                JoinTeam temp = data2.get(i);
                if (temp.isExpanded()) {
                    //展开的要放在一起展开  需要找到对应实体
                    //展开length
                    expand(paddingpo);
                    int le = temp.getSubItems().size();
                    paddingpo = paddingpo + le + 1;
                } else {
                    collapse(paddingpo);
                    //没有展开的，往前挪一个
                    paddingpo++;
                }

            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                final JoinTeam team = (JoinTeam) item;
                // The header's selected marker is always hidden; team selection shows only on the
                // sub-item rows.
                holder.setVisible(R.id.iv_is_selected, false);
                holder.setText(R.id.tv_team_name, team.getSname())
                        .setTextColor(R.id.tv_team_name, Color.parseColor("#000000"))
                        .setImageResource(R.id.iv_team_row,
                                team.isExpanded() ? R.drawable.icon_huanzhe_xiala3
                                        : R.drawable.icon_huanzhe_xiala1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleTeamExpansion(holder, team);

                    }
                });
                break;
            case 1:
                final TeamlistBean subItem = (TeamlistBean) item;
                holder.setText(R.id.text_content, subItem.getTeamName());
                holder.getView(R.id.select_ImageView).setSelected(subItem.isSelected());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the entity flag and the tick image at once. updateTeamSelection
                        // then uses the new value and rebuilds the whole list.
                        if (subItem.isSelected()) {
                            subItem.setSelected(false);
                        } else {
                            subItem.setSelected(true);
                        }
                        v.findViewById(R.id.select_ImageView).setSelected(subItem.isSelected());
                        updateTeamSelection(subItem.getServiceCode(), subItem.getTeamId(), subItem.isSelected());
                    }
                });
                break;
        }
    }

}

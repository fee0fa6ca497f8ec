// Stand-in for the NetEase chat kit's (UIKit, not served) MsgAdapter: the message list adapter; each
// row class of MsgViewHolderFactory is one view type, laid out in nim_message_item.
package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {
    private final Container container;
    private final Map<Class<? extends MsgViewHolderBase>, Integer> viewTypes = new HashMap<>();

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        super(recyclerView, data);
        this.container = container;
        for (Class<? extends MsgViewHolderBase> holder : MsgViewHolderFactory.getAllViewHolders()) {
            if (!viewTypes.containsKey(holder)) {
                int type = viewTypes.size() + 1;
                viewTypes.put(holder, type);
                addItemType(type, R.layout.nim_message_item, holder);
            }
        }
    }

    public Container getContainer() {
        return container;
    }

    @Override
    protected int getViewType(IMMessage message) {
        return viewTypes.get(MsgViewHolderFactory.getViewHolderByType(message));
    }

    @Override
    protected String getItemKey(IMMessage message) {
        return message.getUuid();
    }
}

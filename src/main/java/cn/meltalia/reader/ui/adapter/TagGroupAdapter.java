/*
 * Feeds grouped tags to a BaseGroupAdapter. Each BookTagBean is one group: its name heads a header
 * row and its tag strings become child rows. setGroups replaces the content and redraws, and every
 * count and lookup reads tagGroups directly.
 */
package cn.meltalia.reader.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.meltalia.reader.model.bean.BookTagBean;
import cn.meltalia.reader.ui.adapter.holder.TagGroupHeaderHolder;
import cn.meltalia.reader.ui.adapter.holder.TagItemHolder;
import cn.meltalia.reader.ui.base.adapter.BaseGroupAdapter;
import cn.meltalia.reader.ui.base.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TagGroupAdapter extends BaseGroupAdapter {

    private RecyclerView recyclerView;
    private static final String TAG = "TagGroupAdapter";
    /**
     * The adapter's own list. setGroups clears it and copies the given beans in, so later adds or
     * removals in the caller's list do not show here.
     */
    private List<BookTagBean> tagGroups = new ArrayList<>();

    public TagGroupAdapter(RecyclerView recyclerView, int orientation) {
        super(recyclerView, orientation);
        this.recyclerView = recyclerView;
    }

    /**
     * 获取组可见数
     */
    @Override
    public int getGroupCount() {
        return tagGroups.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the plain tag string, which matches the String holder from createChildHolder.
        return getChildName(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group name string, which matches the String holder from createGroupHolder.
        return getGroupName(groupPosition);
    }

    /**
     * 获取每一组可见数
     */
    @Override
    public int getChildCount(int groupPosition) {
        // groupPosition must be below getGroupCount. The result is the current size of that
        // group's tag list.
        return tagGroups.get(groupPosition).getTags().size();
    }

    /**
     * 获取组名
     */
    public String getGroupName(int groupPosition) {
        return tagGroups.get(groupPosition).getName();
    }

    /**
     * 获取组中子名
     */
    public String getChildName(int groupPosition, int childPosition) {
        // Goes through getTags, so child c of group g is the c-th tag of the g-th bean.
        return getTags(groupPosition).get(childPosition);
    }

    /**
     * 创建头部标签
     */
    @Override
    protected BaseViewHolder<String> createGroupHolder() {
        return new TagGroupHeaderHolder();
    }

    /**
     * 创建标签小项
     */
    @Override
    protected BaseViewHolder<String> createChildHolder() {
        return new TagItemHolder();
    }

    public List<String> getTags(int groupPosition) {
        return tagGroups.get(groupPosition).getTags();
    }

    /**
     * 初始化设置数据
     */
    public void setGroups(List<BookTagBean> groups) {
        tagGroups.clear();
        // groups must not be null, since ArrayList.addAll throws on a null collection.
        tagGroups.addAll(groups);
        notifyDataSetChanged();
    }


}

/*
 * Feeds an ExpandableListView from a list of BizRolePItem groups, each holding its BizRoleCItem
 * roles. The list is held, not copied, so edits show once the list view is told the data changed.
 * Group rows show the title; child rows show the name and a checkbox drawn from checkStatus.
 */
package com.solsavex.merchantqrshow.salesman.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.bean.salesman.my.BizRoleCItem;
import com.solsavex.merchantqrshow.bean.salesman.my.BizRolePItem;

import java.util.List;

/**
 * Role groups by title, their roles by name; a role is shown checked when its checkStatus is "1".
 */
public class BizRoleAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<BizRolePItem> groups;

    public BizRoleAdapter(Context context, List<BizRolePItem> groups) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group without a child list counts as having no children instead of failing.
        List<BizRoleCItem> roles = groups.get(groupPosition).getDatalist();
        return roles == null ? 0 : roles.size();
    }

    @Override
    public BizRolePItem getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public BizRoleCItem getChild(int groupPosition, int childPosition) {
        // No null check here; the list view only asks for children below getChildrenCount, which
        // is 0 for a null list.
        return groups.get(groupPosition).getDatalist().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids change whenever the lists are
        // reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; every field is set again below so no old values
        // remain.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_role_group, parent, false);
        ((TextView) view.findViewById(R.id.txt_role_title)).setText(getGroup(groupPosition).getTitle());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_role, parent, false);
        BizRoleCItem role = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.txt_role_name)).setText(role.getName());
        ((CheckBox) view.findViewById(R.id.cb_role)).setChecked("1".equals(role.getCheckStatus()));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list view's child click listener.
        return true;
    }
}

/*
 * Drives an expandable price list from three parallel lists. parentItems holds one heading per
 * group. At the same group index, childItems holds a list of names and childPrice a list of
 * prices. Child counts come from childItems alone, while getChildView reads childPrice at the same
 * positions, so each group's price list must be at least as long as its name list. setInflater
 * must be called before any row is drawn, because both view methods use the inflater.
 */
package com.lanvivo.Jadore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanvivo.Jadore.R;

import java.util.ArrayList;

/** Groups are the price levels; a group's children are its names (childItems) with their prices (childPrice). */
public class PriceAdapter extends BaseExpandableListAdapter {

    private ArrayList<String> parentItems;
    /**
     * These are raw Object lists. list() casts each element to ArrayList<String>.
     */
    private ArrayList<Object> childItems;
    private ArrayList<Object> childPrice;
    private LayoutInflater inflater;

    public PriceAdapter(ArrayList<String> parentItems, ArrayList<Object> childItems, ArrayList<Object> childPrice) {
        this.parentItems = parentItems;
        this.childItems = childItems;
        this.childPrice = childPrice;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<String> list(ArrayList<Object> lists, int groupPosition) {
        // The generic part of this cast is not checked. An element that is not an ArrayList fails
        // here, but a non-String inside one fails only later, when the item is read as a String.
        return (ArrayList<String>) lists.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list(childItems, groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list(childItems, groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds returns false, so ids carry no meaning beyond
        // the current order.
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_price_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_level)).setText(parentItems.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_price_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(list(childItems, groupPosition).get(childPosition));
        ((TextView) convertView.findViewById(R.id.txt_price))
                .setText("£" + list(childPrice, groupPosition).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected.
        return false;
    }
}

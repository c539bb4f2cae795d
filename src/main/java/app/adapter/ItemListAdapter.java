/*
 * Shows the farm's ParcelNamed items in row_item_list rows, with the category beside the item
 * name; an ItemHolder in the row tag caches both TextViews for recycled rows.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.ParcelNamed;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

/**
 * The farm's managed items: category and item name.
 */
public class ItemListAdapter extends ArrayAdapter<ParcelNamed> {

    public ItemListAdapter(Context context, List<ParcelNamed> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new ItemHolder();
            v = View.inflate(getContext(), R.layout.row_item_list, null);
            holder.categoryView = (TextView) v.findViewById(R.id.text_view_category);
            // The name goes to the view with id text_view_small_name, so a layout change must keep
            // that id.
            holder.nameView = (TextView) v.findViewById(R.id.text_view_small_name);
            v.setTag(holder);
        } else {
            holder = (ItemHolder) v.getTag();
        }

        ParcelNamed data = getItem(position);
        // Both texts are set for every position, so a reused row never keeps the previous item's
        // category.
        holder.categoryView.setText(data.getCategory());
        holder.nameView.setText(data.getItemName());

        return v;
    }

    private final class ItemHolder {
        public TextView categoryView, nameView;
    }
}

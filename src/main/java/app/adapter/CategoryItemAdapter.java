/*
 * Shows FoodItems as rows with a check icon and keeps a separate selection list that the screen
 * edits through toggleSelection and clearSelection. getView reads that list on every bind to
 * decide each icon. Neither selection method refreshes the rows, so the caller must call
 * notifyDataSetChanged afterwards for the icons to follow.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.FoodItem;

import java.util.ArrayList;
import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

/**
 * Catalogue items to pick for registration. The selection is kept here in the order it was made,
 * and a picked row shows its check icon.
 */
public class CategoryItemAdapter extends ArrayAdapter<FoodItem> {

    /**
     * Membership goes by FoodItem.equals, and each item is held at most once because
     * toggleSelection removes an item it already contains instead of adding it again.
     */
    private ArrayList<FoodItem> selectedItems = new ArrayList<FoodItem>();

    public CategoryItemAdapter(Context context, List<FoodItem> objects) {
        super(context, 0, objects);
    }

    public void toggleSelection(FoodItem item) {
        if (selectedItems.contains(item))
            selectedItems.remove(item);
        else
            selectedItems.add(item);
    }

    public ArrayList<FoodItem> getSelectedItems() {
        // Returns the live list, not a copy, so changes the caller makes also change which rows
        // show a check.
        return selectedItems;
    }

    public void clearSelection() {
        selectedItems.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryItemHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new CategoryItemHolder();
            v = View.inflate(getContext(), R.layout.row_category_item, null);
            holder.nameView = (TextView) v.findViewById(R.id.text_view_item_name);
            holder.checkIcon = (ImageView) v.findViewById(R.id.image_view_check);
            v.setTag(holder);
        } else {
            holder = (CategoryItemHolder) v.getTag();
        }

        FoodItem data = getItem(position);
        holder.nameView.setText(data.getItemName());
        // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether a row
        // is picked or not.
        holder.checkIcon.setVisibility(selectedItems.contains(data) ? View.VISIBLE : View.INVISIBLE);

        return v;
    }

    private final class CategoryItemHolder {
        public TextView nameView;
        public ImageView checkIcon;
    }
}

/*
 * Lists ParcelFour items by name in row_diary_prod_item rows, keeping the single TextView in a
 * DiaryProdHolder tag so recycled rows skip findViewById.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.ParcelFour;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

/**
 * Rows of the farm's crop items: the item name.
 */
public class DiaryProdListAdapter extends ArrayAdapter<ParcelFour> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryProdHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new DiaryProdHolder();
            v = View.inflate(getContext(), R.layout.row_diary_prod_item, null);
            holder.nameView = (TextView) v.findViewById(R.id.text_view_item_name);
            v.setTag(holder);
        } else {
            holder = (DiaryProdHolder) v.getTag();
        }

        // Only the item name is bound, and it is read again for every position because a recycled
        // row may still show another item.
        holder.nameView.setText(getItem(position).getItemName());

        return v;
    }

    private final class DiaryProdHolder {
        public TextView nameView;
    }

	public DiaryProdListAdapter(Context context, List<ParcelFour> objects) {
		super(context, 0, objects);
	}
}

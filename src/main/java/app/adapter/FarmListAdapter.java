/*
 * Binds the Triple rows of a manager's farm search to row_farm_list, with the farm number and name
 * views held in a FarmHolder tag so a recycled row reuses them.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.Triple;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

/**
 * The manager's farm search rows: farm number and farm name.
 */
public class FarmListAdapter extends ArrayAdapter<Triple> {

    public FarmListAdapter(Context context, List<Triple> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FarmHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new FarmHolder();
            v = View.inflate(getContext(), R.layout.row_farm_list, null);
            holder.farmNoView = (TextView) v.findViewById(R.id.text_view_farm_no);
            holder.nameView = (TextView) v.findViewById(R.id.text_view_name);
            v.setTag(holder);
        } else {
            // The tag is set only in the inflate branch, so every view arriving here was inflated
            // by this adapter and carries a FarmHolder.
            holder = (FarmHolder) v.getTag();
        }

        // Both fields are reset on every call, because a recycled row still shows the farm from
        // the position it last held.
        Triple data = getItem(position);
        holder.farmNoView.setText(data.getFarmNo());
        holder.nameView.setText(data.getFarmName());

        return v;
    }

    private final class FarmHolder {
        public TextView farmNoView, nameView;
    }
}

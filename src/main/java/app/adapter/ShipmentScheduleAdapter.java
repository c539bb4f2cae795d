/*
 * Shows each ShipListItem as a single title row, with background box6, box7 or box3 chosen by
 * whether the row is first, last or in between.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.ShipListItem;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

public class ShipmentScheduleAdapter extends ArrayAdapter<ShipListItem> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShipmentScheduleHolder holder;
        View v = convertView;
        if (v == null) {
        	holder = new ShipmentScheduleHolder();
            v = View.inflate(getContext(), R.layout.row_shipment_schdule_item, null);
            holder.titleView = (TextView) v.findViewById(R.id.text_view_title);
            v.setTag(holder);
        } else {
        	holder = (ShipmentScheduleHolder) v.getTag();
        }

        // The background is set on every bind because a recycled view may come from another
        // position; a one-item list is position 0 and last at once, and takes box6.
        if (position == 0) {
            v.setBackgroundResource(R.drawable.xml_button_con_box6);
        } else if (position == getCount() - 1) {
            v.setBackgroundResource(R.drawable.xml_button_con_box7);
        } else {
            v.setBackgroundResource(R.drawable.xml_button_con_box3);
        }

        ShipListItem data = getItem(position);

        holder.titleView.setText(data.getTitle());

        return v;
    }

    private final class ShipmentScheduleHolder {
        public TextView titleView;
    }

	/**
	 * Resource id 0 is never inflated, since getView builds every row; the list is the adapter's
	 * backing data.
	 */
	public ShipmentScheduleAdapter(Context context, List<ShipListItem> objects) {
		super(context, 0, objects);
	}
}

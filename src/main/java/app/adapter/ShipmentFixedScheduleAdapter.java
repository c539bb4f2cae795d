/*
 * Binds ParcelSettings entries to rows of a channel flag and a one-line title, reusing inflated
 * rows through the holder in each view's tag; no background here depends on the row's position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.log.HashUtils;
import app.model.ParcelSettings;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

public class ShipmentFixedScheduleAdapter extends ArrayAdapter<ParcelSettings> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShipmentFixedScheduleHolder holder;
        View v = convertView;
        // The row is inflated with a null parent, so layout_ attributes on the row's root are not
        // applied against the list; the view lookups run only here, once per new row.
        if (v == null) {
            holder = new ShipmentFixedScheduleHolder();
            v = View.inflate(getContext(), R.layout.row_shipment_fixed_schdule_item, null);
            holder.flagView = (TextView) v.findViewById(R.id.text_view_flag);
            holder.titleView = (TextView) v.findViewById(R.id.text_view_title);
            v.setTag(holder);
        } else {
            holder = (ShipmentFixedScheduleHolder) v.getTag();
        }

        ParcelSettings data = getItem(position);
        StringBuilder sb = new StringBuilder();

        // The channel name fills the flag view as is, with no mapping.
        holder.flagView.setText(data.getChannelName());

        // Title line: the date passed through insertSeparators with ".", then three spaces, then
        // the item summary.
        sb.append(HashUtils.insertSeparators(data.getShipDate(), ".")).append("   ").append(data.getItemSummary());

        holder.titleView.setText(sb.toString());

        return v;
    }

    private final class ShipmentFixedScheduleHolder {
        public TextView flagView, titleView;
    }

	/**
	 * Resource id 0 goes unused because getView inflates each row itself; the given list is the
	 * adapter's backing data.
	 */
	public ShipmentFixedScheduleAdapter(Context context, List<ParcelSettings> objects) {
		super(context, 0, objects);
	}
}

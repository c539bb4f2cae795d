/*
 * Lists ShipFarmItem rows with a status label, a bracketed site and a title, using box6 for the
 * first row, box7 for the last and box3 for those between.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.ShipFarmItem;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

public class ShipmentFarmAdapter extends ArrayAdapter<ShipFarmItem> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShipmentFarmHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new ShipmentFarmHolder();
            v = View.inflate(getContext(), R.layout.row_shipment_farm_item, null);
            holder.categoryView = (TextView) v.findViewById(R.id.text_view_category);
            holder.siteView = (TextView) v.findViewById(R.id.text_view_site);
            holder.titleView = (TextView) v.findViewById(R.id.text_view_title);
            v.setTag(holder);
        } else {
            holder = (ShipmentFarmHolder) v.getTag();
        }

        if (position == 0) {
            v.setBackgroundResource(R.drawable.xml_button_con_box6);
        } else if (position == getCount() - 1) {
            v.setBackgroundResource(R.drawable.xml_button_con_box7);
        } else {
            v.setBackgroundResource(R.drawable.xml_button_con_box3);
        }

        ShipFarmItem data = getItem(position);

        // A null status and the literal text "null" both get the 미등록 label; a status other than
        // "N" or "Y" leaves the label as the view last had it.
        if (data.getStatus() == null || data.getStatus().equals("null")) {
            holder.categoryView.setText("미등록");
        } else {
	        if (data.getStatus().equals("N")) {
	            holder.categoryView.setText("등록");
	        } else if (data.getStatus().equals("Y")) {
	            holder.categoryView.setText("확정");
	        }
        }

        // The site is wrapped as "[" + site + "] " with a trailing space, so site "A" shows "[A] "
        // in its own view ahead of the title.
        holder.siteView.setText("[" + data.getSite() + "] ");
        holder.titleView.setText(data.getTitle());

        return v;
    }

    private final class ShipmentFarmHolder {
        public TextView categoryView, siteView, titleView;
    }

	/**
	 * Resource id 0 is never inflated since getView builds the rows; the list is the adapter's
	 * backing data.
	 */
	public ShipmentFarmAdapter(Context context, List<ShipFarmItem> objects) {
		super(context, 0, objects);
	}
}

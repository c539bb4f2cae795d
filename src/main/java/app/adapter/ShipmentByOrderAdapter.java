/*
 * Fills one row per OrderItem with item name, packing, price, order count, total price and
 * shipment name; rows get no position-based background.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.OrderItem;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

public class ShipmentByOrderAdapter extends ArrayAdapter<OrderItem> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShipmentByOrderHolder holder;
        View v = convertView;
        // A new row is inflated only when no recycled view is given; its child views are looked up
        // once and kept in the tag, so later reuse skips findViewById.
        if (v == null) {
            holder = new ShipmentByOrderHolder();
            v = View.inflate(getContext(), R.layout.row_shipment_by_order, null);
            holder.itemNameView = (TextView) v.findViewById(R.id.text_view_item_name);
            holder.packNameView = (TextView) v.findViewById(R.id.text_view_pack_name);
            holder.priceView = (TextView) v.findViewById(R.id.text_view_price);
            holder.orderCountView = (TextView) v.findViewById(R.id.text_view_order_count);
            holder.totalPriceView = (TextView) v.findViewById(R.id.text_view_tot_price);
            holder.shipmentNameView = (TextView) v.findViewById(R.id.text_view_shipment_name);
            v.setTag(holder);
        } else {
            holder = (ShipmentByOrderHolder) v.getTag();
        }

        OrderItem data = getItem(position);

        holder.itemNameView.setText(data.getItemName());
        // Pack name and pack unit are joined with no separator between them.
        holder.packNameView.setText(data.getPackName() + data.getPackUnit());
        // Price and total price use %,d, so both getters must return integral values or
        // String.format throws; 15000 shows as "15,000" in a locale that groups with commas.
        holder.priceView.setText(String.format("%,d", data.getPrice()));
        // The order count is set without the grouping format used for the prices.
        holder.orderCountView.setText(data.getOrderCount());
        holder.totalPriceView.setText(String.format("%,d", data.getTotalPrice()));
        holder.shipmentNameView.setText(data.getShipmentName());

        return v;
    }

    private final class ShipmentByOrderHolder {
        public TextView itemNameView;
        public TextView packNameView;
        public TextView priceView;
        public TextView orderCountView;
        public TextView totalPriceView;
        public TextView shipmentNameView;
    }

	public ShipmentByOrderAdapter(Context context, List<OrderItem> objects) {
		super(context, 0, objects);
	}
}

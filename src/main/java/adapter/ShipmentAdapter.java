/*
 * Binds each ShipmentPlan of the list to a row_shipment_item row. getView reuses recycled rows and
 * keeps their four TextViews in a ShipmentHolder set as the view's tag, so the lookups run once
 * per inflated row. The rows shown are the lines that PaymentParser.requestPaymentDetList parses
 * into ShipmentPlan.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.log.HashUtils;
import app.model.ShipmentPlan;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

/**
 * A payment's detail lines: sale date, item, quantity and amount.
 */
public class ShipmentAdapter extends ArrayAdapter<ShipmentPlan> {

    public ShipmentAdapter(Context context, List<ShipmentPlan> objects) {
        // Resource id 0 is passed because getView inflates its own layout and ArrayAdapter never
        // builds the row itself.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShipmentHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new ShipmentHolder();
            v = View.inflate(getContext(), R.layout.row_shipment_item, null);
            holder.dateView = (TextView) v.findViewById(R.id.text_view_date);
            holder.itemNameView = (TextView) v.findViewById(R.id.text_view_item_name);
            holder.qtyView = (TextView) v.findViewById(R.id.text_view_qty);
            holder.amountView = (TextView) v.findViewById(R.id.text_view_amount);
            v.setTag(holder);
        } else {
            holder = (ShipmentHolder) v.getTag();
        }

        ShipmentPlan data = getItem(position);
        holder.dateView.setText(HashUtils.insertSeparators(data.getSaleDate(), "."));
        holder.itemNameView.setText(data.getItemName());
        // "%,d" groups digits by the default locale, so 1234567 shows as 1,234,567 in an English
        // locale; the amount below is formatted the same way.
        holder.qtyView.setText(String.format("%,d", data.getQty()));
        holder.amountView.setText(String.format("%,d", data.getAmount()));

        return v;
    }

    private final class ShipmentHolder {
        public TextView dateView, itemNameView, qtyView, amountView;
    }
}

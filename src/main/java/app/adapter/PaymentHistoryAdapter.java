/*
 * Binds each PaymentItem to a row showing its date range, type and quantity, reusing recycled rows
 * through the holder kept in each view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.log.HashUtils;
import app.model.PaymentItem;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

public class PaymentHistoryAdapter extends ArrayAdapter<PaymentItem> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentHistoryHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new PaymentHistoryHolder();
            v = View.inflate(getContext(), R.layout.row_payment_history_body_item, null);
            holder.dateView = (TextView) v.findViewById(R.id.text_view_payment_date);
            holder.typeView = (TextView) v.findViewById(R.id.text_view_sale_type);
            holder.qtyView = (TextView) v.findViewById(R.id.text_view_qty);
            v.setTag(holder);
        } else {
            holder = (PaymentHistoryHolder) v.getTag();
        }

        PaymentItem data = getItem(position);

        StringBuilder sb = new StringBuilder();
        // The range text is the start date and the end date, each run through insertSeparators
        // with ".", joined by " ~ ".
        sb.append(HashUtils.insertSeparators(data.getStartDate(), "."));
        sb.append(" ~ ");
        sb.append(HashUtils.insertSeparators(data.getEndDate(), "."));

        holder.dateView.setText(sb.toString());
        holder.typeView.setText(data.getType());
        // %,d groups digits by the default locale and needs an integral getQty, or the format call
        // throws; 1234567 becomes "1,234,567 원" where the separator is a comma.
        holder.qtyView.setText(String.format("%,d 원", data.getQty()));

        return v;
    }

    private final class PaymentHistoryHolder {
        public TextView dateView;
        public TextView typeView;
        public TextView qtyView;
    }

	/**
	 * Resource id 0 is never inflated, because getView builds every row itself; the given list
	 * becomes the adapter's backing data.
	 */
	public PaymentHistoryAdapter(Context context, List<PaymentItem> objects) {
		super(context, 0, objects);
	}
}

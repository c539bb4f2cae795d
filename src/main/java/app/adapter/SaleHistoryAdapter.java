/*
 * Shows SaleDetail rows grouped by channel: the channel name and header layout appear only on the
 * first row of each run of equal channel names, while every row shows goods, quantity, unit price
 * and amount. Each item is compared only with the one before it, so rows of one channel merge only
 * when they sit next to each other in the list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.SaleDetail;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

public class SaleHistoryAdapter extends ArrayAdapter<SaleDetail> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SaleHistoryHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new SaleHistoryHolder();
            v = View.inflate(getContext(), R.layout.row_sale_history_body_item, null);
            holder.channelNameView = (TextView) v.findViewById(R.id.text_view_chnl_name);
            holder.channelHelpView = (TextView) v.findViewById(R.id.text_view_chnl_name_help);
            holder.goodsView = (TextView) v.findViewById(R.id.text_view_goods);
            holder.qtyView = (TextView) v.findViewById(R.id.text_view_qty);
            holder.unitPriceView = (TextView) v.findViewById(R.id.text_view_unit_price);
            holder.amountView = (TextView) v.findViewById(R.id.text_view_amount);
            holder.headerLayout = (ViewGroup)v.findViewById(R.id.layout_header);
            v.setTag(holder);
        } else {
            holder = (SaleHistoryHolder) v.getTag();
        }

        SaleDetail data = getItem(position);

        StringBuilder sb = new StringBuilder();
        // The help text is the same two string resources, one per line, on every row.
        sb.append(getContext().getString(R.string.label_sale_goods));
        sb.append("\n");
        sb.append(getContext().getString(R.string.label_unit));

        holder.channelHelpView.setText(sb.toString());

        sb = new StringBuilder();
        sb.append("- ").append(data.getChannelName());
        holder.channelNameView.setText(sb.toString());

        // The goods name sits on the first line and the unit in parentheses on the second; goods
        // "Apple" with unit "kg" shows "Apple" over "(kg)".
        sb = new StringBuilder();
        sb.append(data.getGoods());
        sb.append("\n");
        sb.append("(").append(data.getUnit()).append(")");

        holder.goodsView.setText(sb.toString());
        // Only the unit price carries the 원 suffix; quantity and amount are grouped numbers alone,
        // and all three getters must be integral for %,d.
        holder.qtyView.setText(String.format("%,d", data.getQty()));
        holder.unitPriceView.setText(String.format("%,d 원", data.getUnitPrice()));
        holder.amountView.setText(String.format("%,d", data.getAmount()));

        // Both views get their visibility set in each branch because a recycled row may hold the
        // other state; for channels A, A, B, rows 0 and 2 show the header and row 1 hides it. A
        // null channel name at a position above 0 throws at equals.
        if (position > 0 && data.getChannelName().equals(getItem(position - 1).getChannelName())) {
            holder.channelNameView.setVisibility(View.GONE);
            holder.headerLayout.setVisibility(View.GONE);
        } else {
            holder.channelNameView.setVisibility(View.VISIBLE);
            holder.headerLayout.setVisibility(View.VISIBLE);
        }

        return v;
    }

    private final class SaleHistoryHolder {
        public TextView channelNameView, channelHelpView;
        public ViewGroup headerLayout;
        public TextView goodsView;
        public TextView qtyView;
        public TextView unitPriceView;
        public TextView amountView;
    }

	public SaleHistoryAdapter(Context context, List<SaleDetail> objects) {
		super(context, 0, objects);
	}
}

/*
 * Lists FarmProd items as rows with a confirm-status label and the item name, giving the first,
 * last and middle rows different background drawables.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.FarmProd;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

public class ProductionAdapter extends ArrayAdapter<FarmProd> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductionHolder holder;
        View v = convertView;
        if (v == null) {
        	holder = new ProductionHolder();
            v = View.inflate(getContext(), R.layout.row_production_item, null);
            holder.categoryView = (TextView) v.findViewById(R.id.text_view_item_category);
            holder.nameView = (TextView) v.findViewById(R.id.text_view_item_name);
            v.setTag(holder);
        } else {
        	holder = (ProductionHolder) v.getTag();
        }

        // With a single item, position 0 is also the last position, and the first branch wins, so
        // that row gets box6.
        if (position == 0) {
            v.setBackgroundResource(R.drawable.xml_button_con_box6);
        } else if (position == getCount() - 1) {
            v.setBackgroundResource(R.drawable.xml_button_con_box7);
        } else {
            v.setBackgroundResource(R.drawable.xml_button_con_box3);
        }

        FarmProd data = getItem(position);

        // The null test comes first so equals is never called on null; a status other than "N" or
        // "Y" sets no text, leaving whatever the recycled or freshly inflated view already showed.
        if (data.getConfirmStatus() == null) {
            holder.categoryView.setText("미등록");
        } else if (data.getConfirmStatus().equals("N")) {
            holder.categoryView.setText("등록");
        } else if (data.getConfirmStatus().equals("Y")) {
            holder.categoryView.setText("확정");
        }

        holder.nameView.setText(data.getItemName());

        return v;
    }

    private final class ProductionHolder {
        public TextView categoryView;
        public TextView nameView;
    }

	/**
	 * Resource id 0 goes unused because getView inflates its own rows; the list is the adapter's
	 * backing data.
	 */
	public ProductionAdapter(Context context, List<FarmProd> objects) {
		super(context, 0, objects);
	}
}

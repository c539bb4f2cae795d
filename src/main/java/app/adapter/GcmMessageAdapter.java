/*
 * Shows message Holder items as rows with their message, timestamp and a check icon, and keeps a
 * separate checked list that decides which icons show. setCheckedItems, toggleItem and
 * clearChecked change that list, while getView only reads it during binding, so a change appears
 * once the rows are redrawn, for example after notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Holder;

import java.util.ArrayList;
import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

public class GcmMessageAdapter extends ArrayAdapter<Holder> {
	
	/**
	 * Membership is tested with contains and remove, so matching follows Holder's equals;
	 * getCheckedItems hands out this same list, not a copy.
	 */
	private ArrayList<Holder> checkedItems = new ArrayList<Holder>();

    public GcmMessageAdapter(Context context, List<Holder> objects) {
        super(context, 0, objects);
    }
    
    /**
     * Clears first and then copies the given elements in, so later changes to the argument don't
     * reach the adapter; a null list fails in addAll after the old selection is already gone.
     */
    public void setCheckedItems(List<Holder> list) {
    	checkedItems.clear();
        checkedItems.addAll(list);
    }
    
    public void toggleItem(Holder item) {
    	if (checkedItems.contains(item))
    		checkedItems.remove(item);
    	else
    		checkedItems.add(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	GcmMessageHolder holder;
        View v = convertView;
        if (v == null) {
        	holder = new GcmMessageHolder();
            v = View.inflate(getContext(), R.layout.row_gcm_message, null);
            holder.rowLayout = (ViewGroup) v.findViewById(R.id.linear_layout_row_bg);
            holder.messageView = (TextView) v.findViewById(R.id.text_view_message);
            holder.dateView = (TextView) v.findViewById(R.id.text_view_date);
            holder.checkIcon = (ImageView) v.findViewById(R.id.image_view_check);
            v.setTag(holder);
        } else {
        	holder = (GcmMessageHolder) v.getTag();
        }

        if (position == 0) {
        	v.setBackgroundResource(R.drawable.xml_button_con_box6);
        } else if (position == getCount() - 1) {
        	v.setBackgroundResource(R.drawable.xml_button_con_box7);
        } else {
        	v.setBackgroundResource(R.drawable.xml_button_con_box3);
        }
        
        Holder data = getItem(position);
        holder.messageView.setText(data.getMessage());
        holder.dateView.setText(data.getTimestamp());

		if (checkedItems.contains(data)) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the row text doesn't shift
			// when an item is checked or unchecked.
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
        
        return v;
    }
    
    public ArrayList<Holder> getCheckedItems() {
        return this.checkedItems;
    }
    
    public void clearChecked() {
        this.checkedItems.clear();
    }

    private final class GcmMessageHolder {
        public ViewGroup rowLayout;
        public TextView messageView, dateView;
        public ImageView checkIcon;
    }
}

/*
 * Renders ParcelWide job posts into row_job_item rows, with three TextViews cached in a JobHolder
 * tag. Each bind derives the flag from the status and joins the registrant and the date into one
 * line.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.log.HashUtils;
import app.model.ParcelWide;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

/**
 * Job board rows: the [마감]/[모집] flag, the title, and the registrant with the registration date.
 */
public class JobAdapter extends ArrayAdapter<ParcelWide> {

    public JobAdapter(Context context, List<ParcelWide> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JobHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new JobHolder();
            v = View.inflate(getContext(), R.layout.row_job_item, null);
            holder.flagView = (TextView) v.findViewById(R.id.text_view_flag);
            holder.titleView = (TextView) v.findViewById(R.id.text_view_title);
            holder.regNameAndDateView = (TextView) v.findViewById(R.id.text_view_reg_name_and_date);
            v.setTag(holder);
        } else {
            holder = (JobHolder) v.getTag();
        }

        ParcelWide data = getItem(position);
        // Only the exact status "D" gives [마감], and any other value, null included, gives [모집];
        // calling equals on the literal keeps a null status from throwing.
        holder.flagView.setText("D".equals(data.getStatus()) ? "[마감] " : "[모집] ");
        holder.titleView.setText(data.getTitle());
        // For a registrant r the line reads "r / " followed by the separated date, and a null name
        // is concatenated as the text null.
        holder.regNameAndDateView.setText(data.getRegName() + " / " + HashUtils.insertSeparators(data.getRegDate(), "."));

        return v;
    }

    private final class JobHolder {
        public TextView flagView, titleView, regNameAndDateView;
    }
}

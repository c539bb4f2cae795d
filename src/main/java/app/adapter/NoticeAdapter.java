/*
 * Binds Notice rows to row_notice_item, caching the title, date and badge views in a NoticeHolder
 * tag. Each bind sets all three, so a recycled row drops the previous notice's badge.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.HashUtils;
import app.model.Notice;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

/**
 * Notice rows: title, registration date, and the NEW badge when the notice is flagged new.
 */
public class NoticeAdapter extends ArrayAdapter<Notice> {

    public NoticeAdapter(Context context, List<Notice> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new NoticeHolder();
            v = View.inflate(getContext(), R.layout.row_notice_item, null);
            holder.titleView = (TextView) v.findViewById(R.id.text_view_title);
            holder.regDateView = (TextView) v.findViewById(R.id.text_view_reg_date);
            // The badge is looked up as imageViewNew, a camel-case id unlike the other ids in this
            // row.
            holder.newIcon = (ImageView) v.findViewById(R.id.imageViewNew);
            v.setTag(holder);
        } else {
            holder = (NoticeHolder) v.getTag();
        }

        Notice data = getItem(position);
        holder.titleView.setText(data.getTitle());
        // The registration date is passed to HashUtils.insertSeparators with "." before display.
        holder.regDateView.setText(HashUtils.insertSeparators(data.getRegDate(), "."));
        // Only the exact value "Y" shows the badge, and a null flag counts as not new; GONE frees
        // the badge's space in the layout.
        holder.newIcon.setVisibility("Y".equals(data.getNewFlag()) ? View.VISIBLE : View.GONE);

        return v;
    }

    private final class NoticeHolder {
        public TextView titleView, regDateView;
        public ImageView newIcon;
    }
}

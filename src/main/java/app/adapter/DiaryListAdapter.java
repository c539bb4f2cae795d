/*
 * Binds FarmDiaryItems to row_diary_item rows, reusing recycled views through a DiaryHolder stored
 * as the row's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.log.HashUtils;
import app.model.FarmDiaryItem;

import java.util.List;

import kr.co.selrivex.localfood.yongmun.R;

/**
 * Rows of a crop item's diary entries: work date (yyyy.MM.dd) and contents.
 */
public class DiaryListAdapter extends ArrayAdapter<FarmDiaryItem> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryHolder holder;
        View v = convertView;
        // A row is inflated only when the ListView has none to recycle; a recycled row already
        // carries its holder in the tag, so the else branch reads it back instead of finding the
        // views again.
        if (v == null) {
            holder = new DiaryHolder();
            v = View.inflate(getContext(), R.layout.row_diary_item, null);
            holder.dateView = (TextView) v.findViewById(R.id.text_view_date);
            holder.contentsView = (TextView) v.findViewById(R.id.text_view_contents);
            v.setTag(holder);
        } else {
            holder = (DiaryHolder) v.getTag();
        }

        FarmDiaryItem data = getItem(position);

        // The stored work date is passed to HashUtils.insertSeparators with "." before display,
        // while the contents are shown as stored.
        holder.dateView.setText(HashUtils.insertSeparators(data.getWorkDate(), "."));
        holder.contentsView.setText(data.getContents());

        return v;
    }

    private final class DiaryHolder {
        public TextView dateView;
        public TextView contentsView;
    }

	/**
	 * Resource 0 is enough because getView inflates the row layout itself.
	 */
	public DiaryListAdapter(Context context, List<FarmDiaryItem> objects) {
		super(context, 0, objects);
	}
}

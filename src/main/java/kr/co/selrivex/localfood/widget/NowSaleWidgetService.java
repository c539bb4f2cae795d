/*
 * Supplies the widget's list rows. The service hands out a factory that takes the provider's
 * shared sale list on each data-changed notice and turns each entry into a three-column row, bold
 * for the totals row. Row clicks carry a fill-in intent merged into the provider's template.
 */
package kr.co.selrivex.localfood.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.model.NowSale;

import java.util.ArrayList;

import kr.co.selrivex.localfood.activity.LoginActivity;
import kr.co.selrivex.localfood.yongmun.R;

public class NowSaleWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new NowSaleViewFactory(getApplicationContext(), intent));
    }

    class NowSaleViewFactory implements RemoteViewsFactory {

        private Context context;
        private ArrayList<NowSale> nowSaleList;

        public NowSaleViewFactory(Context context, Intent intent) {
            this.context = context;
        }

        public void onCreate() {
        }

        public void onDataSetChanged() {
            // Runs after notifyAppWidgetViewDataChanged; a null list here gives zero rows and
            // shows the provider's empty view.
            nowSaleList = NowSaleWidgetProvider.getNowSaleList();
        }

        public void onDestroy() {
            if (nowSaleList != null) {
                // Clears the same list object the provider holds, not a copy.
                nowSaleList.clear();
                nowSaleList = null;
            }
        }

        public int getCount() {
            return (nowSaleList == null ? 0 : nowSaleList.size());
        }

        public RemoteViews getViewAt(int position) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.row_widget);

            if (nowSaleList == null)
                return null;

            NowSale item = nowSaleList.get(position);
            // The row named "합계" is the totals line and is drawn bold in every column.
            if (!item.getName().equals("합계")) {
                rv.setTextViewText(R.id.text_view_col1, item.getName());
                // "%,d" groups digits by the default locale; for example, a count of 1234 becomes
                // "1,234 건" where commas are used.
                rv.setTextViewText(R.id.text_view_col2, String.format("%,d 건", item.getCount()));
                rv.setTextViewText(R.id.text_view_col3, String.format("%,d 원", item.getAmount()));
            } else {
                SpannableString str = new SpannableString(item.getName());
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
                rv.setTextViewText(R.id.text_view_col1, str);

                str = new SpannableString(String.format("%,d 건", item.getCount()));
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
                rv.setTextViewText(R.id.text_view_col2, str);

                str = new SpannableString(String.format("%,d 원", item.getAmount()));
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
                rv.setTextViewText(R.id.text_view_col3, str);
            }

            Intent intent = new Intent(context, LoginActivity.class);
            // Merged into the provider's template intent, whose extras already hold linkView "3"
            // and the widget id.
            intent.putExtra("linkView", "3");

            rv.setOnClickFillInIntent(R.id.LinearLayoutCol, intent);

            return rv;
        }

        public boolean hasStableIds() {
            return true;
        }

        public long getItemId(int position) {
            return (position);
        }

        public RemoteViews getLoadingView() {
            // Null makes the host use its default loading view.
            return null;
        }

        public int getViewTypeCount() {
            // Every row uses the single row_widget layout.
            return 1;
        }
    }
}

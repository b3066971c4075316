/*
 * Shows order dates in a RecyclerView, one row per date string, and opens PurchasedSellersList for
 * the tapped date. The date list is a static field, so each new adapter replaces it for every
 * instance, and both binding and the holder's click handler index into it by adapter position. A
 * row shows Today or Yesterday when its string equals the device's current or previous day written
 * as dd-MM-yyyy; any other string is shown as it is.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.activity.PurchasedSellersList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public  class OrderDateAdapter extends RecyclerView.Adapter<OrderDateAdapter.DateViewHolder>{

    /**
     * Static and holding the caller's list itself, so the most recently constructed adapter
     * decides what every holder's click reads.
     */
    private static List<String> dates = new ArrayList<>();
    private static TextView dateText;

    public OrderDateAdapter(List<String> orderdates , Context context) {
        dates = orderdates;
        OrderDateAdapter.dateText = dateText;

    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_myorder_layout, null);
        DateViewHolder holder = new DateViewHolder(row);
        return holder;
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {

        String itemdate=dates.get(position);
        // Both reference dates are formatted again on every bind, so a row rebound after midnight
        // can change its label. An item matches only if it uses exactly the same day-month-year
        // pattern, zero padding included.
        Date currentDate= Calendar.getInstance().getTime();
        SimpleDateFormat todayFormat = new SimpleDateFormat("dd-MM-yyyy");
        String todaydt =todayFormat.format(currentDate);
        Calendar calendar = Calendar.getInstance();
        // Subtracting one day lets Calendar roll the month and year back, so the first of a month
        // compares against the last day of the previous month.
        calendar.add(Calendar.DATE,-1);
        Date yesterDate=calendar.getTime();
        SimpleDateFormat yesterdayFormat = new SimpleDateFormat("dd-MM-yyyy");
        String yesterdt =yesterdayFormat.format(yesterDate);
        if(itemdate.equals(todaydt))
        {
            holder.dateText.setText("Today");
        }
        else if(itemdate.equals(yesterdt))
        {
            holder.dateText.setText("Yesterday");
        }
        else {
            holder.dateText.setText(itemdate);

        }

    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView dateText;
        int position;
        String date;
        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.txtdate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            position = getAdapterPosition();
            // A tap while an adapter change is pending has no row.
            if (position == RecyclerView.NO_POSITION) return;
            // The extra carries the stored date string, not the Today or Yesterday label the row
            // shows.
            date = dates.get(position);
            Intent intent = new Intent(v.getContext(), PurchasedSellersList.class);
            intent.putExtra("OrderDate", date);
            v.getContext().startActivity(intent);

        }
    }

}

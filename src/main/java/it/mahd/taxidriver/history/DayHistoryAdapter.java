/*
 * Binds a list of CuocHistoryModel trips to history_item rows, one row per entry, in list order.
 * Each row shows the start time reformatted for reading, the pickup and destination addresses, and
 * the amount with thousands grouping followed by the currency word.
 */
package it.mahd.taxidriver.history;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.util.UtilView;

import java.util.List;

/**
 * One row a trip: its time, pickup, destination and money.
 */
public class DayHistoryAdapter extends RecyclerView.Adapter<DayHistoryAdapter.CuocViewHolder> {
    /**
     * Held by reference. If the caller changes this list, the rows update only after a notify call
     * on this adapter.
     */
    private final List<CuocHistoryModel> list;

    public DayHistoryAdapter(List<CuocHistoryModel> list) {
        this.list = list;
    }

    @Override
    public CuocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CuocViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CuocViewHolder holder, int position) {
        CuocHistoryModel cuoc = list.get(position);
        // A time that is not in server form is shown as it came.
        holder.txtTime.setText(UtilView.StringToDateString9(cuoc.getTimeBegin()));
        // A missing pickup or destination gives an empty cell instead of a NullPointerException.
        holder.txtFrom.setText(cuoc.getFrom() == null ? "" : cuoc.getFrom().getAddress());
        holder.txtTo.setText(cuoc.getTo() == null ? "" : cuoc.getTo().getAddress());
        // For example, 125000 becomes "125,000 đồng"; the grouping sign follows the default
        // locale.
        holder.txtMoney.setText(UtilView.getFormatNumble().format(cuoc.getMoney()) + " đồng");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class CuocViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTime, txtFrom, txtTo, txtMoney;

        CuocViewHolder(View view) {
            super(view);
            txtTime = view.findViewById(R.id.txtTime);
            txtFrom = view.findViewById(R.id.txtFrom);
            txtTo = view.findViewById(R.id.txtTo);
            txtMoney = view.findViewById(R.id.txtMoney);
        }
    }
}

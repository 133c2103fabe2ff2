/*
 * Flattens a group's trip into one list of rows, in order: outbound flights, one row per trip day,
 * then return flights. Each row is bound as a day label plus one line of text. rows backs getItem
 * and getItemCount, while days keeps only the day entries so a flight row can be mapped to the
 * first or last day. setData rebuilds both lists and clears the selection, and a tap on a row
 * hands its day to the listener.
 */
package com.galmerel.tourguide.mygroup.trip;

import android.content.Context;
import android.view.View;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.GroupEntity;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.entity.TripDaysEntity;
import com.galmerel.tourguide.view.adapter.BaseRecyclerAdapter;
import com.galmerel.tourguide.view.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部行程列表：去程航班、每天一行、返程航班
 */
public class WholeDayAdapter extends BaseRecyclerAdapter {

    /**
     * Mixed row items: TripDaysEntity for days, and any other item is cast to ScenicSpotEntity in
     * bindItem.
     */
    private List<Object> rows = new ArrayList<>();
    private List<TripDaysEntity> days = new ArrayList<>();
    private int startCount = 0;     // 去程航班行数
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(TripDaysEntity day);
    }

    public WholeDayAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * days holds the whole-trip entry (day 0) at index 0, which gets no row.
     */
    public void setData(List<TripDaysEntity> tripDays, GroupEntity group) {
        rows.clear();
        days.clear();
        if (tripDays != null && tripDays.size() > 1) {
            days.addAll(tripDays.subList(1, tripDays.size()));
        }
        if (group != null && group.getStartFlightList() != null) {
            rows.addAll(group.getStartFlightList());
        }
        // Taken before the days and return flights are appended, so it equals the number of
        // outbound flights.
        startCount = rows.size();
        rows.addAll(days);
        if (group != null && group.getBackFlightList() != null) {
            rows.addAll(group.getBackFlightList());
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Object item) {
        final TripDaysEntity day;
        // The row position comes from the item view's tag, which must hold an Integer or this cast
        // fails.
        int position = (Integer) holder.itemView.getTag();
        if (item instanceof TripDaysEntity) {
            day = (TripDaysEntity) item;
            holder.getTextView(R.id.tv_day).setText("第" + day.getDay() + "天");
            holder.getTextView(R.id.tv_content).setText(TripDetailView.describeDay(day));
        } else {
            // A flight row belongs to the first day, or to the last day after the day rows.
            ScenicSpotEntity flight = (ScenicSpotEntity) item;
            // With 2 outbound flights, 3 days and 1 return flight, startCount is 2. Rows 0-1 read
            // 去程 and map to the first day, rows 2-4 are days, and row 5 reads 返程 and maps to the
            // third day.
            boolean outbound = position < startCount;
            // With no day rows there is no day to report, so tapping a flight row does nothing.
            day = days.isEmpty() ? null : outbound ? days.get(0) : days.get(days.size() - 1);
            holder.getTextView(R.id.tv_day).setText(outbound ? "去程" : "返程");
            holder.getTextView(R.id.tv_content).setText(TripDetailView.join(" ", flight.getPlayname(), flight.getStart(), "-", flight.getEnd()));
        }
        holder.itemView.setBackgroundColor(position == selectedPosition ? 0xFFE3F2FD : 0xFFFFFFFF);
        // A new listener is set at each bind, so a tap reports the day of the row this view shows
        // now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && day != null) {
                    listener.onItemClick(day);
                }
            }
        });
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}

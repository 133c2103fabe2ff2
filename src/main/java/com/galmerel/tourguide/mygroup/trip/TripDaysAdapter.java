/*
 * Shows trip days as checkable labels with at most one selected day, and passes taps to an
 * optional listener. The selection is kept as the Integer tag of a row view, not as a list index.
 * A tap stores that tag, redraws every row so only the row whose tag equals it is checked, then
 * hands the tapped day to the listener.
 */
package com.galmerel.tourguide.mygroup.trip;

import android.content.Context;
import android.view.View;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.TripDaysEntity;
import com.galmerel.tourguide.view.adapter.BaseRecyclerAdapter;
import com.galmerel.tourguide.view.adapter.BaseViewHolder;

import java.util.List;

public class TripDaysAdapter extends BaseRecyclerAdapter {
    private List<TripDaysEntity> days;
    private int selectedDay = -1; // 选中项的位置，-1 表示未选择
    private OnDaySelectedListener listener;

    interface OnDaySelectedListener {
        void onDaySelected(TripDaysEntity day);
    }

    public TripDaysAdapter(Context context, int itemLayoutId, List data) {
        super(context, itemLayoutId, data);
        // Keeps the caller's list reference; getDayAt and getItemCount read it directly, so the
        // item count follows whatever that list holds.
        days = data;
    }

    /**
     * Redraws every row; passing -1 checks none, as long as no row carries a tag of -1.
     */
    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
        notifyDataSetChanged();
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.listener = listener;
    }

    protected void bindDay(final BaseViewHolder holder, final TripDaysEntity day) {
        // Day 0 gets the whole-trip label; any other value gets a numbered day label.
        if (day.getDay() == 0) {
            holder.getCheckableView(R.id.day_text).setText("全程");
        } else {
            holder.getCheckableView(R.id.day_text).setText("第" + day.getDay() + "天");
        }

        if ((Integer) holder.itemView.getTag() == selectedDay) {
            holder.getCheckableView(R.id.day_text).setChecked(true);
        } else {
            holder.getCheckableView(R.id.day_text).setChecked(false);
        }

        holder.getCheckableView(R.id.day_text).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The selection is stored and all rows are redrawn before the listener runs, so
                // the checked state already matches the tap.
                selectedDay = (Integer) holder.itemView.getTag();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDaySelected(day);
                }
            }
        });
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Object item) {
        bindDay(holder, (TripDaysEntity)item);
    }

    @Override
    public Object getItemData(int position) {
        return getDayAt(position);
    }

    public TripDaysEntity getDayAt(int position) {
        return days.get(position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
}

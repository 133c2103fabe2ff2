package com.galmerel.tourguide.mygroup.trip;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.GroupEntity;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.entity.TripDaysEntity;

import java.util.List;

/**
 * 行程详情：在详情面板的"参考行程"部分显示全程或某一天的安排
 */
public class TripDetailView {

    private GroupEntity group;
    private Activity activity;
    private TextView contentText;

    public TripDetailView(GroupEntity group, Activity activity) {
        this.group = group;
        this.activity = activity;
    }

    /**
     * Adds the text to the panel's ll_reference section, replacing the one of an earlier tour.
     */
    public void attach(RelativeLayout container) {
        LinearLayout reference = (LinearLayout) container.findViewById(R.id.ll_reference);
        reference.removeView(reference.findViewWithTag(TripDetailView.class));
        contentText = new TextView(activity);
        contentText.setTag(TripDetailView.class);
        int padding = (int) (15 * activity.getResources().getDisplayMetrics().density);
        contentText.setPadding(padding, padding, padding, padding);
        contentText.setTextColor(0xFF333333);
        contentText.setLineSpacing(0, 1.3f);
        reference.addView(contentText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * day 0 shows the whole trip, day n only that day.
     */
    public void show(int day) {
        if (contentText == null || group == null || group.getRoute() == null) {
            return;
        }
        List<TripDaysEntity> days = group.getRoute().getTripDaysEntityList();
        StringBuilder text = new StringBuilder();
        if (day == 0) {
            text.append(join("  ", group.getRoute().getName(), days == null ? null : "共" + days.size() + "天"));
        }
        if (days != null) {
            for (TripDaysEntity d : days) {
                if (day == 0 || d.getDay() == day) {
                    text.append(text.length() > 0 ? "\n\n" : "").append("第").append(d.getDay()).append("天  ").append(describeDay(d));
                }
            }
        }
        contentText.setText(text);
    }

    /**
     * 城市路线、景点、酒店和备注，每项一行
     */
    static String describeDay(TripDaysEntity day) {
        String text = names(day.getCityList(), " - ");
        String scenic = names(day.getScenicList(), "、");
        String hotels = names(day.getHotels(), "、");
        if (!TextUtils.isEmpty(scenic)) {
            text += "\n景点：" + scenic;
        }
        if (!TextUtils.isEmpty(hotels)) {
            text += "\n酒店：" + hotels;
        }
        if (!TextUtils.isEmpty(day.getMemo())) {
            text += "\n" + day.getMemo();
        }
        return text.trim();
    }

    private static String names(List<ScenicSpotEntity> spots, String separator) {
        if (spots == null) {
            return "";
        }
        String[] names = new String[spots.size()];
        for (int i = 0; i < spots.size(); i++) {
            ScenicSpotEntity spot = spots.get(i);
            names[i] = !TextUtils.isEmpty(spot.getCname()) ? spot.getCname()
                    : !TextUtils.isEmpty(spot.getName()) ? spot.getName() : spot.getEname();
        }
        return join(separator, names);
    }

    /**
     * Joins the non-empty parts.
     */
    static String join(String separator, String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? separator : "").append(part);
            }
        }
        return text.toString();
    }
}

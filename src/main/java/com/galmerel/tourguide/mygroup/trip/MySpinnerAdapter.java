package com.galmerel.tourguide.mygroup.trip;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 货币下拉框适配器
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {

    public MySpinnerAdapter(Context context, String[] names) {
        super(context, android.R.layout.simple_spinner_item, names);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}

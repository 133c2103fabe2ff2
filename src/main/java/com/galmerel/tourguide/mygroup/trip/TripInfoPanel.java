/*
 * Fills a trip-info screen inside a given root view with country tabs, per-country travel
 * sections, a currency converter and a date-tabbed weather strip. render() must run first: it
 * looks up the weather views, builds one tab per named country, and binds the first through
 * bindCountry. bindCountry fills the currency, customs, language and voltage sections and rewires
 * the converter. The converter's two spinners, swap button and queryExchangeRate all share
 * fromCurrency and toCurrency. handleWeatherResponse parses a server reply into a date-ordered
 * map, rebuilds the date tabs, and loads the selected date's entries into the shared weathers list
 * that WeatherAdapter reads.
 */
package com.galmerel.tourguide.mygroup.trip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.CountryEntity;
import com.galmerel.tourguide.entity.GroupEntity;
import com.galmerel.tourguide.entity.WeatherEntity;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.adapter.BaseRecyclerAdapter;
import com.galmerel.tourguide.view.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行程信息页面
 */

public class TripInfoPanel {
    /**
     * A private copy of the constructor's list. render adds a blank CountryEntity when it is
     * empty, so there is always at least one country to bind.
     */
    private List<CountryEntity> countries = new ArrayList<>();
    /**
     * Backing list for WeatherAdapter, which has no list of its own. showWeatherForDate and
     * refreshWeatherList replace its contents in place and then notify the adapter.
     */
    private List<WeatherEntity> weathers = new ArrayList<>();
    private GroupEntity group;
    /**
     * Stays null until handleWeatherResponse runs. Keys are formatted dates in reply order, since
     * LinkedHashMap keeps insertion order, and that order becomes the date-tab order.
     */
    private LinkedHashMap<String, List<WeatherEntity>> weatherByDate;
    private LinearLayout weatherTimeLayout;
    private TextView noWeatherText;
    private RecyclerView weatherList;
    /**
     * The highlighted country tab. Click handlers compare against it to ignore taps on the tab
     * that is already selected.
     */
    private View selectedCountryView = null;
    private TextView placeholderText = null;
    private Context context;
    private View rootView;
    /**
     * The highlighted date tab. refreshWeatherList uses its text as the key into weatherByDate.
     */
    private TextView selectedDateView = null;
    /**
     * Display names that are keys of getCurrencyCodes. The spinner listeners, the swap button and
     * queryExchangeRate all read and write them.
     */
    String fromCurrency = "人民币";
    String toCurrency = "人民币";
    /**
     * Spinner item order. Spinner positions index into this array, and every name also appears as
     * a key in getCurrencyCodes.
     */
    private String[] currencyNames = {"人民币","马来西亚林吉特", "泰铢", "新加坡元", "港元", "澳门元", "日元", "韩元", "柬埔寨利尔斯" , "美元"};
    /**
     * The country most recently passed to bindCountry. setupCurrencyExchange reads its inverse
     * rate, and refreshWeatherList does nothing while it is null.
     */
    private CountryEntity country;

    /**
     * Only stores state and touches no views; that waits for render. A null cs leaves countries
     * empty.
     */
    public TripInfoPanel(Context context, GroupEntity group, List<CountryEntity> cs, View rootView){
        this.context = context;
        countries.clear();
        if (cs != null) {
            countries.clear();
            countries.addAll(cs);
        }
        this.group = group;
        this.rootView = rootView;
    }

    // 根据天气代码返回对应的图标
    private Drawable getWeatherIcon(int code){
        Drawable d = null;
        // Several codes share one icon. A code matched by no case leaves d null, and that null is
        // what the image view receives.
        switch (code){
            case 0:
                d = ContextCompat.getDrawable(context, R.drawable.w_0);
                break;
            case 1:
                d = ContextCompat.getDrawable(context, R.drawable.w_1);
                break;
            case 2:
            case 23:
            case 24:
                d = ContextCompat.getDrawable(context, R.drawable.w_2);
                break;
            case 3:
            case 4:
            case 37:
            case 38:
            case 39:
            case 45:
            case 47:
                d = ContextCompat.getDrawable(context, R.drawable.w_3);
                break;
            case 5:
            case 6:
            case 8:
            case 10:
            case 35:
                d = ContextCompat.getDrawable(context, R.drawable.w_4);
                break;
            case 7:
                d = ContextCompat.getDrawable(context, R.drawable.w_5);
                break;
            case 9:
            case 18:
                d = ContextCompat.getDrawable(context, R.drawable.w_6);
                break;
            case 11:
            case 12:
            case 40:
                d = ContextCompat.getDrawable(context, R.drawable.w_7);
                break;
            case 13:
            case 14:
            case 46:
                d = ContextCompat.getDrawable(context, R.drawable.w_8);
                break;
            case 15:
            case 16:
            case 17:
            case 42:
                d = ContextCompat.getDrawable(context, R.drawable.w_9);
                break;
            case 19:
                d = ContextCompat.getDrawable(context, R.drawable.w_10);
                break;
            case 20:
            case 21:
            case 22:
                d = ContextCompat.getDrawable(context, R.drawable.w_11);
                break;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 44:
                d = ContextCompat.getDrawable(context, R.drawable.w_12);
                break;
            case 31:
            case 32:
            case 36:
                d = ContextCompat.getDrawable(context, R.drawable.w_13);
                break;
            case 33:
            case 34:
                d = ContextCompat.getDrawable(context, R.drawable.w_14);
                break;
            case 41:
            case 43:
            case 48:
                d = ContextCompat.getDrawable(context, R.drawable.w_15);
                break;
        }
        return d;
    }

    /**
     * Builds a single-line tab in the unselected text color and appends it to container. The tab
     * is returned so the caller can attach a click handler and apply the selected style.
     */
    private TextView addTextItem(LinearLayout container, String s){
        TextView view = new TextView(context);
        // Margins and padding are raw pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 5, 30, 5);
        view.setLayoutParams(layoutParams);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        view.setPadding(20, 6, 20, 6);
        view.setText(s);
        view.setTextColor(ContextCompat.getColor(context, R.color.color_442c10));
        view.setLines(1);
        container.addView(view);
        return view;
    }

    /**
     * Runs on every bindCountry call. The adapters and listeners set here therefore replace those
     * set up for the previously bound country.
     */
    private void setupCurrencyExchange(View rootView, final String currencyCode, final TextView exchangeRate) {
        MySpinnerAdapter fromAdapter = new MySpinnerAdapter(context, currencyNames);
        final Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
        spinner.setAdapter(fromAdapter);
        // Keeps fromCurrency in step with the source spinner by indexing currencyNames with the
        // chosen position.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fromCurrency = currencyNames[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tapping anywhere on the source row opens the source spinner's dropdown.
        rootView.findViewById(R.id.ll_money_befor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner.performClick();
            }
        });
        // Preselects the source currency from the country's code with a reverse lookup from code
        // to name. For example, "THB" gives the name 泰铢, which is index 2 in currencyNames. An
        // unknown code leaves key as "", no name matches it, and the spinner selection is left
        // untouched.
        if (!TextUtils.isEmpty(currencyCode)) {
            HashMap<String, String> codes = getCurrencyCodes();
            String key = "";
            for (String cc : codes.keySet()) {
                if (currencyCode.equals(codes.get(cc))) {
                    key = cc;
                    break;
                }
            }

            for (int i = 0; i < currencyNames.length; i ++) {
                if (currencyNames[i].equals(key)) {
                    spinner.setSelection(i, true);
                    // fromCurrency is set here directly rather than left to the selection
                    // listener.
                    fromCurrency = currencyNames[i];
                    break;
                }
            }

            // Overwrites the line bindCountry wrote just before. The inverse-rate line appears
            // only when both a rate and a matching currency name exist.
            if (!TextUtils.isEmpty(country.getCurrencyInverseRate()) && !TextUtils.isEmpty(key)) {
                ((TextView)rootView.findViewById(R.id.tv_money_des)).setText("1"+key + " = " + country.getCurrencyInverseRate() + "人民币");
            } else {
                ((TextView)rootView.findViewById(R.id.tv_money_des)).setText("");
            }

        }

        // The target spinner gets no preselection, so toCurrency keeps its current value until the
        // user picks a currency.
        MySpinnerAdapter toAdapter = new MySpinnerAdapter(context, currencyNames);
        final Spinner spinner_after = (Spinner) rootView.findViewById(R.id.spinner_after);
        spinner_after.setAdapter(toAdapter);
        spinner_after.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                toCurrency = currencyNames[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final EditText sourceAmount = (EditText) rootView.findViewById(R.id.et_money);
        // The amount resets to 1 each time a country is bound.
        sourceAmount.setText("1");

        // Swaps the direction, then queries right away with the current amount; this query runs
        // whether or not the names were present. For example, from 泰铢 to 人民币: the target spinner
        // moves to 泰铢, the source spinner moves to 人民币, the fields swap, and the request converts
        // 人民币 to 泰铢.
        rootView.findViewById(R.id.iv_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(toCurrency) && !TextUtils.isEmpty(fromCurrency)) {
                    // The loop does not break, because both names must be found. When the two
                    // names are equal, both spinners end on the same index.
                    for (int i = 0; i < currencyNames.length; i ++) {
                        if (currencyNames[i].equals(fromCurrency)) {
                            spinner_after.setSelection(i, true);
                        }
                        if (currencyNames[i].equals(toCurrency)) {
                            spinner.setSelection(i, true);
                        }
                    }
                    String temp = toCurrency;
                    toCurrency = fromCurrency;
                    fromCurrency = temp;
                }
                queryExchangeRate(sourceAmount.getText().toString(), exchangeRate);
            }
        });


        // Tapping the target row opens the target spinner's dropdown.
        rootView.findViewById(R.id.ll_money_after).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner_after.performClick();
            }
        });
        rootView.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the swap button, the convert button sends a request only when the amount
                // field has text.
                if (!TextUtils.isEmpty(sourceAmount.getText())) {
                    queryExchangeRate(sourceAmount.getText().toString(), exchangeRate);
                }
            }
        });
    }

    /**
     * Rebuilds every date tab from the iterator. The first tab is styled as selected but its
     * weather is not loaded here; handleWeatherResponse calls refreshWeatherList right afterwards
     * to do that.
     */
    private void fillDateTabs(LinearLayout container, Iterator<String> dates){
        container.removeAllViews();
        int index = 0;
        while (dates.hasNext()){
            String text = dates.next();
            TextView textView = addTextItem(container, text);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView)v).setTextColor(ContextCompat.getColor(context, R.color.ffffff));
                    ((TextView)v).setBackgroundResource(R.drawable.common_442c10_bg);
                    // Loads the new date before the previously selected tab is reset to the
                    // unselected style. A tap on the selected tab keeps its selected style.
                    showWeatherForDate(((TextView) v).getText().toString());
                    if(selectedDateView != null && selectedDateView != v){
                        selectedDateView.setTextColor(ContextCompat.getColor(context, R.color.color_442c10));
                        selectedDateView.setBackgroundResource(R.drawable.common_white_bg);
                    }
                    selectedDateView = ((TextView)v);
                }
            });
            // Marking the first date as selected gives refreshWeatherList a key to load.
            if(index == 0){
                selectedDateView = textView;
                selectedDateView.setTextColor(ContextCompat.getColor(context, R.color.ffffff));
                selectedDateView.setBackgroundResource(R.drawable.common_442c10_bg);
            }
            index++;
        }
    }

    /**
     * The country is stored before anything else because setupCurrencyExchange reads this.country.
     * Sections with text are shown. Empty currency, customs and voltage sections only have their
     * text cleared and keep their current visibility. Empty language and extra-info sections are
     * hidden.
     */
    private void bindCountry(CountryEntity country, View rootView) {
        this.country = country;

        if (!TextUtils.isEmpty(country.getCurrency())) {
            ((TextView)rootView.findViewById(R.id.tv_urrency)).setText(country.getCurrency());
            rootView.findViewById(R.id.ll_urrency).setVisibility(View.VISIBLE);
        } else {
            ((TextView)rootView.findViewById(R.id.tv_urrency)).setText("");
        }

        // The rate line is written here only when the currency code is empty. When a code exists,
        // setupCurrencyExchange writes or clears this line instead.
        if (!TextUtils.isEmpty(country.getCurrencyInverseRate()) && TextUtils.isEmpty(country.getCurrencyCode())) {
            ((TextView)rootView.findViewById(R.id.tv_money_des)).setText("1" + country.getCountryName() + " = " + country.getCurrencyInverseRate() + "人民币");
        } else {
            ((TextView)rootView.findViewById(R.id.tv_money_des)).setText("");
        }

        // tv_money_des doubles as the conversion result view, so a conversion result replaces the
        // rate line.
        setupCurrencyExchange(rootView, country.getCurrencyCode(), (TextView)rootView.findViewById(R.id.tv_money_des));

        if (!TextUtils.isEmpty(country.getCustoms())) {
            ((TextView)rootView.findViewById(R.id.tv_customs)).setText(country.getCustoms());
            rootView.findViewById(R.id.ll_customs).setVisibility(View.VISIBLE);
        } else {
            ((TextView)rootView.findViewById(R.id.tv_customs)).setText("");
        }
        if (!TextUtils.isEmpty(country.getCustom())) {
            ((TextView)rootView.findViewById(R.id.tv_mores)).setText(country.getCustom());
            rootView.findViewById(R.id.ll_mores).setVisibility(View.VISIBLE);
        } else {
            ((TextView)rootView.findViewById(R.id.tv_mores)).setText("");
            // The route's friendly tips share this section, so it stays open while they show.
            if (group == null || group.getRoute() == null || TextUtils.isEmpty(group.getRoute().getFriendlyTips())) {
                rootView.findViewById(R.id.ll_mores).setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(country.getLanguage())) {
            ((TextView)rootView.findViewById(R.id.tv_language)).setText(country.getLanguage());
            rootView.findViewById(R.id.ll_language).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ll_language).setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(country.getVoltage())) {
            ((TextView)rootView.findViewById(R.id.tv_voltage)).setText(country.getVoltage());
            rootView.findViewById(R.id.ll_voltage).setVisibility(View.VISIBLE);
        } else {
            ((TextView)rootView.findViewById(R.id.tv_voltage)).setText("");
        }

        // Runs even when the voltage text is empty; the images depend only on getVoltageImage.
        loadVoltageImages(country, (LinearLayout)rootView.findViewById(R.id.ll_image));
    }

    /**
     * Treats the voltage image field as comma-separated image addresses and inflates one item for
     * each. For example, "a.png,b.png" produces two items. The container is cleared first, so
     * switching countries never stacks images.
     */
    private void loadVoltageImages(CountryEntity countryEntity, LinearLayout containerLayout) {
        if (countryEntity == null || containerLayout == null) {
            return;
        }
        containerLayout.removeAllViews();
        if (!TextUtils.isEmpty(countryEntity.getVoltageImage())) {
            String[] arrays = countryEntity.getVoltageImage().split(",");
            for (int i = 0; i < arrays.length; i ++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.common_image_item_layout, containerLayout, false);
                ImageView imageView = (ImageView)itemView.findViewById(R.id.iv_image);
                ImageLoader.loadImage(context, arrays[i], imageView, R.drawable.me_default_head);
                containerLayout.addView(itemView);
            }
        }
    }

    /**
     * The reply text uses fromCurrency and toCurrency as they were when the request was sent, so a
     * swap while it is pending does not relabel it. For example, the result reads
     * "1泰铢 = <data>人民币".
     */
    private void queryExchangeRate(final String amount, final TextView resultView) {
        final String from = fromCurrency;
        final String to = toCurrency;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (context != null) {
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.show(context, "获取数据失败");
                    } else if (JsonUtils.getCode(response) == 0) {
                        resultView.setText(amount + from + " = " + JsonUtils.getData(response) + to);
                    } else {
                        ToastUtils.show(context, JsonUtils.getMessage(response));
                    }
                }
            }
        };

        // Maps the display names to codes. A name missing from the map yields null, and an empty
        // field leaves its code as "".
        String fromCC = "";
        String toCC = "";
        if (!TextUtils.isEmpty(fromCurrency)) {
            fromCC = getCurrencyCodes().get(fromCurrency);
        }
        if (!TextUtils.isEmpty(toCurrency)) {
            toCC = getCurrencyCodes().get(toCurrency);
        }

        // The request completes asynchronously; the result or error is handled later by the
        // listener above.
        TourGuideApi.convertCurrency(context, fromCC, toCC, amount, listener);
    }

    /**
     * Builds a new map on every call, with 10 entries whose keys match currencyNames exactly.
     * Callers therefore never share or change one instance.
     */
    public static HashMap<String, String> getCurrencyCodes() {
        HashMap<String, String> codes = new HashMap<>();
        codes.put("马来西亚林吉特", "MYR");
        codes.put("泰铢", "THB");
        codes.put("新加坡元", "SGD");
        codes.put("港元", "HKD");
        codes.put("澳门元", "MOP");
        codes.put("日元", "JPY");
        codes.put("韩元", "KRW");
        codes.put("柬埔寨利尔斯", "KHR");
        codes.put("人民币", "RMB");
        codes.put("美元", "USD");
        return codes;
    }


    /**
     * Replaces the shown entries with those of the given date and toggles the no-weather text. An
     * empty date, an unknown date or a null list leaves the current entries in place. It is
     * reached only from date tabs, which exist only after weatherByDate has been assigned.
     */
    private void showWeatherForDate(String date) {
        if (TextUtils.isEmpty(date) || !weatherByDate.containsKey(date)
                || weatherByDate.get(date) == null) {
            return;
        }
        weathers.clear();
        weathers.addAll(weatherByDate.get(date));
        weatherList.getAdapter().notifyDataSetChanged();
        if (weathers.size() > 0) {
            noWeatherText.setVisibility(View.GONE);
        } else {
            noWeatherText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects a JSON array of single-key objects, each mapping a date to a list of weather
     * entries. The date is formatted, stamped on every entry and used as the map key, in array
     * order. A null list is skipped. Any exception stops parsing and returns the entries parsed so
     * far. Two raw dates that format to the same key keep the first key's position but take the
     * later list.
     */
    private LinkedHashMap<String, List<WeatherEntity>> parseWeather(String jsonString){
        LinkedHashMap<String, List<WeatherEntity>> weatherMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray jsonArray = JsonUtils.toJsonArray(jsonString);
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject jsonObject;
                    List<WeatherEntity> weathers;
                    String date;
                    for (int i = 0; i < jsonArray.length(); i ++) {
                        // Each element is turned back into text and parsed again as its own
                        // object.
                        jsonObject = new JSONObject(jsonArray.get(i).toString());
                        // Only the first key of each object is read.
                        date = String.valueOf(jsonObject.keys().next());

                        weathers = JsonUtils.parseList(jsonObject.get(date).toString(), WeatherEntity.class);
                        if (weathers != null) {
                            date = DateUtils.formatDate(date);
                            for (WeatherEntity entity : weathers) {
                                entity.setDataText(date);
                            }
                            weatherMap.put(date, weathers);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return weatherMap;
    }

    /**
     * Reloads the entries for the selected date tab. It returns early until a weather map has been
     * parsed and a country has been bound, and it does not toggle the no-weather text.
     */
    private void refreshWeatherList() {
        if (weatherByDate == null || country == null) {
            return;
        }

        try {
            if (selectedDateView != null) {
                String date = selectedDateView.getText().toString();
                if (weatherByDate.containsKey(date) && weatherByDate.get(date) != null) {
                    weathers.clear();
                    weathers.addAll(weatherByDate.get(date));
                    weatherList.getAdapter().notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before handleWeatherResponse, which uses the weather views looked up here. An empty
     * country list gets one blank entity. That entity has no name, so it gets no tab and is bound
     * through the no-tabs branch below, leaving the sections and converter wired.
     */
    public void render(){
        if(rootView == null) return;
        if(countries == null || countries.size() <= 0) {
            CountryEntity entity = new CountryEntity();
            countries.add(entity);
        }
        weatherTimeLayout = (LinearLayout)rootView.findViewById(R.id.ll_wether_time);
        noWeatherText = (TextView)rootView.findViewById(R.id.tv_no_wether);
        weatherList = (RecyclerView)rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager weatherLayoutManager = new LinearLayoutManager(context);
        weatherList.setLayoutManager(weatherLayoutManager);
        weatherLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        WeatherAdapter weatherAdapter = new WeatherAdapter(context, R.layout.mygroup_trip_weather);
        weatherList.setAdapter(weatherAdapter);
        // The extra-info section is hidden by default and shown only when the route has friendly
        // tips; bindCountry may change its visibility again later.
        rootView.findViewById(R.id.ll_mores).setVisibility(View.GONE);
        if (group != null && group.getRoute() != null && !TextUtils.isEmpty(group.getRoute().getFriendlyTips())) {
            rootView.findViewById(R.id.ll_mores).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.tv_attention)).setText(group.getRoute().getFriendlyTips());
        }
        LinearLayout countriesContainer = (LinearLayout)rootView.findViewById(R.id.ll_country);

        countriesContainer.removeAllViews();
        for (CountryEntity item : countries) {
            // A country without a name gets no tab.
            if (TextUtils.isEmpty(item.getCountryName())) {
                continue;
            }

            TextView textView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 5, 30, 5);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            textView.setPadding(20, 18, 20, 18);
            textView.setText(item.getCountryName());
            textView.setLines(1);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_442c10));
            // Each tab keeps its own country: unnamed ones get no tab, so tab i is not countries[i].
            textView.setTag(item);
            countriesContainer.addView(textView);
        }


        int childNumbers = countriesContainer.getChildCount();
        // With no tabs, the first country is bound directly so that the sections still get filled.
        if ( childNumbers == 0 && countries.size()> 0) {
            bindCountry(countries.get(0), rootView);
        }

        // Highlights and binds the first tab. Each tab's listener captures the country read from
        // that tab's own tag.
        for(int i = 0; i < childNumbers; i++){
            final CountryEntity country = (CountryEntity) countriesContainer.getChildAt(i).getTag();
            if(i == 0){
                countriesContainer.getChildAt(0).setBackgroundResource(R.drawable.common_442c10_bg);
                ((TextView)countriesContainer.getChildAt(0)).setTextColor(ContextCompat.getColor(context, R.color.ffffff));
                selectedCountryView = countriesContainer.getChildAt(0);

                bindCountry(country, rootView);
            }
            countriesContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the selected tab neither rebinds the country nor restyles any tab.
                    if(view == selectedCountryView){
                        return;
                    }

                    if(selectedCountryView != null){
                        selectedCountryView.setBackgroundResource(R.color.ffffff);
                        ((TextView)selectedCountryView).setTextColor(ContextCompat.getColor(context, R.color.color_442c10));
                    }

                    view.setBackgroundResource(R.drawable.common_442c10_bg);
                    ((TextView)view).setTextColor(ContextCompat.getColor(context, R.color.ffffff));
                    bindCountry(country, rootView);
                    selectedCountryView = view;

                }
            });
        }
    }

    /**
     * A code of 0 with data parses the "weather" field. Empty data, or a parse that yields no
     * dates, hides the list without showing the no-weather text. A non-zero code hides the list
     * and shows that text.
     */
    public void handleWeatherResponse(String response) {
        if (JsonUtils.getCode(response) == 0) {
            if (TextUtils.isEmpty(JsonUtils.getData(response))) {
                weatherList.setVisibility(View.GONE);
            } else {
                weatherByDate = parseWeather(JsonUtils.getString(JsonUtils.getData(response), "weather"));
                if (weatherByDate.size() <= 0) {
                    weatherList.setVisibility(View.GONE);
                } else {
                    weatherList.setVisibility(View.VISIBLE);
                    // Tabs are built before refreshWeatherList because fillDateTabs is what
                    // selects the first date that the refresh loads.
                    fillDateTabs(weatherTimeLayout, weatherByDate.keySet().iterator());
                    refreshWeatherList();
                }

            }
        } else {
            // Only this branch checks weatherList for null; the other branches use it directly.
            if (weatherList != null) {
                weatherList.setVisibility(View.GONE);
            }
            noWeatherText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the outer weathers list instead of holding its own data, which is why it is built
     * without a list.
     */
    class WeatherAdapter extends BaseRecyclerAdapter {

        public WeatherAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        /**
         * Returns null for any position beyond the current entries.
         */
        public WeatherEntity getItem(int positon) {
            if (weathers.size() > positon) {
                return weathers.get(positon);
            }
            return null;
        }

        protected void bindWeatherItem(BaseViewHolder holder, WeatherEntity weatherEntity) {
            holder.getTextView(R.id.tv_high).setText(weatherEntity.getText());
            // tv_high holds the weather text, and tv_low holds "high/low°C".
            holder.getTextView(R.id.tv_low).setText(weatherEntity.getHigh() + "/" + weatherEntity.getLow() + "°C");
            holder.getTextView(R.id.tv_week).setText(weatherEntity.getRegionCname());
            try {
                // The code arrives as text. A non-numeric value throws, is caught here, and leaves
                // the icon as it was.
                int weatherCode = Integer.parseInt(weatherEntity.getCode());
                holder.getImageView(R.id.iv_weather_image).setImageDrawable(getWeatherIcon(weatherCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void bindItem(BaseViewHolder holder, Object item) {
            bindWeatherItem(holder, (WeatherEntity) item);
        }

        @Override
        public Object getItemData(int position) {
            return getItem(position);
        }

        // 最多显示 5 条天气
        @Override
        public int getItemCount() {
            // Caps the strip at 5 rows: 7 entries show 5, and 3 entries show 3.
            return weathers.size() < 5 ? weathers.size() : 5;
        }
    }


}

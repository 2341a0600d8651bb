package com.jalsatix.commnue.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.CityModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.buildings.fragments.FragmentSelectCitites;
import com.jalsatix.commnue.modules.location.storage.CitiesPreferences;

/**
 * Screen host whose toolbar carries a menu chosen by the opener; the screen may swap it. Under the
 * toolbar a search bar (a city picker and a query) tells the screen what to search for by the
 * broadcast "MENU_SEARCH_QUERY" with the extras "PARAM_QUERY" and "PARAM_CITY".
 */
public class MenuActivityNoCollapsing extends DetailActivityNoCollapsing {

    private static final String EXTRA_MENU_RES = "menu_activity_menu_res";
    private static final int REQUEST_CITY = 5;
    /**
     * What FragmentSelectCitites answers with a city.
     */
    private static final int RESULT_CITY = 5;

    private int rightMenuResId;
    private TextView tv_search_city;
    private EditText et_search_query;
    private CityModel city;

    /**
     * @param menuRes the toolbar menu, 0 for none
     */
    public static void openWithFragmentWithNewMenu(Context context, String fragmentClassName, Bundle args, boolean flag, int menuRes) {
        Intent intent = buildIntent(context, MenuActivityNoCollapsing.class, fragmentClassName, args, flag);
        intent.putExtra(EXTRA_MENU_RES, menuRes);
        start(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modui2_activity_menu_no_collapsing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        rightMenuResId = getIntent().getIntExtra(EXTRA_MENU_RES, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        super.findViews();
        tv_search_city = (TextView) findViewById(R.id.tv_modui2_search_city);
        et_search_query = (EditText) findViewById(R.id.et_modui2_search_query);
        // The city chosen last time in this host (CitiesPreferences keeps it apart from the main screen's).
        CitiesPreferences cities = cities();
        if (cities.getSelectedCityId(this) >= 0 && !TextUtils.isEmpty(cities.getSelectedCityName())) {
            city = cities.getSelectedCityModel(this);
            tv_search_city.setText(city.getName());
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        tv_search_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWithFragmentForResult(MenuActivityNoCollapsing.this, REQUEST_CITY,
                        FragmentSelectCitites.class.getName(), FragmentSelectCitites.makeArguments(), true);
            }
        });
        et_search_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    sendSearch();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CITY && resultCode == RESULT_CITY && data != null) {
            city = (CityModel) data.getSerializableExtra("city");
            if (city != null) {
                CitiesPreferences cities = cities();
                cities.saveSelectedCityId(this, city.getId());
                cities.saveSelectedCityName(city.getName());
                cities.saveCityKey(city.getKey());
                cities.saveCityLatitude(String.valueOf(city.getLatitude()));
                cities.saveCityLongitude(String.valueOf(city.getLongitude()));
                tv_search_city.setText(city.getName());
            }
            sendSearch();
        }
    }

    private CitiesPreferences cities() {
        return CitiesPreferences.getInstance(this, CurrentSession.getCurrentUserUsername());
    }

    private void sendSearch() {
        Intent search = new Intent("MENU_SEARCH_QUERY");
        search.putExtra("PARAM_QUERY", et_search_query.getText().toString().trim());
        search.putExtra("PARAM_CITY", city);
        sendBroadcast(search);
    }

    public int getRightMenuResId() {
        return rightMenuResId;
    }

    public void setRightMenuResId(int menuRes) {
        rightMenuResId = menuRes;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (rightMenuResId != 0)
            getMenuInflater().inflate(rightMenuResId, menu);
        return super.onCreateOptionsMenu(menu);
    }
}

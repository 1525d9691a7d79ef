/*
 * Picks a province, then a city, then a district through a chain of list dialogs, each opened from
 * the previous dialog's click. showChooseWindow fetches the province tree once, with a request
 * whose single argument is "", and caches it. Each click looks up the chosen item by index. The
 * last click passes the chosen city and district to the listener. Cancelling any dialog ends the
 * chain with no callback.
 */
package com.hb.weex.ui.account.choose_location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.paper.net.http.HttpImplementTopLayout;
import com.hb.weex.net.interfaces.NetworkHandler;
import com.hb.weex.net.interfaces.impl.BasicDataNetwork;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.account.CityModel;
import com.hb.weex.net.model.account.DistrictModel;
import com.hb.weex.net.model.account.ProvinceModel;

import java.util.List;

/**
 * 地区选择：依次选择省、市、区
 */
public class DialogForChooseLocation {

    /**
     * The first argument receives the chosen CityModel, not a province; the province code and name
     * are copied into it before the call.
     */
    public interface OnSelectListener {
        void onSelectOk(CityModel province, DistrictModel district);
    }

    /**
     * 0x401 is 1025 in decimal, the code this class uses for its province-list request.
     */
    private static final int GET_CITY_LIST = 0x401;

    private final Activity mActivity;
    private OnSelectListener mListener;
    /**
     * Null until the first successful load; later calls reuse it without another request.
     */
    private List<ProvinceModel> mProvinces;

    public DialogForChooseLocation(Activity activity) {
        mActivity = activity;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public void showChooseWindow() {
        if (mProvinces != null) {
            chooseProvince();
            return;
        }
        // The handler is tied to the activity's main looper, so the dialogs are built on the UI
        // thread.
        HttpImplementTopLayout.getInstance().setTask(GET_CITY_LIST, new NetworkHandler(mActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // On a reply that is not a ResultObject or whose code is not 200, nothing is shown
                // and mProvinces stays null, so the next call tries again.
                if (msg.obj instanceof ResultObject && ((ResultObject) msg.obj).getHead().getCode() == 200) {
                    JSONObject data = ResultObject.getData((ResultObject) msg.obj, JSONObject.class);
                    // The provinces come from the "provinces" text in the reply data, parsed as a
                    // list.
                    mProvinces = JSON.parseArray(data.getString("provinces"), ProvinceModel.class);
                    chooseProvince();
                }
            }
        }, BasicDataNetwork.class.getName(), "getCityList", new Object[] { "" });
    }

    private void chooseProvince() {
        String[] names = new String[mProvinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mProvinces.get(i).getProvinceName();
        }
        show(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is an index into names, which was built in the same order as mProvinces.
                chooseCity(mProvinces.get(which));
            }
        });
    }

    private void chooseCity(final ProvinceModel province) {
        final List<CityModel> cities = province.getCities();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getCityName();
        }
        show(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CityModel city = cities.get(which);
                // This writes into the cached CityModel, so the province fields stay on it for
                // later selections.
                city.setProvinceCode(province.getProvinceCode());
                city.setProvinceName(province.getProvinceName());
                chooseDistrict(city);
            }
        });
    }

    private void chooseDistrict(final CityModel city) {
        final List<DistrictModel> districts = city.getDistricts();
        String[] names = new String[districts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = districts.get(i).getDistrictName();
        }
        show(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, the final choice is silently dropped.
                if (mListener != null) {
                    mListener.onSelectOk(city, districts.get(which));
                }
            }
        });
    }

    private void show(String[] names, DialogInterface.OnClickListener listener) {
        // An item list shows nothing to pick when names is empty, so the chain stops there.
        new AlertDialog.Builder(mActivity).setItems(names, listener).show();
    }
}

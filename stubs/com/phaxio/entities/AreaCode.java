// Stand-in for com.phaxio.entities.AreaCode of the Phaxio Java client: one entry of
// GET public/area_codes (country code, area code, city, state, country, toll-free flag).
package com.phaxio.entities;

import com.alibaba.fastjson.JSONObject;

public class AreaCode {
    public String countryCode;
    public String areaCode;
    public String city;
    public String state;
    public String country;
    public boolean tollFree;

    public AreaCode(JSONObject json) {
        countryCode = json.getString("country_code");
        areaCode = json.getString("area_code");
        city = json.getString("city");
        state = json.getString("state");
        country = json.getString("country");
        tollFree = json.getBooleanValue("toll_free");
    }
}

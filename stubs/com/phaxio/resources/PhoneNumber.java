// Stand-in for com.phaxio.resources.PhoneNumber of the Phaxio Java client: a provisioned fax number.
package com.phaxio.resources;

import com.alibaba.fastjson.JSONObject;

public class PhoneNumber {
    public String number;

    public PhoneNumber(JSONObject json) {
        number = json.getString("phone_number");
    }
}

// Stand-in for com.phaxio.entities.Recipient of the Phaxio Java client: one recipient of a fax,
// read from the "recipients" array of the fax JSON.
package com.phaxio.entities;

import com.alibaba.fastjson.JSONObject;

public class Recipient {
    public String errorMessage;

    public Recipient(JSONObject json) {
        errorMessage = json.getString("error_message");
    }
}

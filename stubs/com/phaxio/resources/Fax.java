// Stand-in for com.phaxio.resources.Fax of the Phaxio Java client: a sent fax (id, status, recipients)
// that can be cancelled and whose file can be fetched from the service at tornerix.phaxio.url.
package com.phaxio.resources;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.phaxio.entities.Recipient;
import com.phaxio.restclient.entities.RestRequest;
import com.phaxio.services.Requests;

import java.util.ArrayList;
import java.util.List;

public class Fax {
    public int id;
    /** queued, success, partialsuccess or failure (the values the replacement server gives). */
    public String status;
    public List<Recipient> recipients;

    private final Requests client;

    public Fax(Requests client, JSONObject json) {
        this.client = client;
        read(json);
    }

    private void read(JSONObject json) {
        if (json == null)
            return;
        id = json.getIntValue("id");
        status = json.getString("status");
        JSONArray list = json.getJSONArray("recipients");
        if (list != null) {
            recipients = new ArrayList<>();
            for (int i = 0; i < list.size(); i++)
                recipients.add(new Recipient(list.getJSONObject(i)));
        }
    }

    /** POST faxes/{id}/cancel; the fax's fields then show the cancelled state. */
    public void cancel() {
        RestRequest request = new RestRequest();
        request.resource = "faxes/" + id + "/cancel";
        read(client.post(request).getJSONObject("data"));
    }

    /** The fax's document (PDF). */
    public FaxFile file() {
        return new FaxFile(client, id, null);
    }
}

// Stand-in for the fax repository of the Phaxio Java client (Phaxio.fax): send a fax (POST faxes)
// and read one back (GET faxes/{id}) from the service at tornerix.phaxio.url.
package com.phaxio.repositories;

import com.phaxio.resources.Fax;
import com.phaxio.restclient.entities.RestRequest;
import com.phaxio.services.Requests;

import java.util.Map;

public class FaxRepository {
    private final Requests client;

    public FaxRepository(Requests client) {
        this.client = client;
    }

    /** Parameters as the API names them: "to[]" (numbers), "file[]" (Files), "caller_id", ... */
    public Fax create(Map<String, Object> parameters) {
        RestRequest request = new RestRequest();
        request.resource = "faxes";
        for (Map.Entry<String, Object> entry : parameters.entrySet())
            request.addParameter(entry.getKey(), entry.getValue());
        return new Fax(client, client.post(request).getJSONObject("data"));
    }

    public Fax retrieve(int id) {
        RestRequest request = new RestRequest();
        request.resource = "faxes/" + id;
        return new Fax(client, client.get(request).getJSONObject("data"));
    }
}

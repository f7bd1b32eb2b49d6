// Stand-in for com.phaxio.repositories.PhoneNumberRepository of the Phaxio Java client (Phaxio.phoneNumber):
// provisions a fax number (POST phone_numbers) at the service at tornerix.phaxio.url.
package com.phaxio.repositories;

import com.phaxio.resources.PhoneNumber;
import com.phaxio.restclient.entities.RestRequest;
import com.phaxio.services.Requests;

public class PhoneNumberRepository {
    private final Requests client;

    public PhoneNumberRepository(Requests client) {
        this.client = client;
    }

    public PhoneNumber create(String countryCode, String areaCode, String callbackUrl) {
        RestRequest request = new RestRequest();
        request.resource = "phone_numbers";
        request.addParameter("country_code", countryCode);
        request.addParameter("area_code", areaCode);
        if (callbackUrl != null)
            request.addParameter("callback_url", callbackUrl);
        return new PhoneNumber(client.post(request).getJSONObject("data"));
    }
}

// Stand-in for com.phaxio.Phaxio of the Phaxio Java client (com.phaxio:phaxio-java, not on Maven Central):
// holds the repositories the app uses; every call goes over HTTP to the base URL in the setting tornerix.phaxio.url.
package com.phaxio;

import com.phaxio.repositories.FaxRepository;
import com.phaxio.repositories.PhoneNumberRepository;
import com.phaxio.repositories.PublicRepository;
import com.phaxio.services.Requests;

public class Phaxio {
    public final FaxRepository fax;
    public final PhoneNumberRepository phoneNumber;
    public final PublicRepository publicInfo;

    public Phaxio(String key, String secret) {
        Requests client = new Requests(key, secret, null, 0, null);
        fax = new FaxRepository(client);
        phoneNumber = new PhoneNumberRepository(client);
        publicInfo = new PublicRepository(client);
    }
}

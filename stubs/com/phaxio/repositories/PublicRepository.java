// Stand-in for the public-information repository of the Phaxio Java client (Phaxio.publicInfo):
// only the area-code listing the app reads.
package com.phaxio.repositories;

import com.phaxio.services.Requests;

public class PublicRepository {
    public final AreaCodeRepository areaCode;

    public PublicRepository(Requests client) {
        areaCode = new AreaCodeRepository(client);
    }
}

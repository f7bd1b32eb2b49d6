// Stand-in for com.phaxio.repositories.AreaCodeRepository of the Phaxio Java client (Phaxio.publicInfo.areaCode):
// lists area codes (GET public/area_codes), following the pages until all are read.
package com.phaxio.repositories;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.phaxio.entities.AreaCode;
import com.phaxio.restclient.entities.RestRequest;
import com.phaxio.services.Requests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AreaCodeRepository {
    private final Requests client;

    public AreaCodeRepository(Requests client) {
        this.client = client;
    }

    /** Filters as the API names them: "country_code", "toll_free", "state". */
    public List<AreaCode> list(Map<String, Object> filters) {
        List<AreaCode> result = new ArrayList<>();
        for (int page = 1; ; page++) {
            RestRequest request = new RestRequest();
            request.resource = "public/area_codes";
            for (Map.Entry<String, Object> entry : filters.entrySet())
                request.addParameter(entry.getKey(), entry.getValue());
            request.addParameter("page", page);
            JSONObject answer = client.get(request);
            JSONArray data = answer.getJSONArray("data");
            for (int i = 0; data != null && i < data.size(); i++)
                result.add(new AreaCode(data.getJSONObject(i)));
            JSONObject paging = answer.getJSONObject("paging");
            if (data == null || data.isEmpty() || paging == null || result.size() >= paging.getIntValue("total"))
                return result;
        }
    }
}

/*
 * Fetches the non-toll-free area codes for country code 1, keeps those whose country code reads
 * "1", sorts them with the activity's comparator, stores the list on the activity and in
 * MyApplication.areaCodes, then refreshes the activity's area code views. Any exception is printed
 * and logged, and nothing is refreshed.
 */
package app.ui.handlers;

import com.tordaro.tornerix.activity.BuyNumberActivity;
import com.tordaro.tornerix.activity.MyApplication;
import com.phaxio.entities.AreaCode;
import com.phaxio.repositories.AreaCodeRepository;

import app.util.AppHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class AreaCodeLoader implements Runnable {
    public final BuyNumberActivity activity;

    public AreaCodeLoader(BuyNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AreaCodeRepository areaCodeRepository = activity.phaxioClient.defaultClient.publicInfo.areaCode;
            HashMap<String, Object> filter = new HashMap<>();
            filter.put("toll_free", false);
            filter.put("country_code", 1);
            Iterator<AreaCode> areaCodes = areaCodeRepository.list(filter).iterator();
            // The new list is assigned before the loop, so if iteration throws, the activity keeps
            // a partial, unsorted list that is neither shared nor refreshed.
            activity.areaCodes = new ArrayList<>();
            while (areaCodes.hasNext()) {
                AreaCode code = areaCodes.next();
                if (code.countryCode.equals("1")) {
                    activity.areaCodes.add(code);
                }
            }
            Collections.sort(activity.areaCodes, activity.areaCodeComparator);
            MyApplication.areaCodes = activity.areaCodes;
            BuyNumberActivity.refreshAreaCodes(activity);
        } catch (Exception e) {
            e.printStackTrace();
            AppHelpers.logException(e, new StringBuilder().append("aaaaaaaaa"), "mtest");
        }
    }
}

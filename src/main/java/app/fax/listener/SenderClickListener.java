/*
 * Returns the tapped history entry to the activity that started SenderHistoryActivity. The
 * record's area code, number and name go into the result intent, and the screen finishes with
 * RESULT_OK. A record with status 5 sends its from-number instead, with area code "1" and an empty
 * name.
 */
package app.fax.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.tordaro.tornerix.activity.SenderHistoryActivity;

import app.fax.FaxRecord;
import app.ui.handlers.SenderHistoryPickListener;

public class SenderClickListener implements View.OnClickListener {
    public final int position;
    public final SenderHistoryAdapter owner;

    public SenderClickListener(SenderHistoryAdapter adapter, int pos) {
        this.owner = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        SenderHistoryAdapter.SenderItemListener listener = owner.listener;
        if (listener != null) {
            SenderHistoryActivity activity = ((SenderHistoryPickListener) listener).activity;
            // position must be within the activity's senders list.
            FaxRecord record = activity.senders.get(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("areacode", record.areaCode);
            bundle.putString("phonenumber", record.toNumber);
            bundle.putString("name", record.toName);
            if (record.status == 5) {
                // US numbers are returned without the +1 prefix
                String number = record.fromNumber;
                // replace drops every "+1" in the number, not only the prefix, so "+12125550123"
                // becomes "2125550123" before US formatting; a number without a leading "+1" is
                // kept as it is.
                String phone = number.startsWith("+1") ? PhoneNumberUtils.formatNumber(number.replace("+1", ""), "US") : number;
                // A number the US format cannot take is returned unformatted.
                if (phone == null) phone = number.replace("+1", "");
                bundle.putString("areacode", "1");
                bundle.putString("phonenumber", phone);
                bundle.putString("name", "");
            }
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}

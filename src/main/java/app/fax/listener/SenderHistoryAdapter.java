/*
 * Lists FaxRecord entries as cards, each with an optional name and a phone number, and forwards a
 * tap on a card with its position through SenderClickListener. The name view is hidden when the
 * record's name is null or empty. For a record with status 5, the number shown is fromNumber, and
 * a +1 number is reformatted with PhoneNumberUtils under US rules. For any other status, the
 * number is built from areaCode and toNumber.
 */
package app.fax.listener;

import android.app.Activity;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;

import app.fax.FaxRecord;
import app.util.AppHelpers;
import ui.binding.SenderItemBinding;

import java.util.ArrayList;

public class SenderHistoryAdapter extends RecyclerView.Adapter {
    /**
     * The empty list set here is replaced by the constructor argument, which is then shared with
     * the caller.
     */
    public ArrayList<FaxRecord> items = new ArrayList<>();
    public interface SenderItemListener {
    }

    public SenderItemListener listener;
    public Activity activity;
    public SenderHistoryAdapter(Activity activity, ArrayList<FaxRecord> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_senderhistoryitem, parent, false);
        // missingId is set before each lookup, so the exception below names the first id that is
        // not found.
        int missingId = R.id.all_rl;
        CardView cardView = (CardView) view.findViewById(R.id.all_rl);
        if (cardView != null) {
            missingId = R.id.name_tv;
            TextView nameView = (TextView) view.findViewById(R.id.name_tv);
            if (nameView != null) {
                missingId = R.id.number_tv;
                TextView numberView = (TextView) view.findViewById(R.id.number_tv);
                if (numberView != null) {
                    // The root view must be a RelativeLayout. The number view is passed before the
                    // name view, the reverse of the lookup order.
                    SenderItemBinding binding = new SenderItemBinding((RelativeLayout) view, cardView, numberView, nameView);
                    return new SenderHistoryHolder(binding);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SenderHistoryHolder senderHolder = (SenderHistoryHolder) holder;
        FaxRecord item = items.get(position);
        // Глядим имя - показываем или нет
        if(item.toName != null && !item.toName.equals("")) {
            senderHolder.binding.nameText.setText(item.toName);
            senderHolder.binding.nameText.setVisibility(View.VISIBLE);
        } else {
            senderHolder.binding.nameText.setVisibility(View.GONE);
        }
        // Поставим телефон - по-всякому
        if(item.status == 5) {
            String number = item.fromNumber;
            // fromNumber must be non-null here. replace removes every "+1", and the remaining
            // digits are formatted for the US region and then prefixed with "+1 ".
            if (number.startsWith("+1")) {
                String formatted = PhoneNumberUtils.formatNumber(number.replace("+1", ""), "US");
                // formatNumber returns null when it cannot format the digits, and the unformatted
                // fromNumber is then shown.
                if (formatted != null) {
                    number = AppHelpers.newBuilderFrom("+1 ").append(formatted).toString();
                }
            }
            senderHolder.binding.numberText.setText(number);
        } else {
            // For example, areaCode 1 and toNumber 5550100 give "+1 5550100".
            senderHolder.binding.numberText.setText(AppHelpers.newBuilderFrom("+").append(item.areaCode).append(" ").append(item.toNumber).toString());
        }
        // Made again on each bind, so a recycled card reports its current position.
        senderHolder.binding.rootLayout.setOnClickListener(new SenderClickListener(this, position));
    }

    public class SenderHistoryHolder extends RecyclerView.ViewHolder {
        public SenderItemBinding binding;
        public SenderHistoryHolder(SenderItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }
}

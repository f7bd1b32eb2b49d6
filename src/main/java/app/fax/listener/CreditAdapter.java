/*
 * Lists credit history entries as cards, each with a description, a signed credit amount and a
 * formatted date. Rows come from the CreditRecord list passed to the constructor. onBindViewHolder
 * picks a string resource by the record's type and replaces "XX" in it with either the fax number
 * or the credit count. It then shows the sign and amount in their own view, and the creation time
 * in the date view.
 */
package app.fax.listener;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;

import app.fax.CreditRecord;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;
import ui.binding.CardLabelItem;

import java.util.ArrayList;

public class CreditAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, shared by reference; the row count and every bind read it by position.
     */
    public ArrayList<CreditRecord> items;
    public Activity activity;

    public CreditAdapter(Activity activity, ArrayList<CreditRecord> items) {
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
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_credititem, parent, false);
        // missingId is set before each of the four lookups, so the exception below names the first
        // id that is absent from the layout.
        int missingId = R.id.all_rl;
        CardView cardView = (CardView) view.findViewById(R.id.all_rl);
        if (cardView != null) {
            missingId = R.id.credit_tv;
            TextView creditView = (TextView) view.findViewById(R.id.credit_tv);
            if (creditView != null) {
                missingId = R.id.date_tv;
                TextView dateView = (TextView) view.findViewById(R.id.date_tv);
                if (dateView != null) {
                    missingId = R.id.title_tv;
                    TextView titleView = (TextView) view.findViewById(R.id.title_tv);
                    if (titleView != null) {
                        // The root view must be a RelativeLayout. The card, credit, date and title
                        // views are handed to CardLabelItem in that order, which differs from the
                        // lookup order.
                        CardLabelItem binding = new CardLabelItem((RelativeLayout) view, cardView, creditView, dateView, titleView);
                        return new CreditHolder(binding);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CreditHolder itemHolder = (CreditHolder) holder;
        CreditRecord item = items.get(position);
        // Both start empty, so a type outside 1 to 5 leaves the title blank and the amount without
        // a sign.
        String text = "";
        String sign = "";
        // Type 1 is the only case that sets a "-" sign; types 2 to 5 all set "+".
        switch (item.type) {
            case 1:
                sign = "-";
                // "XX" in the string is replaced by faxNumber. For this type, faxNumber must be
                // non-null, because String.replace throws on null.
                text = activity.getResources().getString(R.string.credittypesend).replace("XX", item.faxNumber);
                break;
            case 2:
                sign = "+";
                // Concatenating with "" turns a null faxNumber into the text "null" instead of
                // throwing.
                text = activity.getResources().getString(R.string.creditreturn).replace("XX", "" + item.faxNumber);
                break;
            case 3:
                sign = "+";
                // For types 3, 4 and 5, "XX" is filled with the credit count turned into text, so
                // 10 credits put "10" in its place.
                text = activity.getResources().getString(R.string.creditbuy).replace("XX", item.credits +"");
                break;
            case 4:
                sign = "+";
                text = activity.getResources().getString(R.string.creditwatch).replace("XX", item.credits +"");
                break;
            case 5:
                sign = "+";
                text = activity.getResources().getString(R.string.getfreecredits).replace("XX", item.credits +"");
                break;
        }
        itemHolder.binding.titleText.setText(text);
        // text is reused here. The footer already holds the description, and this builds the sign
        // followed by the amount.
        text = AppHelpers.buildPair(sign, " ").append(item.credits).toString();
        itemHolder.binding.creditText.setText(text);
        // Формат даты
        itemHolder.binding.dateText.setText(TorneRixUtils.formatDateTime(activity, item.createAt));
    }

    public class CreditHolder extends RecyclerView.ViewHolder {
        public CardLabelItem binding;

        public CreditHolder(CardLabelItem binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }
}

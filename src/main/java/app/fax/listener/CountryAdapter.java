/*
 * Shows a list of country dialing codes, each row with a flag image and the code after a "+", and
 * reports taps by row position. The caller passes the codes to the constructor and sets the public
 * listener field. onCreateViewHolder inflates a row and wraps its views in an ImageLabelRowItem.
 * onBindViewHolder fills the row from flagIcons and countryCodes at the same position, then
 * attaches a CountryItemClickListener that forwards that position to listener. The two arrays must
 * therefore be in matching order.
 */
package app.fax.listener;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;

import app.util.AppHelpers;
import ui.binding.ImageLabelRowItem;

public class CountryAdapter extends RecyclerView.Adapter {
    /**
     * Receives the adapter position of the tapped row. CountryItemClickListener calls it only when
     * listener is non-null.
     */
    public interface CountryClickListener {
        void onItemClick(int position);
    }

    /**
     * Set by the caller after construction; while it is null, taps on rows are ignored.
     */
    public CountryClickListener listener;
    public Activity context;
    public Integer[] countryCodes;
    /**
     * Holds 42 flag resources, read by row position. countryCodes must follow the same order and
     * hold at most 42 entries, because onBindViewHolder indexes this array with every position up
     * to getItemCount() - 1.
     */
    public int[] flagIcons = {
            R.mipmap.country_us, R.mipmap.country_ca, R.mipmap.country_gb, R.mipmap.country_jp, R.mipmap.country_fr,
            R.mipmap.country_de, R.mipmap.country_ar, R.mipmap.country_br, R.mipmap.country_il, R.mipmap.country_in,
            R.mipmap.country_pt, R.mipmap.country_it, R.mipmap.country_hk, R.mipmap.country_pr, R.mipmap.country_au,
            R.mipmap.country_cn, R.mipmap.country_at, R.mipmap.country_be, R.mipmap.country_dk, R.mipmap.country_gr,
            R.mipmap.country_ie, R.mipmap.country_lu, R.mipmap.country_nl, R.mipmap.country_no, R.mipmap.country_ro,
            R.mipmap.country_es, R.mipmap.country_za, R.mipmap.country_se, R.mipmap.country_je, R.mipmap.country_ch,
            R.mipmap.country_ru, R.mipmap.country_vi, R.mipmap.country_id, R.mipmap.country_fi, R.mipmap.country_cl,
            R.mipmap.country_kr, R.mipmap.country_sa, R.mipmap.country_va, R.mipmap.country_pl, R.mipmap.country_mx,
            R.mipmap.country_my, R.mipmap.country_th
    };

    /**
     * The array reference is kept as given, so its length at any moment is the row count.
     */
    public CountryAdapter(Activity context, Integer[] codes) {
        this.context = context;
        this.countryCodes = codes;
    }

    @Override
    public int getItemCount() {
        return countryCodes.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_country_item, parent, false);
        // missingId is moved to each id just before that view is looked up, so when a lookup
        // returns null the exception below names the first id that was not found.
        int missingId = R.id.back_lin;
        LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.back_lin);
        if (backLayout != null) {
            missingId = R.id.country_iv;
            ImageView flagView = (ImageView) view.findViewById(R.id.country_iv);
            if (flagView != null) {
                missingId = R.id.country_tv;
                TextView codeView = (TextView) view.findViewById(R.id.country_tv);
                if (codeView != null) {
                    // The inflated root is cast to RelativeLayout, so the layout's root view must
                    // be one or this throws ClassCastException.
                    ImageLabelRowItem binding = new ImageLabelRowItem((RelativeLayout) view, backLayout, flagView, codeView);
                    return new CountryHolder(binding);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CountryHolder itemHolder = (CountryHolder) holder;
        itemHolder.binding.iconImage.setImageResource(flagIcons[position]);
        // The label is the code after a "+", so a code of 44 is shown as +44.
        itemHolder.binding.labelText.setText(AppHelpers.newBuilderFrom("+").append(countryCodes[position]).toString());
        // A new listener is made on every bind, so a recycled row reports its current position and
        // not the one it had before.
        itemHolder.binding.rootLayout.setOnClickListener(new CountryItemClickListener(this, position));
    }

    public class CountryHolder extends RecyclerView.ViewHolder {
        public ImageLabelRowItem binding;
        public CountryHolder(ImageLabelRowItem binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }
}

package app.fax.listener;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;

import java.util.List;

import ui.binding.TextRowItem;

/**
 * RecyclerView adapter with one text row per string in items; clicks are reported through
 * listener.
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaViewHolder> {
    public List<String> items;
    public Activity activity;
    public AreaSelectListener listener;

    // Constructor for your adapter, which takes in a list of data
    public AreaAdapter(Activity activity, List<String> items) {
        this.activity =activity;
        this.items = items;
    }

    // This method creates new view holders for your item which uses inflates your layout.
    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { 
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_area_item, parent, false);
        // missingId tracks the view being looked up, so the exception names the first view absent
        // from the layout.
        int missingId = R.id.back_lin;
        LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.back_lin);
        if (backLayout != null) {
            missingId = R.id.country_tv;
            TextView countryText = (TextView) view.findViewById(R.id.country_tv);
            if (countryText != null) {
                // The root of adapter_area_item is cast to RelativeLayout; a different root type
                // throws ClassCastException.
                TextRowItem binding = new TextRowItem((RelativeLayout) view, backLayout, countryText);
                return new AreaViewHolder(binding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // This method is used to bind the data your get in the form of object from your list (using position)
    // to your custom view holder
    @Override
    public void onBindViewHolder(AreaViewHolder holder, int position) {
        // A null entry in items throws NullPointerException on the next line.
        String area = items.get(position);
        holder.binding.labelText.setText(area.toString());
        // Add listener
        holder.binding.rootLayout.setOnClickListener(new AreaClickListener(this, position));
    }
    // This method returns the size of your data list.
    @Override
    public int getItemCount() {
        return items.size();
    }
    public class AreaViewHolder extends RecyclerView.ViewHolder {
        public TextRowItem binding;
        public AreaViewHolder(TextRowItem binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }
    /**
     * Receives the adapter position of the clicked row.
     */
    public interface AreaSelectListener {
        void onItemSelected(int position);
    }
}

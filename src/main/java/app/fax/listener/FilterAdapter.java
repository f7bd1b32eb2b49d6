/*
 * Shows the image filter choices as preview cards, each with an icon and a name, and highlights
 * the card at selectedIndex. Names come from the constructor and icons from filterIcons at the
 * same position. Each bind attaches a FilterItemClickListener, which changes selectedIndex and
 * calls notifyDataSetChanged so every card is rebound with the new highlight. The selected card
 * gets a 2 dp stroke, an action-bar-coloured background and white label text. The others get a 1
 * dp line-coloured stroke on white with black1 text.
 */
package app.fax.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;
import com.tordaro.view.RoundRelativeLayout;

import tornerix.util.TorneRixUtils;
import ui.binding.RoundImageItem;

public class FilterAdapter extends RecyclerView.Adapter {
    /**
     * Declares no methods. FilterItemClickListener only checks that the field is non-null and then
     * casts it to LocalImageChooserListener, so any object set here must be of that type.
     */
    public interface FilterClickListener {
    }

    public FilterClickListener listener;
    public Context context;
    /**
     * Four icons read by position, so filterNames must have at most four entries.
     */
    public int[] filterIcons = {R.mipmap.filteroriginal, R.mipmap.filterbw, R.mipmap.filterbw2, R.mipmap.filtergray};
    public String[] filterNames;
    /**
     * Position of the highlighted card. It is set by the constructor and by
     * FilterItemClickListener, and a rebind is needed before the change shows.
     */
    public int selectedIndex = 0;

    public FilterAdapter(Context context, String[] filterNames, int selected) {
        this.context = context;
        this.filterNames = filterNames;
        selectedIndex = selected;
    }

    @Override
    public int getItemCount() {
        return filterNames.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_filterpreviewitem, parent, false);
        // missingId is set before each lookup, so the exception below names the first id that is
        // not found.
        int missingId = R.id.item_iv;
        ImageView imageView = (ImageView) view.findViewById(R.id.item_iv);
        if (imageView != null) {
            missingId = R.id.item_rl;
            RoundRelativeLayout cardLayout = (RoundRelativeLayout) view.findViewById(R.id.item_rl);
            if (cardLayout != null) {
                missingId = R.id.item_tv;
                TextView textView = (TextView) view.findViewById(R.id.item_tv);
                if (textView != null) {
                    // The root view must be a LinearLayout for this cast to succeed.
                    RoundImageItem binding = new RoundImageItem((LinearLayout) view, imageView, cardLayout, textView);
                    return new FilterHolder(binding);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterHolder itemHolder = (FilterHolder) holder;
        itemHolder.binding.labelText.setText(filterNames[position]);
        itemHolder.binding.iconImage.setImageResource(filterIcons[position]);
        // The click listener and all styling are set again on each bind, because a recycled holder
        // may still carry the position and highlight of the row it showed before.
        itemHolder.itemView.setOnClickListener(new FilterItemClickListener(this, itemHolder, position));
        // Each property set in this branch is also set in the else branch, so a reused card never
        // keeps an old highlight.
        if(selectedIndex == position) {
            itemHolder.binding.cardLayout.setStrokeColor(context.getResources().getColor(R.color.actionbarcolor));
            itemHolder.binding.cardLayout.setStrokeWidth(TorneRixUtils.dpToPx(context, 2.0F));
            itemHolder.binding.cardLayout.setBackgroundColor(context.getResources().getColor(R.color.actionbarcolor));
            itemHolder.binding.labelText.setTextColor(context.getResources().getColor(R.color.white));
            itemHolder.binding.labelText.setBackgroundColor(context.getResources().getColor(R.color.actionbarcolor));
        } else {
            itemHolder.binding.cardLayout.setStrokeColor(context.getResources().getColor(R.color.linecolor));
            itemHolder.binding.cardLayout.setStrokeWidth(TorneRixUtils.dpToPx(context, 1.0F));
            itemHolder.binding.cardLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            itemHolder.binding.labelText.setTextColor(context.getResources().getColor(R.color.black1));
            itemHolder.binding.labelText.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    public class FilterHolder extends RecyclerView.ViewHolder {
        public RoundImageItem binding;

        public FilterHolder(RoundImageItem binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }
}

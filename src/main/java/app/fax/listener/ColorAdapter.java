package app.fax.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;

import app.crop2.ColorDotView;
import ui.binding.ColorItemBinding;

/**
 * Adapter for pen color swatches: one row per entry in colors, with a check mark only on the row
 * at selectedIndex.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    public Context context;
    public int[] colors;
    public int selectedIndex;

    public ColorSelectListener listener;

    // Constructor for your adapter, which takes in a list of data
    public ColorAdapter(Context context, int[] colors, int selectedIndex) {
        this.context =context;
        this.colors = colors;
        this.selectedIndex = selectedIndex;
    }
    // This method creates new view holders for your item which uses inflates your layout.
    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_pencoloritem, parent, false);
        // missingId tracks the view being looked up, so the exception names the first view absent
        // from the layout.
        int missingId = R.id.color_checked;
        ImageView checkedImage = (ImageView) view.findViewById(R.id.color_checked);
        if (checkedImage != null) {
            missingId = R.id.colorlayout;
            LinearLayout colorLayout = (LinearLayout) view.findViewById(R.id.colorlayout);
            if (colorLayout != null) {
                // The root of adapter_pencoloritem is cast to LinearLayout; a different root type
                // throws ClassCastException.
                ColorItemBinding binding = new ColorItemBinding((LinearLayout) view, checkedImage, colorLayout);
                return new ColorViewHolder(binding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // This method is used to bind the data your get in the form of object from your list (using position)
    // to your custom view holder
    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Visibility is set in both branches because a recycled holder keeps the state of its
        // previous row.
        if (position == selectedIndex) {
            holder.binding.checkedImage.setVisibility(View.VISIBLE);
        }else{
            holder.binding.checkedImage.setVisibility(View.GONE);
        }

        ColorDotView colorDotView = new ColorDotView(context, null, colors[position]);
        // A recycled row drops its old dot first.
        holder.binding.colorLayout.removeAllViews();
        holder.binding.colorLayout.addView(colorDotView);
        // Add listener
        holder.itemView.setOnClickListener(new ColorClickListener(this, holder, position));
    }

    /**
     * Has no methods; ColorClickListener casts the set listener to app.ui2.PopupCallback.
     */
    public interface ColorSelectListener {}
    // This method returns the size of your data list.
    @Override
    public int getItemCount() {
        return colors.length;
    }
    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public ColorItemBinding binding;
        public ColorViewHolder(ColorItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }
}

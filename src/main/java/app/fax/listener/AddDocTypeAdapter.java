/*
 * Lists four ways to add a document in a RecyclerView, with one row per entry of iconIds paired by
 * index with a string array read from resources in the constructor. onCreateViewHolder inflates a
 * row and checks that its image and text views exist. onBindViewHolder fills them and attaches an
 * AddTypeClickListener that carries the row's position. The click listener reads the listener
 * field only when a click happens, so the field can be set after binding.
 */
package app.fax.listener;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;

import ui.binding.ImageTextItem;

public class AddDocTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Row order matters: indices 0 to 3 are what AddTypeClickListener switches on, so reordering
     * this array changes which action each row starts.
     */
    public int[] iconIds = {R.mipmap.addpage_camera,
                                R.mipmap.addpage_gallery,
                                    R.mipmap.addpage_localfile,
                                        R.mipmap.addpage_otherapp};
    public String[] labels;
    public AddDocTypeAdapter(Activity activity) {
        this.activity = activity;
        // labels needs at least as many entries as iconIds, because getItemCount uses
        // iconIds.length and onBindViewHolder indexes labels with the same position.
        labels = activity.getResources().getStringArray(R.array.addnnewdoctype);
    }

    @Override
    public int getItemCount() {
        return iconIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TypeViewHolder holder = (TypeViewHolder) viewHolder;
        holder.binding.iconImage.setImageResource(iconIds[position]);
        holder.binding.labelText.setText(labels[position]);

        holder.binding.rootLayout.setOnClickListener(new AddTypeClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_addnewdoc_item, parent, false);
        // missingId is set to each ID just before it is looked up, so the exception below names
        // the first view that was absent.
        int missingId = R.id.imageview;
        ImageView iconImage = (ImageView) view.findViewById(R.id.imageview);
        if (iconImage != null) {
            missingId = R.id.textview;
            TextView labelText = (TextView) view.findViewById(R.id.textview);
            if (labelText != null) {
                ImageTextItem binding = new ImageTextItem((RelativeLayout) view, iconImage, labelText);
                return new TypeViewHolder(binding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public ImageTextItem binding;
        public TypeViewHolder(ImageTextItem itemView) {
            super(itemView.rootLayout);
            this.binding = itemView;
        }
    }

    public interface AddTypeListener {
    }

    public AddTypeListener listener;

}

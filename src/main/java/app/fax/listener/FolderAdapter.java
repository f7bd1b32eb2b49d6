/*
 * Lists media folders. Each row shows the folder name with its item count and a centre-cropped
 * thumbnail of the folder's first item, loaded through Glide. folderNames sets the row order, and
 * folderMap supplies the items for each name. A tap is forwarded with the row position through
 * ImageChooseClickListener. One RequestBuilder is built in the constructor and reused for every
 * row.
 */
package app.fax.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;

import com.bumptech.glide.RequestBuilder;
import app.glide.AppRequestManager;
import app.media.MediaStoreData;
import app.util.AppHelpers;
import ui.binding.LinearImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FolderAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Built once with centerCrop, so every thumbnail load shares the same options.
     */
    public final RequestBuilder<Drawable> imageRequest;
    public ArrayList<String> folderNames;
    /**
     * Keyed by the entries of folderNames. A name with no list, or an empty one, still gets a row.
     */
    public Map<String, List<MediaStoreData>> folderMap;

    public interface FolderClickListener {
    }

    public FolderClickListener listener;

    public FolderAdapter(Context context, ArrayList<String> folderNames, Map<String, List<MediaStoreData>> folderMap, AppRequestManager requestManager) {
        this.context = context;
        this.folderNames = folderNames;
        this.folderMap = folderMap;
        imageRequest = requestManager.asDrawable().centerCrop();
    }

    @Override
    public int getItemCount() {
        return folderNames.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_choosefolderitem, parent, false);
        // The root serves as both rootLayout and contentLayout of the binding, so the click
        // listener set on contentLayout covers the whole row.
        LinearLayout layout = (LinearLayout) view;
        int missingId = R.id.imageView;
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        if (imageView != null) {
            missingId = R.id.textview;
            TextView textView = (TextView) view.findViewById(R.id.textview);
            if (textView != null) {
                LinearImageItem binding = new LinearImageItem(layout, layout, imageView, textView);
                return new FolderHolder(binding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderHolder folderHolder = (FolderHolder) holder;
        String folderName = folderNames.get(position);
        List<MediaStoreData> images = folderMap.get(folderName);
        // A null or empty list skips both the title and the thumbnail; only the click listener is
        // set for such a row.
        if (images != null && images.size() > 0) {
            String title = AppHelpers.buildPair(folderName, "(").append(images.size()).append(")").toString();
            folderHolder.binding.titleText.setText(title);
            // Only the first item's uri is loaded, into the row's image view.
            imageRequest.load(images.get(0).uri).into(folderHolder.binding.iconImage);
        }

        // Set on every bind, empty folders included, with the position of this bind.
        folderHolder.binding.contentLayout.setOnClickListener(new ImageChooseClickListener(this, position));
    }

    public class FolderHolder extends RecyclerView.ViewHolder {
        public LinearImageItem binding;

        public FolderHolder(LinearImageItem binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }
}

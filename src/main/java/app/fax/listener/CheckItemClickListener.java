/*
 * Toggles an image in the adapter's shared selection list when its thumbnail is tapped, swaps the
 * check icon to match, then reports the new selection size to the adapter's listener.
 * LocalImageDetailsAdapter creates one per bound row, so the list edited here is the one the
 * adapter reads on rebind.
 */
package app.fax.listener;

import android.view.View;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.LocalImageChooseActivity;

public class CheckItemClickListener implements View.OnClickListener {

    public final LocalImageDetailsAdapter adapter;
    public final app.media.MediaStoreData item;
    public final LocalImageDetailsAdapter.DetailsHolder holder;

    public CheckItemClickListener(LocalImageDetailsAdapter adapter,
                           app.media.MediaStoreData item,
                           LocalImageDetailsAdapter.DetailsHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Membership uses MediaStoreData equality, so two taps add and then remove the same item
        // and never leave a duplicate.
        if (!this.adapter.selectedImages.contains(this.item)) {
            adapter.selectedImages.add(item);
            this.holder.binding.checkImage.setImageResource(R.mipmap.check_selected);
        } else {
            adapter.selectedImages.remove(item);
            this.holder.binding.checkImage.setImageResource(R.mipmap.check_unselected);
        }
        if (adapter.listener != null) {
            // An empty selection reports false with 0; removing the only selected image calls
            // onSelectionChanged(false, 0). The listener must be a LocalImageChooseActivity
            // because of the cast.
            if (adapter.selectedImages.size() > 0) {
                ((LocalImageChooseActivity) adapter.listener).onSelectionChanged(true, adapter.selectedImages.size());
            } else {
                ((LocalImageChooseActivity) adapter.listener).onSelectionChanged(false, 0);
            }
        }
    }
}

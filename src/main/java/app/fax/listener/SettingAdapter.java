/*
 * Shows a list of settings rows, each with an icon and a title, for one of two groups chosen by
 * type. Type 1 uses senderIcons and any other type uses otherIcons. In the type 1 list, the row at
 * position 1 also shows a checkbox tied to the stored remind value in Preferences, and toggling it
 * goes through SettingCheckListener. A tap on any row calls listener.onItemClick with its position
 * through SettingItemClickListener.
 */
package app.fax.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;

import ui.binding.CheckableItemBinding;
import app.ui2.Preferences;

public class SettingAdapter extends RecyclerView.Adapter {
    public interface SettingClickListener {
        void onItemClick(int position);
    }
    public SettingClickListener listener;
    public String[] titles;
    public Context context;
    /**
     * A value of 1 selects the four-icon group that has the checkbox row; any other value selects
     * the two-icon group. titles must have no more entries than the chosen icon array.
     */
    public int type ;
    public Preferences settings;
    /**
     * Indexed by position when type is 1, so that list has at most four rows.
     */
    public int[] senderIcons = {R.mipmap.setting_sender, R.mipmap.setting_checkin, R.mipmap.setting_shareapp, R.mipmap.setting_rate};
    /**
     * Indexed by position for every other type, so that list has at most two rows.
     */
    public int[] otherIcons = {R.mipmap.setting_privacy, R.mipmap.setting_feedback};

    public SettingAdapter(Context context, String[] titles, int type, Preferences settings) {
        this.context = context;
        this.titles = titles;
        this.type = type;
        this.settings = settings;
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_settingitem, parent, false);
        // missingId is set before each lookup, so the exception below names the first id that is
        // not found.
        int missingId = R.id.checkbox;
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        if (checkBox != null) {
            missingId = R.id.imageview;
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            if (imageView != null) {
                missingId = R.id.textview;
                TextView textView = (TextView) view.findViewById(R.id.textview);
                if (textView != null) {
                    CheckableItemBinding binding = new CheckableItemBinding((RelativeLayout) view, checkBox, imageView, textView);
                    return new SettingHolder(binding);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SettingHolder itemHolder = (SettingHolder) holder;
        // Visibility is set on every bind because holders move between positions. Without the else
        // branch, a holder reused from position 1 would keep showing its checkbox.
        if(type == 1 && position == 1) {
            itemHolder.binding.checkBox.setVisibility(View.VISIBLE);
            itemHolder.binding.checkBox.setOnCheckedChangeListener(null);
            // Any stored value other than 1 shows the box unchecked.
            if (settings.getRemindCheck() == 1)
                itemHolder.binding.checkBox.setChecked(true);
            else
                itemHolder.binding.checkBox.setChecked(false);
        } else
            itemHolder.binding.checkBox.setVisibility(View.GONE);
        if(type == 1) {
            itemHolder.binding.iconImage.setImageResource(senderIcons[position]);
        } else {
            itemHolder.binding.iconImage.setImageResource(otherIcons[position]);
        }
        itemHolder.binding.labelText.setText(titles[position]);
        // A row tap only reports the position. The stored preference changes only through the
        // checkbox listener below.
        itemHolder.itemView.setOnClickListener(new SettingItemClickListener(this, position));
        // Detached before and attached after the checked state is set, so setting that state on
        // a new or reused holder does not fire the reminder action.
        itemHolder.binding.checkBox.setOnCheckedChangeListener(new SettingCheckListener(this));
    }

    public class SettingHolder extends RecyclerView.ViewHolder {
        public CheckableItemBinding binding;
        public SettingHolder(CheckableItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }
}

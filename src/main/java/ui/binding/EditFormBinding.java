package ui.binding;

import android.view.LayoutInflater;

import com.tordaro.tornerix.R;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.tordaro.tornerix.view.PhoneNumberEditText;

public final class EditFormBinding {
    public final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final EditText emailEdit;
    public final EditText noteEdit;
    public final TextView stateText;
    public final TextView hintText;
    /**
     * The phone field is the custom PhoneNumberEditText, not a plain EditText like the other
     * inputs.
     */
    public final PhoneNumberEditText phoneEdit;
    public final EditText nameEdit;
    public final EditText zipEdit;
    public final EditText cityEdit;
    public final EditText addressEdit;
    public final TextView titleText;
    public final TextView labelText;

    /**
     * Arguments are positional and many neighbours share a type (TextView, EditText), so an
     * out-of-order call still compiles. Only the thirteen fields below are exposed.
     */
    public EditFormBinding(RelativeLayout rootLayout, TextView titleText, EditText emailEdit,
            TextView subtitleText, TextView captionText, TextView stateText, TextView hintText,
            EditText nameEdit, EditText zipEdit, EditText cityEdit, TextView locationText,
            TextView labelText, CardView settingsCard, EditText addressEdit, TextView footerText,
            EditText noteEdit, PhoneNumberEditText phoneEdit, Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.emailEdit = emailEdit;
        this.noteEdit = noteEdit;
        this.stateText = stateText;
        this.hintText = hintText;
        this.phoneEdit = phoneEdit;
        this.nameEdit = nameEdit;
        this.zipEdit = zipEdit;
        this.cityEdit = cityEdit;
        this.addressEdit = addressEdit;
        this.titleText = titleText;
        this.labelText = labelText;
    }

    public static EditFormBinding inflate(LayoutInflater inflater) {
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.activity_addcover, null, false);
        return new EditFormBinding(root, root.findViewById(R.id.title_tv), root.findViewById(R.id.email_et),
                root.findViewById(R.id.subtitle_tv), root.findViewById(R.id.caption_tv), root.findViewById(R.id.state_tv),
                root.findViewById(R.id.hint_tv), root.findViewById(R.id.name_et), root.findViewById(R.id.zip_et),
                root.findViewById(R.id.city_et), root.findViewById(R.id.location_tv), root.findViewById(R.id.label_tv),
                root.findViewById(R.id.settings_card), root.findViewById(R.id.address_et), root.findViewById(R.id.footer_tv),
                root.findViewById(R.id.note_et), root.findViewById(R.id.phone_et), root.findViewById(R.id.toolbar));
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }
}

/*
 * Inflates the activity_addcover layout and holds its text inputs (name, phone, sender name and
 * number, email, subject and note) and its title, dial code, save and remove texts. The static
 * inflate builds the root, finds each child by id and passes the children to the constructor by
 * position. The constructor keeps thirteen of them, and callers then use getRoot() and the fields.
 */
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
    public final TextView dialCodeText;
    public final TextView saveText;
    public final PhoneNumberEditText phoneEdit;
    public final EditText nameEdit;
    public final EditText senderNameEdit;
    public final EditText senderNumberEdit;
    public final EditText subjectEdit;
    public final TextView titleText;
    public final TextView removeText;

    /**
     * The four label views and settingsCard are accepted only to hold their places in the argument
     * order. phoneEdit and toolbar are the last two arguments.
     */
    public EditFormBinding(RelativeLayout rootLayout, TextView titleText, EditText emailEdit,
            TextView senderLabel, TextView recipientLabel, TextView dialCodeText, TextView saveText,
            EditText nameEdit, EditText senderNameEdit, EditText senderNumberEdit, TextView subjectLabel,
            TextView removeText, CardView settingsCard, EditText subjectEdit, TextView commentLabel,
            EditText noteEdit, PhoneNumberEditText phoneEdit, Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.emailEdit = emailEdit;
        this.noteEdit = noteEdit;
        this.dialCodeText = dialCodeText;
        this.saveText = saveText;
        this.phoneEdit = phoneEdit;
        this.nameEdit = nameEdit;
        this.senderNameEdit = senderNameEdit;
        this.senderNumberEdit = senderNumberEdit;
        this.subjectEdit = subjectEdit;
        this.titleText = titleText;
        this.removeText = removeText;
    }

    public static EditFormBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout root itself, not
        // attached to any parent. The cast throws if that root is not a RelativeLayout.
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.activity_addcover, null, false);
        // Ids map by position, not by name: zip_et fills senderNameEdit, city_et fills
        // senderNumberEdit, address_et fills subjectEdit, state_tv fills dialCodeText, hint_tv
        // fills saveText and label_tv fills removeText. An id absent from the layout gives a null
        // field.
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

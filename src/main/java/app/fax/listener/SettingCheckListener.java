package app.fax.listener;

import android.widget.CompoundButton;

import app.alarm.RemindAlarm;

public class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingAdapter adapter;
    public SettingCheckListener(SettingAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking stores 1 and schedules the daily reminder, while unchecking only stores 0. SettingAdapter
        // shows the box as checked when the stored value is 1.
        if(isChecked) {
            adapter.settings.setRemindCheck(1);
            new RemindAlarm().schedule(adapter.context);
        } else
            adapter.settings.setRemindCheck(0);
    }
}

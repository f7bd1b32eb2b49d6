package app.ui.handlers;

import androidx.activity.OnBackPressedCallback;

import com.tordaro.tornerix.activity.Activity_Subscription;

/**
 * Back-press callback that hands every back gesture to Activity_Subscription.handleBack while it
 * is enabled. The enabled state is set through the constructor.
 */
public class SubscriptionBackCallback extends OnBackPressedCallback {
    public final Activity_Subscription activity;
    public SubscriptionBackCallback(Activity_Subscription activity, boolean enabled) {
        super(enabled);
        this.activity = activity;
    }
    @Override
    public void handleOnBackPressed() {
        activity.handleBack();
    }
}

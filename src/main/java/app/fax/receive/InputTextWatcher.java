package app.fax.receive;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.AppHelpers;

public class InputTextWatcher implements TextWatcher {
   
   public final SendFaxFragment fragment;

   public InputTextWatcher(SendFaxFragment fragment) {
      this.fragment = fragment;
   }

   public void afterTextChanged(Editable editable) {

   }

   public void beforeTextChanged(CharSequence text, int start, int count, int after) {

   }

   public void onTextChanged(CharSequence text, int start, int before, int count) {

      // GONE rather than INVISIBLE, so the clear button takes no space while the field is empty.
      if(text.toString().equals("")) {
         this.fragment.binding.cancelImage.setVisibility(View.GONE);    // x button
      } else {
         this.fragment.binding.cancelImage.setVisibility(View.VISIBLE);
      }

      this.fragment.updateSendButton();

      // Log the first edit only once
      // faxInProgress is set before logging, so the event fires only on a change made while the
      // flag is false.
      if(!this.fragment.faxInProgress) {
         this.fragment.faxInProgress = true;
         Bundle bundle = AppHelpers.createBundleWithString("setkey", "setumber");
         this.fragment.analytics.logEvent("SendStatusCheck", bundle);
      }

   }
}

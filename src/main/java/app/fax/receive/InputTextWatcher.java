package app.fax.receive;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.AppHelpers;

public class InputTextWatcher implements TextWatcher {
   
   public final SendFaxFragment postService;

   public InputTextWatcher(SendFaxFragment fragment) {
      this.postService = fragment;
   }

   public void afterTextChanged(Editable editable) {

   }

   public void beforeTextChanged(CharSequence text, int start, int count, int after) {

   }

   public void onTextChanged(CharSequence text, int start, int before, int count) {

      // 8 is View.GONE, so the clear button takes no space while the field is empty.
      if(text.toString().equals("")) {
         this.postService.binding.iconImage.setVisibility(8);    // x button
      } else {
         this.postService.binding.iconImage.setVisibility(View.VISIBLE);
      }

      this.postService.updateSendButton();

      // Log the first edit only once
      SendFaxFragment fragment = this.postService;
      // faxInProgress is set before logging, so the event fires only on a change made while the
      // flag is false.
      if(!fragment.faxInProgress) {
         fragment.faxInProgress = true;
         Bundle bundle = AppHelpers.createBundleWithString("setkey", "setumber");
         this.postService.analytics.logEvent("SendStatusCheck", bundle);
      }

   }
}

package app.fax.receive;

import android.app.ProgressDialog;

import java.sql.Timestamp;
import java.util.UUID;

import app.fax.DocumentInfo;
import app.fax.FaxRecord;

/**
 * Builds the PDF and stores the fax record. Only dismissing the dialog and finishing the activity
 * are posted to the UI thread.
 */
public class SaveFaxTask implements Runnable {

   public final SendFaxFragment fragment;

   public SaveFaxTask(SendFaxFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      String pdfPath = SendFaxFragment.buildPdf(this.fragment);
      int pageCount = this.fragment.pages.size();    // Number of document pages
      FaxRecord record = new FaxRecord();
      DocumentInfo coverInfo = this.fragment.coverInfo;
      // A cover counts as one page, and its metadata is copied into the record.
      if(coverInfo != null && coverInfo.hasCover) {
         pageCount += 1;
         record.notice = coverInfo.notice;
         record.fromEmail = coverInfo.fromEmail;
         record.fromNumber = coverInfo.fromNumber;
         record.fromName = coverInfo.fromName;
         record.subject = coverInfo.subject;
         record.comment = coverInfo.comment;
         record.hasCover = 1;
      }

      record.pages = pageCount;
      // Ten credits per page: 3 pages plus a cover give 4 pages and 40 credits.
      record.cost = pageCount * 10;
      record.status = 3;
      record.toName = this.fragment.binding.nameEdit.getText().toString();
      record.toNumber = this.fragment.binding.phoneNumberInput.getText().toString();

      record.areaCode = "" + this.fragment.dialCodes[this.fragment.countryIndex];    // Selected country code of fax

      record.areaCodeIndex = this.fragment.countryIndex;
      String time = this.fragment.dateFormat.format(new Timestamp(System.currentTimeMillis()));
      record.path = pdfPath;
      record.userID = this.fragment.settings.getUserId();
      record.createAt = time;
      record.updateAt = time;
      record.syncStatus = 0;
      record.error = "";
      record.uuid = UUID.randomUUID().toString();    // Generates unique ID

      // Saving an opened draft replaces it. Its old PDF files are deleted, and its uuid and fax id
      // are reused so the entry is updated by uuid.
      if(this.fragment.editingDraft) {
         this.fragment.deleteFaxFiles(this.fragment.draftJob.path);
         FaxRecord draft = this.fragment.draftJob;
         record.uuid = draft.uuid;
         record.faxId = draft.faxId;
         this.fragment.faxStore.updateFaxInfoByUuid(record, record.uuid);
      } else {
         // A new fax gets one fresh UUID for both faxId and uuid, replacing the one set above.
         record.faxId = record.uuid = UUID.randomUUID().toString();    // Generate a unique id for future reference
         this.fragment.faxStore.insertFaxInfo(record, true);
      }

      this.fragment.activity.runOnUiThread(new Runnable() {
         public void run() {
            ProgressDialog progressDialog = fragment.progressDialog;
            if(progressDialog != null) {
               progressDialog.dismiss();
            }

            fragment.activity.finish();
         }
      });

   }
}

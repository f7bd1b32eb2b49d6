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

   public final SendFaxFragment postService;

   public SaveFaxTask(SendFaxFragment fragment) {
      this.postService = fragment;
   }

   public void run() {
      String pdfPath = SendFaxFragment.buildPdf(this.postService);
      int pageCount = this.postService.pageList.size();    // Number of document pages
      FaxRecord record = new FaxRecord();
      DocumentInfo coverInfo = this.postService.coverInfo;
      // An encrypted cover counts as one page, and its metadata is copied into the record.
      if(coverInfo != null && coverInfo.isEncrypted) {
         pageCount += 1;
         record.coverFileSize = coverInfo.fileSize;
         record.coverAuthor = coverInfo.author;
         record.coverPath = coverInfo.path;
         record.coverSubject = coverInfo.subject;
         record.coverKeywords = coverInfo.keywords;
         record.coverCreator = coverInfo.creator;
         record.hasCover = 1;
      }

      record.pageCount = pageCount;
      // Ten credits per page: 3 pages plus a cover give 4 pages and 40 credits.
      record.credits = pageCount * 10;
      record.status = 3;
      record.sender = this.postService.binding.senderEdit.getText().toString();
      record.receiver = this.postService.binding.receiverEdit.getText().toString();

      record.dialCode = "" + this.postService.dialCodes[this.postService.countryIndex];    // Selected country code of fax

      record.countryIndex = this.postService.countryIndex;
      String time = this.postService.dateFormat.format(new Timestamp(System.currentTimeMillis()));
      record.pdfPath = pdfPath;
      record.account = this.postService.settings.getAccount();
      record.createTime = time;
      record.updateTime = time;
      record.sendResult = 0;
      record.note = "";
      record.uuid = UUID.randomUUID().toString();    // Generates unique ID
      record.active = 1;
      record.confirmed = 1;
      record.revision = 1;

      // Sending a draft replaces that draft. Its old PDF files are deleted, and its uuid and jobId
      // are reused so the entry is updated by jobId.
      if(this.postService.editingDraft) {
         record.fromDraft = 1;    // Shows that sending draft
         this.postService.deleteFaxFiles(this.postService.draftJob.pdfPath);
         FaxRecord draft = this.postService.draftJob;
         String jobId = draft.jobId;
         record.uuid = draft.uuid;
         record.jobId = jobId;
         this.postService.faxStore.updateFax(record, jobId);
      } else {
         record.fromDraft = 0;
         // A new fax gets one fresh UUID for both jobId and uuid, replacing the one set above.
         record.jobId = record.uuid = UUID.randomUUID().toString();    // Generate a unique id for future reference
         this.postService.faxStore.insertFax(record, true);
      }

      this.postService.activity.runOnUiThread(new Runnable() {
         public void run() {
            ProgressDialog progressDialog = postService.progressDialog;
            if(progressDialog != null) {
               progressDialog.dismiss();
            }

            postService.activity.finish();
         }
      });

   }
}

/*
 * Exercises the signature and page-editing screens under Robolectric against real files: test PDFs
 * are written with iText and solid-colour signature PNGs are placed where FileUtils looks for
 * them, then each screen is driven with synthetic touches, menu clicks and popup or dialog clicks.
 * Results are checked from outside: the activity's result code and path, the first page's content
 * stream gaining an XObject draw, pixels of a saved image, and the bytes of files that must stay
 * unchanged. PDF saves run on a worker thread, so those tests poll with waitFinished, while image
 * saves finish at once.
 */
package com.tordaro.tornerix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.tordaro.tornerix.activity.Activity_TextSignature;
import com.tordaro.tornerix.activity.Avtivity_GraffitiEditImage;
import com.tordaro.tornerix.activity.Signature_DrawActivity;
import com.tordaro.tornerix.activity.Signature_MergeActivity;
import com.tordaro.view.SingleTouchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.ui2.FileUtils;
import app.ui2.Preferences;

/** Drawing signatures, placing them on PDF and image pages, text and free drawing on a page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureTest {
    /**
     * Application context used to build intents, find the external files folder and read string
     * resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Creates TorneRix/Documents under the external files folder if missing and returns it; some
     * callers use it only for that side effect.
     */
    private File docs() {
        File dir = new File(app.getExternalFilesDir(""), "TorneRix/Documents");
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes a one-page PDF holding a single text paragraph to page.pdf, replacing any earlier
     * one; its page uses text operators only, so it has no Do before an edit.
     */
    private String pdf() throws Exception {
        File file = new File(docs(), "page.pdf");
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(file));
        doc.open();
        doc.add(new Paragraph("A page to sign"));
        doc.close();
        return file.getPath();
    }

    /** Locked with an owner password (printing allowed): it opens and shows, but cannot be rewritten. */
    private String lockedPdf() throws Exception {
        File file = new File(docs(), "locked.pdf");
        Document doc = new Document();
        PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(file));
        // A null user password leaves the file openable without one, which is why the editors can
        // open and show it.
        writer.setEncryption(null, "owner".getBytes(), PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128);
        doc.open();
        doc.add(new Paragraph("A locked page"));
        doc.close();
        return file.getPath();
    }

    /**
     * Returns page 1's raw content stream; ISO-8859-1 maps each byte to one char, so the tests can
     * search for " Do", the PDF operator that paints an image or form XObject.
     */
    private static String pageContent(String path) throws Exception {
        PdfReader reader = new PdfReader(path);
        String content = new String(reader.getPageContent(1), "ISO-8859-1");
        reader.close();
        return content;
    }

    /**
     * Writes a 200 by 100 PNG of one solid colour at the next path FileUtils hands out; the 5 ms
     * pause keeps successive signatures apart in time, so the newest-first order the tests rely on
     * is fixed.
     */
    private String storeSignature(int color) throws Exception {
        docs();
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        String path = FileUtils.createSignatureFilePath(app);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Thread.sleep(5);
        return path;
    }

    /**
     * Sends one event using the current uptime as both down and event time, with no meta state,
     * then recycles it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * One continuous line: down at the start, moves to the midpoint and the end, then up; for
     * 40,40 to 120,90 the midpoint is 80,65.
     */
    private static void stroke(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    /**
     * Takes the newest popup's content, measured 320 wide and at most 200 tall, then laid out, so
     * its children and any RecyclerView holders exist and can be clicked.
     */
    private static View popupContent() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView();
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 320, view.getMeasuredHeight());
        return view;
    }

    /** The save tasks run on their own thread and finish the screen when done. */
    private static void waitFinished(Activity activity) throws Exception {
        // Polls up to 200 times at 50 ms, about 10 seconds, stopping once the activity is
        // finishing; the final idle runs what the worker posted back to the main thread.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    private static void screen(Activity activity, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        StartApp.save(activity, new File(dir, "sign-" + name + ".png"));
    }

    /**
     * The tests pass filetype 0 for PDFs and 1 for images, always with page index 0.
     */
    private Signature_MergeActivity openMerge(String path, int type) {
        Intent intent = new Intent(app, Signature_MergeActivity.class)
                .putExtra("filepath", path).putExtra("filetype", type).putExtra("pageindex", 0);
        Signature_MergeActivity activity = Robolectric.buildActivity(Signature_MergeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void drawTwoSignaturesInTwoColours() throws Exception {
        // Each pass draws one signature: a scribble that is cleared, then a colour and width from
        // the menu popups, then a stroke that is saved.
        docs();
        int[] chosen = new int[2];
        for (int n = 0; n < 2; n++) {
            Signature_DrawActivity draw = Robolectric.buildActivity(Signature_DrawActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            // a scribble, then clear it through the clear popup
            stroke(draw.binding.signatureView, 40, 40, 120, 90);
            shadowOf(draw).clickMenuItem(R.id.clear);
            popupContent().findViewById(R.id.clear_tv).performClick();
            // Clearing through the popup leaves no bitmap, so only the later stroke ends up in the
            // saved file.
            assertNull(draw.binding.signatureView.getSignatureBitmap());

            shadowOf(draw).clickMenuItem(R.id.pencolor);
            RecyclerView colors = (RecyclerView) popupContent();
            // Holder n + 1 is the colour picked; the pen colour at that index is kept to check the
            // saved file later.
            colors.findViewHolderForAdapterPosition(n + 1).itemView.performClick();
            assertEquals(n + 1, draw.colorIndex);
            chosen[n] = draw.penColors[n + 1];

            shadowOf(draw).clickMenuItem(R.id.penwidth);
            ((SeekBar) popupContent().findViewById(R.id.seekbar)).setProgress(2);
            // Progress is not stored as is: progress 2 becomes a width of 5 in the preferences.
            assertEquals(5, new Preferences(draw).prefs.getInt("penwidth", 0));
            ((SeekBar) popupContent().findViewById(R.id.seekbar)).setProgress(12);
            assertEquals(12, draw.penWidth);

            stroke(draw.binding.signatureView, 50, 100, 250, 100);
            if (n == 1) {
                screen(draw, "draw");
            }
            // The drawing screen saves synchronously, finishing at once with RESULT_OK; the 5 ms
            // pause separates the two files in time.
            shadowOf(draw).clickMenuItem(R.id.save);
            assertTrue(draw.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
            Thread.sleep(5);
        }
        java.util.ArrayList<app.media.TimestampedPath> list = FileUtils.listSignatures(app);
        assertEquals(2, list.size());
        // newest first: the second colour, then the first
        for (int i = 0; i < 2; i++) {
            Bitmap png = BitmapFactory.decodeFile(list.get(i).path);
            // Index 1 - i maps entry 0 to chosen[1] and entry 1 to chosen[0]; the centre pixel
            // must carry that pen colour.
            assertEquals(chosen[1 - i], png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        }
    }

    @Test
    public void noSignatureYetOpensDrawingThenShowsIt() throws Exception {
        String path = pdf();
        Signature_MergeActivity merge = openMerge(path, 0);
        // With no stored signature, the merge screen starts the drawing screen for a result right
        // away and its sticker has no bitmap.
        Intent next = shadowOf(merge).getNextStartedActivityForResult().intent;
        assertEquals(Signature_DrawActivity.class.getName(), next.getComponent().getClassName());
        assertNull(merge.binding.touchView.getImageBitmap());
        storeSignature(Color.BLUE);
        // A signature is stored before the result comes back, so the screen has one to show once
        // RESULT_OK arrives.
        shadowOf(merge).receiveResult(next, Activity.RESULT_OK, null);
        assertNotNull(merge.binding.touchView.getImageBitmap());
    }

    @Test
    public void placeMovedScaledSignatureOnPdfPage() throws Exception {
        storeSignature(Color.RED);
        String path = pdf();
        // The fresh page draws no XObject, so a Do after saving can only come from the edit.
        assertFalse(pageContent(path).contains(" Do"));
        Signature_MergeActivity merge = openMerge(path, 0);
        SingleTouchView touchView = merge.binding.touchView;
        assertNotNull(touchView.getImageBitmap());
        // drag the sticker up and left, then pull its corner out to scale it
        PointF c = new PointF(touchView.getCenterPoint().x, touchView.getCenterPoint().y);
        touch(touchView, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(touchView, MotionEvent.ACTION_MOVE, c.x - 40, c.y - 60);
        touch(touchView, MotionEvent.ACTION_UP, c.x - 40, c.y - 60);
        // A drag that starts on the sticker body moves its centre by the finger's offset, here 40
        // to the left, within half a pixel.
        assertEquals(c.x - 40, touchView.getCenterPoint().x, 0.5f);
        // The corner is the centre plus half the width and height; dragging it 50 and 25 further
        // out scales the sticker past 1.2.
        float cornerX = touchView.getCenterPoint().x + touchView.getViewWidth() / 2f;
        float cornerY = touchView.getCenterPoint().y + touchView.getViewHeight() / 2f;
        touch(touchView, MotionEvent.ACTION_DOWN, cornerX, cornerY);
        touch(touchView, MotionEvent.ACTION_MOVE, cornerX + 50, cornerY + 25);
        touch(touchView, MotionEvent.ACTION_UP, cornerX + 50, cornerY + 25);
        assertTrue(touchView.getScale() > 1.2f);

        shadowOf(merge).clickMenuItem(R.id.save);
        waitFinished(merge);
        assertEquals(Activity.RESULT_OK, shadowOf(merge).getResultCode());
        // The result names the input path, so the page is rewritten in place, and the temporary
        // sibling, pagetemp.pdf for page.pdf, is gone afterwards.
        assertEquals(path, shadowOf(merge).getResultIntent().getStringExtra("path"));
        assertTrue(pageContent(path).contains(" Do"));
        assertFalse(new File(path.replace(".pdf", "temp.pdf")).exists());
        screen(merge, "merge-pdf");
    }

    @Test
    public void placeSignatureOnImagePage() throws Exception {
        storeSignature(Color.RED);
        File jpg = new File(docs(), "photo.jpg");
        // A plain white 600 by 800 JPEG, so any strongly red pixel afterwards comes from the
        // signature.
        Bitmap white = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            white.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Signature_MergeActivity merge = openMerge(jpg.getPath(), 1);
        assertNotNull(merge.binding.imageView.getDrawable());
        // Saving onto an image finishes the screen straight away, with no worker thread to wait
        // for.
        shadowOf(merge).clickMenuItem(R.id.save);
        assertTrue(merge.isFinishing());
        screen(merge, "merge-image");
        Bitmap saved = BitmapFactory.decodeFile(jpg.getPath());
        int red = 0;
        // Every fourth pixel in both directions is sampled, 150 by 200 or 30,000 points; red above
        // 200 with green under 80 tolerates JPEG colour shifts.
        for (int y = 0; y < saved.getHeight(); y += 4) {
            for (int x = 0; x < saved.getWidth(); x += 4) {
                int p = saved.getPixel(x, y);
                if (Color.red(p) > 200 && Color.green(p) < 80) {
                    red++;
                }
            }
        }
        // The count must exceed 50 yet stay below 15,000 (600*800/16/2), half the sampled points:
        // the signature is present but does not fill the page.
        assertTrue("red pixels " + red, red > 50);
        assertTrue(red < 600 * 800 / 16 / 2);
    }

    @Test
    public void deleteSignatureAfterConfirmation() throws Exception {
        String kept = storeSignature(Color.RED);
        String gone = storeSignature(Color.BLUE);
        Signature_MergeActivity merge = openMerge(pdf(), 0);
        RecyclerView list = merge.binding.signatureList;
        // Laid out at 320 by 80 so that holder 0 exists to be long-pressed.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 80);
        // newest first: the blue one is item 0
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The long press shows a menu dialog; its delete row opens a confirm dialog, and only that
        // dialog's positive button deletes the file.
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        menu.findViewById(R.id.delete_rl).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(gone).exists());
        assertTrue(new File(kept).exists());
        // Both the screen's signature list and the adapter drop to one entry.
        assertEquals(1, merge.signatures.size());
        assertEquals(1, list.getAdapter().getItemCount());
        // the shown signature was deleted, so the remaining one is shown
        assertEquals(Color.RED, merge.binding.touchView.getImageBitmap().getPixel(10, 10));
    }

    @Test
    public void writeTextOnPdfPage() throws Exception {
        String path = pdf();
        Intent intent = new Intent(app, Activity_TextSignature.class).putExtra("filepath", path).putExtra("pageindex", 0);
        Activity_TextSignature text = Robolectric.buildActivity(Activity_TextSignature.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(text).clickMenuItem(R.id.addtext);
        // The add-text dialog's view is the EditText itself; the positive button copies its text
        // onto the sticker.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Approved");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Approved", text.binding.stickerView.getText());
        // This save runs on a worker thread too, so it is awaited before the result is read.
        shadowOf(text).clickMenuItem(R.id.save);
        waitFinished(text);
        screen(text, "text");
        assertEquals(path, shadowOf(text).getResultIntent().getStringExtra("path"));
        assertTrue(pageContent(path).contains(" Do"));
    }

    @Test
    public void drawOnPdfPageUndoRedoSave() throws Exception {
        String path = pdf();
        Intent intent = new Intent(app, Avtivity_GraffitiEditImage.class).putExtra("filepath", path).putExtra("pageindex", 0);
        Avtivity_GraffitiEditImage edit = Robolectric.buildActivity(Avtivity_GraffitiEditImage.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Each stroke adds one entry to the undo stack.
        stroke(edit.drawingView, 60, 60, 200, 160);
        stroke(edit.drawingView, 60, 200, 200, 220);
        assertEquals(2, edit.drawingView.undoStack.size());
        // Undo moves the last stroke to the redo stack and redo moves it back, leaving redo empty.
        edit.binding.undoImage.performClick();
        assertEquals(1, edit.drawingView.undoStack.size());
        assertEquals(1, edit.drawingView.redoStack.size());
        edit.binding.redoImage.performClick();
        assertEquals(2, edit.drawingView.undoStack.size());
        assertTrue(edit.drawingView.redoStack.isEmpty());
        shadowOf(edit).clickMenuItem(R.id.save);
        waitFinished(edit);
        screen(edit, "graffiti");
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(pageContent(path).contains(" Do"));
    }

    @Test
    public void failedSaveKeepsPdfAndSaysSo() throws Exception {
        storeSignature(Color.RED);
        String path = lockedPdf();
        byte[] original = Files.readAllBytes(new File(path).toPath());
        // The intent has no component; buildActivity supplies the target class, so one intent
        // serves both the text and drawing editors.
        Intent intent = new Intent().putExtra("filepath", path).putExtra("pageindex", 0);
        Activity[] editors = {openMerge(path, 0),
                Robolectric.buildActivity(Activity_TextSignature.class, intent).setup().get(),
                Robolectric.buildActivity(Avtivity_GraffitiEditImage.class, intent).setup().get()};
        for (Activity editor : editors) {
            // The extra idle lets the text and drawing editors finish what setup posted; openMerge
            // has already idled for its own screen.
            ShadowLooper.idleMainLooper();
            shadowOf(editor).clickMenuItem(R.id.save);
            waitFinished(editor);
            // the caller is not told it worked, and the page stays as it was under its own name
            assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
            assertArrayEquals(original, Files.readAllBytes(new File(path).toPath()));
            assertFalse(new File(path.replace(".pdf", "temp.pdf")).exists());
            // Each editor's failed save shows the same toast, read as the latest one after that
            // save.
            assertEquals(app.getString(R.string.savepagefailed), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void undecodableImageOpensAndIsKept() throws Exception {
        storeSignature(Color.RED);
        File broken = new File(docs(), "broken.jpg");
        // Bytes no image decoder accepts: the screen still opens, with no drawable, and saving
        // leaves the file as it was.
        Files.write(broken.toPath(), "not an image".getBytes());
        Signature_MergeActivity merge = openMerge(broken.getPath(), 1);
        assertNull(merge.binding.imageView.getDrawable());
        shadowOf(merge).clickMenuItem(R.id.save);
        assertTrue(merge.isFinishing());
        assertEquals("not an image", new String(Files.readAllBytes(broken.toPath())));
    }
}

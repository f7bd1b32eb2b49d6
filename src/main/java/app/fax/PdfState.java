package app.fax;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.Serializable;

/**
 * One page of the fax being put together: a page of an open PDF (pageType 0) or an image
 * (pageType 1) with the edit settings it is processed with.
 */
public class PdfState implements Serializable {
    // the open PDF of a PDF page
    public PdfiumCore pdfiumCore;
    public PdfDocument pdfDocument;
    
    // source file, and the edited image of an image page
    public String filePath;
    public String imagePath;
    
    // page index in the PDF, and page type
    public int pageIndex;
    /**
     * pageIndex and pageType both start at 0, so 0 does not show that a document was loaded.
     */
    public int pageType;
    /**
     * Both arrays are null until assigned, so check them before indexing or reading their length.
     */
    public int[] cropPoints;
    public int[] appliedCropPoints;
    
    // filter, and the width the crop points are measured in
    public int filterType;
    public int refWidth;
    
    // colour mode, and the rotation the image file already has
    public int colorMode = 2;
    public int appliedRotation;
    
    // rotation used while decoding, and the rotation asked for
    public int decodeRotation;
    public int rotation;
    
    // true keeps the image uncropped
    public boolean keepOriginal;
}

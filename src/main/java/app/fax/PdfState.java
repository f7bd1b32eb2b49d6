package app.fax;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.Serializable;

/**
 * PDF 运行时状态
 */
public class PdfState implements Serializable {
    // PDF 核心对象
    public PdfiumCore pdfiumCore;
    public PdfDocument pdfDocument;
    
    // 文件信息
    public String filePath;
    public String password;
    
    // 页面信息
    public int pageTotal;
    /**
     * pageTotal and currentPage both start at 0, so 0 does not show that a document was loaded.
     */
    public int currentPage;
    /**
     * Both arrays are null until assigned, so check them before indexing or reading their length.
     */
    public int[] pageOffsets;
    public int[] pageHeights;
    
    // 缩放参数
    public int zoomLevel;
    public int rotation;
    
    // 滚动参数
    public int scrollDirection = 2;
    public int scrollOffset;
    
    // 视图尺寸
    public int viewWidth;
    public int viewHeight;
    
    // 加载状态
    public boolean isLoaded;
}

/*
 * Holds separate copies of a Path and a Paint, made with their copy constructors.
 */
package app.drawing;

import android.graphics.Paint;
import android.graphics.Path;

public class PaintPathCopy {
	public final Paint paint;
	public final Path path;

	public PaintPathCopy(Path path, Paint paint) {
		this.paint = new Paint(paint);
		this.path = new Path(path);
	}
}

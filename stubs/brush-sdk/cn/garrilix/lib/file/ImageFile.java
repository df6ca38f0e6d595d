/*
 * Stand-in for the outside brush SDK (cn.garrilix.lib), which no registry serves: the callback
 * through which its image file loader hands over a picture. Written from the app's calls.
 */
package cn.garrilix.lib.file;

import android.graphics.Bitmap;

public class ImageFile {
	public interface OnFileLoadedListener {
		/** errCode 0: bitmap holds the picture; any other code: it could not be loaded. */
		void onFileLoaded(int errCode, Bitmap bitmap, Object extra);
	}
}

package com.telmerex.imusic.controller.diy.cropphoto;

import android.content.Intent;
import android.net.Uri;

/**
 * Receives the outcome of picking and cropping a photo through CropHelper.
 */
public interface CropHandler {
	void onPhotoCropped(Uri uri);

	void onCompressed(Uri uri);

	void onCancel();

	void onFailed(String message);

	/** Starts intent for a result with requestCode (the crop step after a pick). */
	void handleIntent(Intent intent, int requestCode);

	CropParams getCropParams();
}

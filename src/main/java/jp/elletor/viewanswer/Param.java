/*
 * Carries the target URL and the bitmap that ExecImageTask uploads.
 */
package jp.elletor.viewanswer;

import android.graphics.Bitmap;

//ExecImageTaskに渡すデータ（送り先のURLと画像）
public class Param {
	String url;
	Bitmap bitmap;

	Param(String url, Bitmap bitmap) {
		this.url = url;
		this.bitmap = bitmap;
	}
}

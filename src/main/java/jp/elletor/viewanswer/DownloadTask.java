/*
 * Fetches an image over HTTP on a background thread and hands the decoded Bitmap to a listener on
 * the UI thread. execute(url) runs doInBackground, which calls download; its result, or null on an
 * IOException or a non-200 reply, reaches onPostExecute, which passes it to the listener given
 * through setListener.
 */
package jp.elletor.viewanswer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String,Void,Bitmap> {
	private Listener listener;//呼出先からObserverインターフェースの参照を受け取るためのフィールド
	@Override
	protected Bitmap doInBackground(String...params) {
		try {
			return download(params[0]);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	//URLの画像を取得する（失敗時はnull）
	private Bitmap download(String urlSt) throws IOException {
		HttpURLConnection con = (HttpURLConnection)new URL(urlSt).openConnection();
		try {
			con.setReadTimeout(10000);                //リードタイムアウトの時間( ms )
			con.setConnectTimeout(20000);            //接続タイムアウトの時間( ms )
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = con.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} finally {
			con.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Bitmap bmp){
		super.onPostExecute(bmp);
		// The listener is read only here, after the background work, so setting it any time before
		// the result is posted is enough; with none set, the bitmap is dropped.
		if(listener != null){
			listener.onSuccess(bmp); //コールバックのsuccessメソッドを呼出
		}
	}
	void setListener(Listener listener){
		this.listener=listener;
	}

	interface Listener{
		public void onSuccess(Bitmap bmp); //非同期処理の結果を呼び出し元へ受け渡すメソッドを用意
	}
}

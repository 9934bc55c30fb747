/*
 * Uploads a Bitmap as a JPEG POST body on a background thread and hands the server's reply text to
 * a listener on the UI thread. execute(new Param(url, bitmap)) reaches upload through
 * doInBackground, and onPostExecute passes the result to the listener given through setListener.
 * An IOException or a non-200 status yields an empty string, so callers receive "" on any failure.
 */
package jp.elletor.viewanswer;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ExecImageTask extends AsyncTask<Param,Void,String> {
	private Listener listener;//呼出先からObserverインターフェースの参照を受け取るためのフィールド
	@Override
	protected String doInBackground(Param...params) {
		try {
			return upload(params[0].url, params[0].bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	//画像をJPEGでPOSTし、返ってきた文字列を返す
	private String upload(String urlSt, Bitmap bitmap) throws IOException {
		HttpURLConnection con = (HttpURLConnection)new URL(urlSt).openConnection();
		try {
			con.setRequestMethod("POST");            //通信方法をSETする
			con.setDoOutput(true);                    //POSTOUTPUTを使う場合はTRUE
			con.setReadTimeout(10000);                //リードタイムアウトの時間( ms )
			con.setConnectTimeout(20000);            //接続タイムアウトの時間( ms )
			con.setRequestProperty("Content-Type", "image/jpeg");
			// The body must be fully written and the stream closed before getResponseCode, which
			// completes the request; quality 100 asks for the least lossy JPEG.
			try (OutputStream out = con.getOutputStream()) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			// The reply stream is read through ExecTask's readInputStream, and its result is the
			// string the listener receives.
			return new ExecTask().readInputStream(con.getInputStream());
		} finally {
			con.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String data){
		super.onPostExecute(data);
		if(listener != null){
			listener.onSuccess(data); //コールバックのsuccessメソッドを呼出
		}
	}
	void setListener(Listener listener){
		this.listener=listener;
	}

	interface Listener{
		public void onSuccess(String data); //非同期処理の結果を呼び出し元へ受け渡すメソッドを用意
	}
}

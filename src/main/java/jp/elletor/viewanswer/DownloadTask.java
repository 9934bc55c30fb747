package jp.elletor.viewanswer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLHandshakeException;

public class DownloadTask extends AsyncTask<String,Void,Bitmap> {
	private Listener listener;//呼出先からObserverインターフェースの参照を受け取るためのフィールド
	@Override
	protected Bitmap doInBackground(String...params) {
		return withHttpRetry(params[0], this::download);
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

	interface Request<T>{
		T send(String url) throws IOException;
	}

	//ExecTaskと同じく、SSLの証明書関連の失敗時はhttpで送り直す（失敗時はnull）
	static <T> T withHttpRetry(String urlSt, Request<T> request) {
		try {
			return request.send(urlSt);
		} catch (SSLHandshakeException e) {
			Log.d("SSLHandshakeException", "発生！！");
			try {
				return request.send(urlSt.replace("https", "http"));
			} catch (IOException el) {
				el.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bmp){
		super.onPostExecute(bmp);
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

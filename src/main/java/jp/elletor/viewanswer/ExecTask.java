/*
 * Sends one POST request on a background thread and hands the response text to a listener on the
 * UI thread. doInBackground takes the URL as params[0] and the payload as params[1], writes
 * "data=" plus the payload as UTF-8, and reads the response only on HTTP 200. onPostExecute then
 * passes that text to the Listener given to setListener, which has to be set before execute for
 * the callback to happen.
 */
package jp.elletor.viewanswer;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ExecTask extends AsyncTask<String,Void,String> {
	private Listener listener;//呼出先からObserverインターフェースの参照を受け取るためのフィールド
	@Override
	protected String doInBackground(String...params) {
		final StringBuilder result = new StringBuilder();
		HttpURLConnection con = null;
		String urlSt = params[0];                //URLの指定
		// The payload is appended after data= without encoding, so a caller passing "0,0,name"
		// sends the body data=0,0,name.
		String str = "data=";
		str += params[1];
		try {
			URL url = new URL(urlSt);
			con = (HttpURLConnection)url.openConnection();
			con.setRequestMethod("POST");            //通信方法をSETする
			con.setInstanceFollowRedirects(false);    //自動RedirectはFALSE
			con.setDoOutput(true);                    //POSTOUTPUTを使う場合はTRUE
			con.setReadTimeout(10000);                //リードタイムアウトの時間( ms )
			con.setConnectTimeout(20000);            //接続タイムアウトの時間( ms )
			con.connect();                            //コネクション取得

			OutputStream out = null;                //POSTOUTPUT

			try {
				out = con.getOutputStream();        //POSTOUTPUT取得

				out.write(str.getBytes("UTF-8"));    //POSTOUTPUTにポスト送信したい文字列をセット
				out.flush();
			} finally {
				if (out != null) {
					out.close();                    //POSTOUTPUTを閉じる
				}
			}

			//200だったら成功なのでＯＫ
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {

				InputStream in = con.getInputStream();                        //INPUTSTREAMを取得する
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));

				String tmp = "";
				// readLine drops line breaks, so a multi-line response comes back as one joined
				// string.
				while ((tmp = reader.readLine()) != null) {
					result.append(tmp);
				}
				in.close();    //INPUTSTREAMを閉じる
			}

		} catch (IOException e) {
			// On an I/O failure, or on a status other than 200, result stays empty and the
			// listener gets an empty string, not null.
			e.printStackTrace();
		} finally {
			if (con != null) con.disconnect();
		}
		return result.toString();
	}

	public String readInputStream(InputStream in) throws IOException, UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line = "";
		while((line = br.readLine()) != null) {
			sb.append(line);

		}
		try {
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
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

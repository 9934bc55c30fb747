/*
 * Hosts the app's single portrait-locked screen: an ad banner above a container whose content is
 * swapped among the title, make, select, view and online fragments. On creation it reads the saved
 * user id and name from the DataSave preferences. With no id it first posts a registration
 * request, then stores the returned id and runs the version check; with an id it goes straight to
 * the version check. The shared async field tells the one listener which reply it is handling. It
 * also turns a String[][] into braced text and back, and reports the usable screen size.
 */
package jp.elletor.viewanswer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {
	SharedPreferences data;
	SharedPreferences.Editor editor;
	String str;

	TitleFragment titleFragment = new TitleFragment();
	Make01Fragment make01Fragment = new Make01Fragment();
	Select01Fragment select01Fragment = new Select01Fragment();
	View01Fragment view01Fragment = new View01Fragment();
	Online01Fragment online01Fragment = new Online01Fragment();
	FragmentTransaction transaction;
	private ExecTask extask01; //非同期処理を行うための変数
	Bundle bundle;
	AlertDialog alertDialog;

	int userid;
	String username;
	/**
	 * 0 makes the listener treat the next reply as the registration answer, 1 as the version-check
	 * answer; each request sets it before calling execute.
	 */
	int async =0; //非同期処理が2つあるので区別用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("debug", "onCreate()");
		setContentView(R.layout.activity_main);
		///Adview
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //縦画面固定
		///データ処理
		data = getSharedPreferences("DataSave",MODE_PRIVATE); //このアプリ専用ファイルとして保存
		editor = data.edit();
		// 0 is the default when nothing is saved, and it selects the registration branch below.
		userid = data.getInt( getString(R.string.userid) , 0); //int型で保存
		username = data.getString( getString(R.string.username) , "名無しさん"); //string型で保存
		Log.d("USERID", "" + userid);
		if(userid == 0 ){
			///非同期処理の実行
			async =0; //asyncの値で動作を判定する
			// The registration payload is "0,0,<username>"; the async 0 branch of createListener
			// parses the reply.
			extask01 = new ExecTask();
			extask01 .setListener(createListener()); //非同期処理の設定
			//											URL                    						USERからのデータ
			extask01.execute("https://answers.example/checkAnswer/answer_setid.html"
					,"0" + "," + "0" + "," + username);
		}else{
			///非同期処理の実行
			async = 1; //asyncの値で動作を判定する
			extask01 = new ExecTask();
			extask01.setListener(createListener()); //非同期処理の設定
			//                              URL                            USERからのデータ
			extask01.execute("https://answers.example/checkAnswer/checkversion.txt","");
		}

		// When the first parsed row has 41 or fewer fields, the saved file data is replaced with
		// an empty string.
		String[][] fD = StringToArray(data.getString(getString(R.string.filedata),""));
		if(fD.length > 0 )if( fD[0].length <= 41 ) {/* 暫定処理 */
			editor.putString(getString(R.string.filedata), "");
			editor.apply();
		}

		// The bundle has to exist before setfragment runs, since every case except Title writes
		// into it.
		bundle = new Bundle();
		setfragment("Title");
	}

	/**
	 * Each case but Title stores the varargs n as the "state" int array in one shared Bundle, so
	 * every fragment gets the same Bundle object and the latest call's state. Every transaction is
	 * added to the back stack; an unrecognised name does nothing.
	 */
	public void setfragment(String nextFragment, int... n) {
		switch (nextFragment) {
			case "Make01":
				bundle.putIntArray("state",n);
				make01Fragment.setArguments(bundle);
				transaction = getSupportFragmentManager().beginTransaction();
				//戻るボタンでActivityに戻る
				transaction.addToBackStack(null);
				transaction.replace(R.id.fragment, make01Fragment, "make01Fragment");
				transaction.commit();
				break;
			case "Select01":
				bundle.putIntArray("state",n);
				select01Fragment.setArguments(bundle);
				transaction = getSupportFragmentManager().beginTransaction();
				//戻るボタンでActivityに戻る
				transaction.addToBackStack(null);
				transaction.replace(R.id.fragment, select01Fragment, "select01Fragment");
				transaction.commit();
				break;
			case "View01":
				bundle.putIntArray("state",n);
				view01Fragment.setArguments(bundle);
				transaction = getSupportFragmentManager().beginTransaction();
				//戻るボタンでActivityに戻る
				transaction.addToBackStack(null);
				transaction.replace(R.id.fragment, view01Fragment, "view01Fragment");
				transaction.commit();
				break;
			case "Title":
				transaction = getSupportFragmentManager().beginTransaction();
				//戻るボタンでActivityに戻る
				transaction.addToBackStack(null);
				transaction.replace(R.id.fragment, titleFragment, "titleFragment");
				transaction.commit();
				break;
			case "Online01":
				bundle.putIntArray("state",n);
				online01Fragment.setArguments(bundle);
				transaction = getSupportFragmentManager().beginTransaction();
				//戻るボタンでActivityに戻る
				transaction.addToBackStack(null);
				transaction.replace(R.id.fragment, online01Fragment, "online01Fragment");
				transaction.commit();
				break;
		}
	}

	/**
	 * Returns {width, height}: the full physical width, and the physical height minus the top of
	 * the visible frame. For example, a 1080x2340 display whose visible frame starts at y=63 gives
	 * {1080, 2277}.
	 */
	public int[] getScreenSize(){
		int[] size = new int[2]; //スクリーンサイズ
		///表示領域を取得（上端のオフセットを縦サイズから差し引くために使う）
		Rect rectangle= new Rect();
		Window window= getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point realSize = new Point();
		display.getRealSize(realSize);
		size[0] = realSize.x;
		size[1] = realSize.y - rectangle.top;
		Log.d("REAL SIZE", realSize.x + "," + realSize.y);
		return size;
	}


	///String[][]からString型に変換する
	public String ArrayToString(String[][] sData) {
		// Each row becomes {a,b,c}, with nothing between rows; e.g. {{"0","2"},{"15","18"}} gives
		// "{0,2}{15,18}".
		String str = "";
		for (int i = 0; i < sData.length; i++) {
			str += "{";
			for (int n = 0; n < sData[i].length; n++) {
				if (n != sData[i].length - 1) {
					str += sData[i][n] + ",";
				} else {
					str += sData[i][n];
				}
			}
			str += "}";
		}
		return str;
	}
	/**
	 * The row count is the number of '{' characters, and the column count is the largest number of
	 * commas in any row plus one; e.g. "{0,2,1}{15,18,0}" gives 2 rows of 3. Each row is then
	 * split into exactly that many fields, so every row is expected to hold the same number of
	 * fields. Empty input gives a 0x0 array.
	 */
	public String[][] StringToArray(String str) {
		Log.d(">>>>", "StringToArray start");
		int cntN4 = 0;
		int cntLine = 0;
		int cBfor = 0;
		int cOk = 0;
/*
* StringからString[][]に戻す処理
* 1. forで{}と,の数を確認
*   "{0,2,1}{15,18,0}{44,41,0}{14,19,1}"
*   これならN4 = 4 と cOk = 3
* 2. [N4][cOk]の大きさのString配列を生成
*
* 3. forで要素を一つずつ取り出して、String文字列に貼り付けていく
*/
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == ',') {
				cBfor++;
			}else if ((str.charAt(i) == '{')) {
				cntN4++;
			}else if ((str.charAt(i) == '}')) {
				cntLine++;
				// cOk changes only when a row has more commas than any earlier row, and it then
				// becomes that comma count plus one.
				if(cOk < cBfor) {
					cOk = ++cBfor;
				}cBfor = 0;
			}
		}
		// Mismatched brace counts are only logged; parsing goes on using the number of opening
		// braces.
		if (cntN4 != cntLine) {Log.d("StringToArray","wrong data!!");}
		String[][] fD = new String[cntN4][cOk];
		for(int i = 0; i < fD.length ; i++ ) {
			// Each pass cuts off the first {...} group and shortens str past its closing brace, so
			// the next pass finds the following row.
			int f01 = str.indexOf("{");
			int f02 = str.indexOf("}");
			String sf = str.substring(f01 + 1, f02);
			str = str.substring(f02 + 1);
			// Every field except the last is cut at the next comma; the last field takes whatever
			// remains of the row.
			for (int n = 0; n < cOk; n++) {
				if (n != cOk - 1) {
					fD[i][n] = sf.substring(0, sf.indexOf(","));
					sf = sf.substring(sf.indexOf(",") + 1);
				} else {
					fD[i][n] = sf;
				}
			}
		}
		Log.d(">>>>", "StringToArray end");
		return fD;
	}

	///非同期処理用
	private AdView mAdView;
	/**
	 * A new listener is made for each request, but each one reads the shared async field when the
	 * reply arrives, not when it was created.
	 */
	private ExecTask.Listener createListener(){
		return new ExecTask.Listener(){
			@Override
			public void onSuccess(String data) {
				Log.d(">>>>",""+data);
				if(async == 0){
					Log.d("async(0)>>>>",""+ data);
					// Replies of 13 characters or fewer, including the empty string returned on
					// failure, are ignored.
					if(data.length() > 13) {
						try {
							// The id is the text between <body> and </body>; e.g.
							// "<html><body>42</body></html>" gives 42. Any parse failure is caught
							// below and only logged, so no id is saved and the version check does
							// not run.
							int v = data.indexOf("<body>") + 6;
							int v2 = data.indexOf("</body>");
							int newid = Integer.parseInt(data.substring(v,v2));
							editor.putInt("USERID", newid);
							editor.apply();
							Log.d("USERID",""+newid);
							///非同期処理の実行
							async = 1;
							extask01 = new ExecTask();
							extask01.setListener(createListener()); //非同期処理の設定
							//										URL											USERからのデータ
							extask01.execute("https://answers.example/checkAnswer/checkversion.txt","");
						} catch (Exception e) {
							Log.d("Exception0", "" + e);
						}
					}
				}else if(async ==1){ /* onlineのバージョンアップデート処理 */
					Log.d("async(1)>>>>",""+ data);
					if(data.length() > 13) {
						try {
							int v = data.indexOf("<body>") + 6;
							int v2 = data.indexOf("</body>");
							// The body text is read as the latest version code, and the dialog
							// appears only when the installed code is lower.
							String r = data.substring(v,v2);
							if(getVersionCode(getApplicationContext()) < Integer.parseInt(r)){
								Log.d("ASYNC01",getVersionCode(getApplicationContext()) + "," + r);
								alertDialog = new AlertDialog.Builder(MainActivity.this)
										// ダイアログのタイトル
										.setTitle("バージョンアップをお願いします")
										// ダイアログの説明文
										.setMessage("最新バージョンが見つかりました。古いバージョンではオンラインなどが正常に働かない場合があります。")
										// YESボタンとそのリスナー
										.setPositiveButton("最新バージョンにする", new DialogInterface.OnClickListener() {
											// クリック時の処理 第二引数にボタン種別が渡される
											public void onClick(DialogInterface dialog, int which) {
												// The update button opens the URL from the url
												// string resource in whatever app handles
												// ACTION_VIEW.
												Uri uri = Uri.parse (getString(R.string.url));
												Intent intent = new Intent (Intent.ACTION_VIEW, uri);
												startActivity(intent);
											}
										})
										// NEUTRALボタンとリスナー
										.setNeutralButton("閉じる", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
											}
										}).show();
							}

						} catch (Exception e) {
							Log.d("Exception0", "" + e);
						}
					}
				}
			}
		};
	}
	/**
	 * Returns the installed versionCode, or 0 if looking up the package fails.
	 */
	public static int getVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		int versionCode = 0;
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * Without a call to super, the back key does nothing here, so the entries setfragment adds to
	 * the back stack are not popped by it.
	 */
	public void onBackPressed() {
		//overrideだが使わない
	}
}

/*
 * Runs an Android screen where the user takes a camera picture or picks a gallery image, then
 * drags on the screen to draw up to ten rectangles over it. The picture source comes from the
 * fragment arguments, and the result arrives in onActivityResult, which shows the image and
 * records its content URI in slot 0 of locate. Each drag is normalised by setLine into fractions
 * of the screen size and stored in locate. The same fractions position four ConstraintLayout
 * guidelines that frame one of ten line views. Undo steps the shared count back, and saving adds
 * the whole locate row to a string in SharedPreferences before the activity returns to the title
 * fragment.
 */
package jp.elletor.viewanswer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Depends on the hosting activity being MainActivity: it casts getActivity() to call
 * getScreenSize, ArrayToString and setfragment.
 */
public class Make01Fragment extends Fragment {

    private static final int RESULT_CAMERA = 1001; // カメラ起動時のRequestCode
    private static final int REQUEST_GALLERY = 1002; // ギャラリー起動時のRequestCode
    // 編集画面
    private ImageView image001,lin01,lin02,lin03,lin04,lin05,lin06,lin07,lin08,lin09,lin10;
    // ガイドライン
    private Guideline gui01x1,gui01x2,gui01y1,gui01y2,
                      gui02x1,gui02x2,gui02y1,gui02y2,
                      gui03x1,gui03x2,gui03y1,gui03y2,
                      gui04x1,gui04x2,gui04y1,gui04y2,
                      gui05x1,gui05x2,gui05y1,gui05y2,
                      gui06x1,gui06x2,gui06y1,gui06y2,
                      gui07x1,gui07x2,gui07y1,gui07y2,
                      gui08x1,gui08x2,gui08y1,gui08y2,
                      gui09x1,gui09x2,gui09y1,gui09y2,
                      gui10x1,gui10x2,gui10y1,gui10y2;
    // ガイドライン作成のための座標データ（ドラッグ）
    private float start_x,start_y,end_x,end_y;
    // 0ならカメラ、それ以外ならギャラリーから画像を取得
    private int check = 0;
    // 画像取得時のuri
    private Uri cameraUri;
    // 現在の引き数
    int[] state;
    /**
     * count is the 1-based slot that the current drag writes; for count n, setLine fills
     * locate[0][4n+1..4n+4] with x1, x2, y1, y2, so slot 1 uses indices 5 to 8 and slot 10 uses 41
     * to 44. Indices 1 to 4 are never written after being filled with "0". count reaches 11 once
     * ten drags are done, and setLine then writes and shows nothing.
     */
    private int count = 1, countmax = 11;
    // ガイドラインの座標保存用
    private String[][] locate = new String[1][45];
    private AlertDialog alertDialog;
    private Button undo01;
    /**
     * Holds the width and the scaled height in pixels; setLine divides raw touch coordinates by
     * these, so neither may be zero.
     */
    private int[] fullsize;
    /**
     * Set only by cameraIntent; the return dialog deletes this file when the user discards the
     * result.
     */
    File cameraFile;
    String str1;
    // 保存されたデータの読み込み / 編集に使う
    SharedPreferences data;
    /**
     * Its apply in the save dialog writes asynchronously, so the toast and the fragment switch do
     * not wait for storage.
     */
    SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The touch listener goes on the root view, so drags anywhere on the inflated layout draw
        // lines, not just drags on the image.
        final View view = inflater.inflate(R.layout.fragment_make01, container, false);
        // 以下、座標から線を作るモード
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // getAction is not masked, so a second finger gives a pointer action that falls to
                // the default branch and is ignored.
                int actionType = motionEvent.getAction();

                switch (actionType) {
                    case MotionEvent.ACTION_DOWN:
                        // タッチ開始 / 引いた線の始点を作成
                        start_x = motionEvent.getRawX();
                        // The raw coordinates are screen-absolute, matching the screen size that
                        // setLine divides by rather than the view's own bounds.
                        start_y = motionEvent.getRawY();
                        Log.d("motionEvent(RAW)",""+start_x+","+start_y);
                        Log.d("motionEvent",""+ motionEvent.getX()+","+ motionEvent.getY());
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // ドラッグ / 引いた線の途中座標を作成
                        end_x = motionEvent.getRawX();
                        end_y = motionEvent.getRawY();
                        // Each move calls setLine for the same count, so the current rectangle
                        // follows the finger and is overwritten until release.
                        setLine(start_x,start_y,end_x,end_y);
                        break;

                    case MotionEvent.ACTION_UP:
                        // リリース時
                        // 引いた線の終点を作成

                            end_x = motionEvent.getRawX();
                            end_y = motionEvent.getRawY();
                            setLine(start_x,start_y,end_x,end_y);
                        // The slot advances only on release and stops at countmax, so drags after
                        // the tenth line leave count at 11 and change nothing.
                        if (count < countmax){
                            count++;
                        }
                        break;

                    default:
                        break;
                }

                // Returning true claims ACTION_DOWN, which is needed for the view to receive the
                // later MOVE and UP events of the same gesture.
                return true;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MainActivityから引き数を受け取る
        state = getArguments().getIntArray("state");
        // state[0] is 0 for the camera and anything else for the gallery; getArguments() must be
        // set by the caller or this line throws.
        check = state[0];

        // SharedPreferencesの保存先を取得
        data = getActivity().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
        // SharedPreferencesを編集するためのエディター
        editor = data.edit();

        // IdをJavaへ読み込み
        image001 = view.findViewById(R.id.image001);
        lin01 = view.findViewById(R.id.line01);
        gui01x1 = view.findViewById(R.id.guide01_x1);
        gui01x2 = view.findViewById(R.id.guide01_x2);
        gui01y1 = view.findViewById(R.id.guide01_y1);
        gui01y2 = view.findViewById(R.id.guide01_y2);
        lin02 = view.findViewById(R.id.line02);
        gui02x1 = view.findViewById(R.id.guide02_x1);
        gui02x2 = view.findViewById(R.id.guide02_x2);
        gui02y1 = view.findViewById(R.id.guide02_y1);
        gui02y2 = view.findViewById(R.id.guide02_y2);
        lin03 = view.findViewById(R.id.line03);
        gui03x1 = view.findViewById(R.id.guide03_x1);
        gui03x2 = view.findViewById(R.id.guide03_x2);
        gui03y1 = view.findViewById(R.id.guide03_y1);
        gui03y2 = view.findViewById(R.id.guide03_y2);
        lin04 = view.findViewById(R.id.line04);
        gui04x1 = view.findViewById(R.id.guide04_x1);
        gui04x2 = view.findViewById(R.id.guide04_x2);
        gui04y1 = view.findViewById(R.id.guide04_y1);
        gui04y2 = view.findViewById(R.id.guide04_y2);
        lin05 = view.findViewById(R.id.line05);
        gui05x1 = view.findViewById(R.id.guide05_x1);
        gui05x2 = view.findViewById(R.id.guide05_x2);
        gui05y1 = view.findViewById(R.id.guide05_y1);
        gui05y2 = view.findViewById(R.id.guide05_y2);
        lin06 = view.findViewById(R.id.line06);
        gui06x1 = view.findViewById(R.id.guide06_x1);
        gui06x2 = view.findViewById(R.id.guide06_x2);
        gui06y1 = view.findViewById(R.id.guide06_y1);
        gui06y2 = view.findViewById(R.id.guide06_y2);
        lin07 = view.findViewById(R.id.line07);
        gui07x1 = view.findViewById(R.id.guide07_x1);
        gui07x2 = view.findViewById(R.id.guide07_x2);
        gui07y1 = view.findViewById(R.id.guide07_y1);
        gui07y2 = view.findViewById(R.id.guide07_y2);
        lin08 = view.findViewById(R.id.line08);
        gui08x1 = view.findViewById(R.id.guide08_x1);
        gui08x2 = view.findViewById(R.id.guide08_x2);
        gui08y1 = view.findViewById(R.id.guide08_y1);
        gui08y2 = view.findViewById(R.id.guide08_y2);
        lin09 = view.findViewById(R.id.line09);
        gui09x1 = view.findViewById(R.id.guide09_x1);
        gui09x2 = view.findViewById(R.id.guide09_x2);
        gui09y1 = view.findViewById(R.id.guide09_y1);
        gui09y2 = view.findViewById(R.id.guide09_y2);
        lin10 = view.findViewById(R.id.line10);
        gui10x1 = view.findViewById(R.id.guide10_x1);
        gui10x2 = view.findViewById(R.id.guide10_x2);
        gui10y1 = view.findViewById(R.id.guide10_y1);
        gui10y2 = view.findViewById(R.id.guide10_y2);

        // Example: a 1080x2000 screen gives a y divisor of 2000*0.84 = 1680, so a touch at raw y
        // 840 is stored as 0.5.
        fullsize = ((MainActivity)getActivity()).getScreenSize();
        fullsize[1] = (int)(fullsize[1]*0.84);
        // Reset on every view creation so a returning user starts again at slot 1, matching the
        // locate reset below.
        count = 1;
        // A picture from an earlier visit is no longer this screen's to discard.
        cameraFile = null;

        // 配列の初期化
        for (int i=0; i<locate.length; i++){
            // Every entry starts as "0", so unused rectangle slots and the unused indices 1 to 4
            // are saved as "0".
            Arrays.fill(locate[i],"0");
        }

        // If external storage is not mounted, no picker starts and the screen stays without an
        // image and with locate[0][0] still "0".
        if (isExternalStorageWritable() == true) {
            if (check == 0) {
                cameraIntent();
            } else {
                galleryIntent();
            }
        }

        Button returntitle = view.findViewById(R.id.return01);
        returntitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled by tapping outside, so the user must pick yes
                // (discard and go to the title) or no (dismiss and stay).
                alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle("確認").setCancelable(false)
                        .setMessage("画像データは保存されていません。このまま破棄しますか？")
                        .setPositiveButton("はい", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // cameraFile is null in gallery mode and after the reset in
                                // onViewCreated, so only a picture taken during this visit is
                                // deleted; the delete result is only logged.
                                if (cameraFile != null) {
                                    boolean delete = cameraFile.delete();
                                    if (delete) {
                                        Log.d("delete", "complete");
                                    }
                                }
                                MainActivity activity = (MainActivity) getActivity();
                                if (activity != null) {
                                    activity.setfragment("Title");
                                }
                            }
                        }).setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        undo01 = view.findViewById(R.id.undo01);
        undo01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo hides the line for slot count-1 and steps count back, so the next drag
                // overwrites that slot's coordinates; the old numbers stay in locate until then.
                // At count 1 nothing happens, and going from 2 to 1 also hides the undo button
                // until setLine shows it again.
                switch (count) {
                    case 2:
                        count--;
                        lin01.setVisibility(View.INVISIBLE);
                        undo01.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        count--;
                        lin02.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        count--;
                        lin03.setVisibility(View.INVISIBLE);
                        break;
                    case 5:
                        count--;
                        lin04.setVisibility(View.INVISIBLE);
                        break;
                    case 6:
                        count--;
                        lin05.setVisibility(View.INVISIBLE);
                        break;
                    case 7:
                        count--;
                        lin06.setVisibility(View.INVISIBLE);
                        break;
                    case 8:
                        count--;
                        lin07.setVisibility(View.INVISIBLE);
                        break;
                    case 9:
                        count--;
                        lin08.setVisibility(View.INVISIBLE);
                        break;
                    case 10:
                        count--;
                        lin09.setVisibility(View.INVISIBLE);
                        break;
                    case 11:
                        count--;
                        lin10.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });

        Button enter01 = view.findViewById(R.id.enter01);
        enter01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle("確認").setCancelable(false)
                        .setMessage("この設定で保存しますか？")
                        .setPositiveButton("保存する", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Slots beyond the last finished drag are zeroed before saving.
                                // Example: after three drags count is 4, k is 16, and indices 17
                                // to 44 become "0", clearing values left by undone drags or by a
                                // move without a release.
                                int k = 4*count;
                                for (int j=k+1; j<locate[0].length; j++){
                                    locate[0][j]="0";
                                }
                                // The new record is placed before the previously saved text, so
                                // the newest entry comes first; an empty string is the default
                                // when nothing is saved yet.
                                String saveData = ((MainActivity)getActivity()).ArrayToString(locate)
                                        + data.getString(getString(R.string.filedata),"");
                                editor.putString(getString(R.string.filedata),saveData);
                                editor.apply();
                                Toast toast = Toast.makeText(getActivity().getApplicationContext(),"保存しました。",Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                                MainActivity activity = (MainActivity) getActivity();
                                if (activity != null) {
                                    activity.setfragment("Title");
                                }
                            }
                        }).setNegativeButton("保存しない", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    // 以下はカメラ機能
    // カメラ起動
    private void cameraIntent(){
        // The file goes in the app's own external DCIM directory and is exposed through the
        // FileProvider authority built from the package name, which the camera app needs in order
        // to write to it.
        Context context = getActivity().getApplicationContext();
        File path = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        Log.d("log","path: "+path);

        // The file name carries only day of month and time to the second, taken in the Japanese
        // locale.
        String mTimestamp = new SimpleDateFormat("ddHHmmss", Locale.JAPAN).format(new Date());
        String mImageFileName = String.format("Camera_%s.jpg", mTimestamp);
        cameraFile = new File(path, mImageFileName);
        // getUriForFile throws if the path is not covered by the provider's configured paths,
        // which would end this method before the camera starts.
        cameraUri = FileProvider.getUriForFile(
                getActivity(),
                context.getPackageName() + ".fileprovider",
                cameraFile
        );
        //アクティビティを起動(カメラの起動)

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);
        // The result comes back to onActivityResult with RESULT_CAMERA; the picture is written to
        // cameraUri and not returned in the Intent.
        startActivityForResult(intent,RESULT_CAMERA);
        Log.d("debug","startActivityForResult()");
    }
    // ギャラリーを起動
    private void galleryIntent(){
        Intent intent = new Intent();

        // ACTION_GET_CONTENT with an image MIME type lets any picker app return a content URI,
        // which is then copied rather than kept.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    // 取得した画像のプレビュー表示と、ギャラリー画像のコピー先の作成
    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // For the camera, success is judged by whether cameraFile exists, not by resultCode; a
        // cancelled capture that leaves no file sends the user to the title.
        if (requestCode == RESULT_CAMERA) {
            if (cameraUri != null && isExternalStorageReadable()) {
                Log.d("debug", "cameraUri == " + cameraUri);
                // On success the FileProvider URI, not a file path, is stored as the image
                // reference in locate[0][0].
                if (cameraFile.exists()) {
                    Log.d("file", "exists");
                    image001.setImageURI(cameraUri);
                    locate[0][0] = String.valueOf(cameraUri);
                } else {
                    Log.d("file", "error");
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        activity.setfragment("Title");
                    }
                }
            } else {
                Log.d("debug", "cameraUri == null");
            }
        }else if(requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            // Any failure from resolving the provider URI, opening the picked content, copying or
            // decoding is caught below and sends the user to the title screen.
            try {

            Context context = getActivity().getApplicationContext();
            File path = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
            Log.d("log","path: "+path);

            String mTimestamp = new SimpleDateFormat("ddHHmmss", Locale.JAPAN).format(new Date());
            String mImageFileName = String.format("Gallery_%s.jpg", mTimestamp);
            File photoFile = new File(path, mImageFileName);

            // The authority here is written out as a literal, while cameraIntent builds it from
            // the package name; both must name the same provider.
            Uri photoURI = FileProvider.getUriForFile(context,
                    "jp.elletor.viewanswer.fileprovider",
                    photoFile);
            // The copy's URI is recorded before copying, so it points at the app-owned copy and
            // not at the picker's URI, which might not stay readable.
            locate[0][0] = String.valueOf(photoURI);
            // data.getData() is the picker's content URI; it is opened through the ContentResolver
            // because it need not be a file path.
            InputStream in = getContext().getContentResolver().openInputStream(data.getData());

            // A copy error goes to the catch below, which leaves this screen.
            try (in; FileOutputStream out = new FileOutputStream(photoFile)){
                // Copies in 40960-byte chunks until read returns -1; write uses len so the final
                // partial chunk is not padded.
                byte[] buf = new byte[40960];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
            }

            // The copy is decoded at full size; decodeFile returns null for an unreadable file,
            // which setImageBitmap accepts and shows as no image.
            Bitmap Bmp = BitmapFactory.decodeFile(photoFile.getPath());
            image001.setImageBitmap(Bmp);
            } catch (Exception e){
                Log.d("debug",""+e);
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.setfragment("Title");
                }
            }

        }else{
            // Reached for a cancelled or failed gallery pick and for any unknown request code;
            // each returns to the title screen.
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.setfragment("Title");
            }
        }
    }

    // 外部ストレージが書き込み可能かチェックをするメソッド
    public boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts as writable; read-only or removed storage returns false.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    // 外部ストレージが読み込み可能かチェックをするメソッド
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Read-only mounted storage is also accepted here, since reading the camera picture needs
        // no write access.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    // 線表示のための処理、画面比率付きguidelineに入れるデータに入れ直した上で、各画像に反映させる
    private void setLine(float g_x1,float g_y1,float g_x2,float g_y2){
        // 入力された座標は x1 < x2、y1 < y2 となるように配置する。
        // これはxの場合はより左に、yの場合は上に位置するものを先にするための処理
        if (count <= 10) {
            // Sorting each pair keeps x1 left of x2 and y1 above y2 however the user drags.
            // Example with a 1080-wide screen and a 1680 divisor: start (540, 840), end (270, 420)
            // gives x 0.25 and 0.5, y 0.25 and 0.5, stored at 5 to 8 when count is 1.
            if (g_x1 < g_x2) {
                // Values are stored as strings because locate is saved as text; the float is
                // converted back with parseFloat for the guidelines.
                locate[0][count * 4 + 1] = "" + g_x1 / fullsize[0];
                locate[0][count * 4 + 2] = "" + g_x2 / fullsize[0];
            } else {
                locate[0][count * 4 + 1] = "" + g_x2 / fullsize[0];
                locate[0][count * 4 + 2] = "" + g_x1 / fullsize[0];
            }
            if (g_y1 < g_y2) {
                locate[0][count * 4 + 3] = "" + g_y1 / fullsize[1];
                locate[0][count * 4 + 4] = "" + g_y2 / fullsize[1];
            } else {
                locate[0][count * 4 + 3] = "" + g_y2 / fullsize[1];
                locate[0][count * 4 + 4] = "" + g_y1 / fullsize[1];
            }
        }

        // Each case reads back the four fractions for its slot and applies them as guideline
        // percentages, which frame that slot's line view; count 11 has no case and changes
        // nothing. Slot 1 also shows the undo button.
        switch (count) {
            case 1:
                gui01x1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 1]));
                gui01x2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 2]));
                gui01y1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 3]));
                gui01y2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 4]));
                lin01.setVisibility(View.VISIBLE);
                undo01.setVisibility(View.VISIBLE);
                break;
            case 2:
                gui02x1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 1]));
                gui02x2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 2]));
                gui02y1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 3]));
                gui02y2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 4]));
                lin02.setVisibility(View.VISIBLE);
                break;
            case 3:
                gui03x1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 1]));
                gui03x2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 2]));
                gui03y1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 3]));
                gui03y2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 4]));
                lin03.setVisibility(View.VISIBLE);
                break;
            case 4:
                gui04x1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 1]));
                gui04x2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 2]));
                gui04y1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 3]));
                gui04y2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 4]));
                lin04.setVisibility(View.VISIBLE);
                break;
            case 5:
                gui05x1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 1]));
                gui05x2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 2]));
                gui05y1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 3]));
                gui05y2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 4]));
                lin05.setVisibility(View.VISIBLE);
                break;
            case 6:
                gui06x1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 1]));
                gui06x2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 2]));
                gui06y1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 3]));
                gui06y2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 4]));
                lin06.setVisibility(View.VISIBLE);
                break;
            case 7:
                gui07x1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 1]));
                gui07x2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 2]));
                gui07y1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 3]));
                gui07y2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 4]));
                lin07.setVisibility(View.VISIBLE);
                break;
            case 8:
                gui08x1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 1]));
                gui08x2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 2]));
                gui08y1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 3]));
                gui08y2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 4]));
                lin08.setVisibility(View.VISIBLE);
                break;
            case 9:
                gui09x1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 1]));
                gui09x2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 2]));
                gui09y1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 3]));
                gui09y2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 4]));
                lin09.setVisibility(View.VISIBLE);
                break;
            case 10:
                gui10x1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 1]));
                gui10x2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 2]));
                gui10y1.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 3]));
                gui10y2.setGuidelinePercent(Float.parseFloat(locate[0][count * 4 + 4]));
                lin10.setVisibility(View.VISIBLE);
                break;
        }
    }
}

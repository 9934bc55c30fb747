/*
 * Shows one saved image from a list kept in SharedPreferences and lays up to ten rectangle
 * overlays over it, each framed by four ConstraintLayout guidelines whose percents come from that
 * image's row. onViewCreated loads the list into locate, binds the views and wires the buttons.
 * showall places and shows or hides the overlays for the row at number, and showbutton hides the
 * arrows at either end of the list. The delete button's menu can delete the image file and its
 * row, writing the shorter list back, or send the image to a chosen friend. Sending takes two
 * network steps, ExecImageTask then ExecTask, and the shared async field tells each listener which
 * step a response belongs to.
 */
package jp.elletor.viewanswer;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import java.io.File;

public class View01Fragment extends Fragment {

    /**
     * Preferences file "DataSave" holding the image list under R.string.filedata, the friend list
     * under R.string.friend and the user id under R.string.userid; editor writes the list back
     * after a deletion.
     */
    SharedPreferences data;
    SharedPreferences.Editor editor;

    /**
     * Second network step of a send; a new one is created for each reply in createListener2.
     */
    private ExecTask extask01;
    /**
     * First network step of a send, which posts the bitmap; a new one is created each time a send
     * is confirmed.
     */
    private ExecImageTask eximgtask01;

    // AlertDialog
    AlertDialog alertDialog;
    String alertstr;
    /**
     * Item order must match the cases in the delete button's switch: 0 deletes, 1 sends to a
     * friend, 2 closes.
     */
    String[] menulist1 = {"画像を削除する", "友達に渡す", "閉じる"};
    /**
     * Id of the chosen friend, set just before the image upload starts and appended to the second
     * request by createListener2.
     */
    String sendid;
    /**
     * Phase flag shared by both listeners: 0 while the image upload is pending, 1 once the second
     * request is sent. Each listener ignores a response that arrives in the other phase.
     */
    int async = 0;

    /**
     * One-row placeholder, replaced in onViewCreated. Each row holds the image URI in column 0 and
     * ten rectangles of four guideline fractions in columns 5 to 44, so 5 + 10 × 4 = 45 columns.
     */
    String[][] locate = new String[1][45];
    /**
     * Serialized list as read in onViewCreated; a deletion writes a new string to preferences but
     * does not update this field.
     */
    String str1 = "";

    /**
     * Each lineNN overlay sits between its guideNN_x1/x2 and guideNN_y1/y2 guidelines, which
     * showall moves using four columns of the current row.
     */
    ImageView image001;
    ImageView line01;
    Guideline guide01_x1;
    Guideline guide01_x2;
    Guideline guide01_y1;
    Guideline guide01_y2;
    ImageView line02;
    Guideline guide02_x1;
    Guideline guide02_x2;
    Guideline guide02_y1;
    Guideline guide02_y2;
    ImageView line03;
    Guideline guide03_x1;
    Guideline guide03_x2;
    Guideline guide03_y1;
    Guideline guide03_y2;
    ImageView line04;
    Guideline guide04_x1;
    Guideline guide04_x2;
    Guideline guide04_y1;
    Guideline guide04_y2;
    ImageView line05;
    Guideline guide05_x1;
    Guideline guide05_x2;
    Guideline guide05_y1;
    Guideline guide05_y2;
    ImageView line06;
    Guideline guide06_x1;
    Guideline guide06_x2;
    Guideline guide06_y1;
    Guideline guide06_y2;
    ImageView line07;
    Guideline guide07_x1;
    Guideline guide07_x2;
    Guideline guide07_y1;
    Guideline guide07_y2;
    ImageView line08;
    Guideline guide08_x1;
    Guideline guide08_x2;
    Guideline guide08_y1;
    Guideline guide08_y2;
    ImageView line09;
    Guideline guide09_x1;
    Guideline guide09_x2;
    Guideline guide09_y1;
    Guideline guide09_y2;
    ImageView line10;
    Guideline guide10_x1;
    Guideline guide10_x2;
    Guideline guide10_y1;
    Guideline guide10_y2;

    /**
     * Previous and next arrows, which showbutton hides at the first and last row.
     */
    Button left01;
    Button right01;
    Button delete01;

    /**
     * Arguments passed in under "state"; only element 0, the starting row index, is read.
     */
    int[] state;
    /**
     * Index into locate of the row on screen. Every handler and showall read it, so it must stay
     * between 0 and locate.length-1 while locate has rows.
     */
    int number;

    /**
     * Inflates without attaching, because the fragment manager adds the returned view to container
     * itself.
     */
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view01, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must hold an int array under "state" with at least one element, or the
        // following lines throw.
        Bundle arguments = getArguments();
        state = arguments.getIntArray("state");
        number = state[0];

        // MODE_PRIVATE keeps the file readable only by this app.
        data = getActivity().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
        editor = data.edit();

        // SharedPreferencesから取得

        str1 = data.getString(getString(R.string.filedata), "");
        Log.d("str1", ""+str1);
        // Replaces the placeholder. Later code indexes up to column 44 of every row, so each row
        // must have at least 45 columns.
        locate = ((MainActivity)getActivity()).StringToArray(str1);

        // Views must be bound before showall and showbutton run, since both touch them directly.
        image001 = view.findViewById(R.id.image001);
        line01 = view.findViewById(R.id.line01);
        guide01_x1 = view.findViewById(R.id.guide01_x1);
        guide01_x2 = view.findViewById(R.id.guide01_x2);
        guide01_y1 = view.findViewById(R.id.guide01_y1);
        guide01_y2 = view.findViewById(R.id.guide01_y2);

        line02 = view.findViewById(R.id.line02);
        guide02_x1 = view.findViewById(R.id.guide02_x1);
        guide02_x2 = view.findViewById(R.id.guide02_x2);
        guide02_y1 = view.findViewById(R.id.guide02_y1);
        guide02_y2 = view.findViewById(R.id.guide02_y2);

        line03 = view.findViewById(R.id.line03);
        guide03_x1 = view.findViewById(R.id.guide03_x1);
        guide03_x2 = view.findViewById(R.id.guide03_x2);
        guide03_y1 = view.findViewById(R.id.guide03_y1);
        guide03_y2 = view.findViewById(R.id.guide03_y2);

        line04 = view.findViewById(R.id.line04);
        guide04_x1 = view.findViewById(R.id.guide04_x1);
        guide04_x2 = view.findViewById(R.id.guide04_x2);
        guide04_y1 = view.findViewById(R.id.guide04_y1);
        guide04_y2 = view.findViewById(R.id.guide04_y2);

        line05 = view.findViewById(R.id.line05);
        guide05_x1 = view.findViewById(R.id.guide05_x1);
        guide05_x2 = view.findViewById(R.id.guide05_x2);
        guide05_y1 = view.findViewById(R.id.guide05_y1);
        guide05_y2 = view.findViewById(R.id.guide05_y2);

        line06 = view.findViewById(R.id.line06);
        guide06_x1 = view.findViewById(R.id.guide06_x1);
        guide06_x2 = view.findViewById(R.id.guide06_x2);
        guide06_y1 = view.findViewById(R.id.guide06_y1);
        guide06_y2 = view.findViewById(R.id.guide06_y2);

        line07 = view.findViewById(R.id.line07);
        guide07_x1 = view.findViewById(R.id.guide07_x1);
        guide07_x2 = view.findViewById(R.id.guide07_x2);
        guide07_y1 = view.findViewById(R.id.guide07_y1);
        guide07_y2 = view.findViewById(R.id.guide07_y2);

        line08 = view.findViewById(R.id.line08);
        guide08_x1 = view.findViewById(R.id.guide08_x1);
        guide08_x2 = view.findViewById(R.id.guide08_x2);
        guide08_y1 = view.findViewById(R.id.guide08_y1);
        guide08_y2 = view.findViewById(R.id.guide08_y2);

        line09 = view.findViewById(R.id.line09);
        guide09_x1 = view.findViewById(R.id.guide09_x1);
        guide09_x2 = view.findViewById(R.id.guide09_x2);
        guide09_y1 = view.findViewById(R.id.guide09_y1);
        guide09_y2 = view.findViewById(R.id.guide09_y2);

        line10 = view.findViewById(R.id.line10);
        guide10_x1 = view.findViewById(R.id.guide10_x1);
        guide10_x2 = view.findViewById(R.id.guide10_x2);
        guide10_y1 = view.findViewById(R.id.guide10_y1);
        guide10_y2 = view.findViewById(R.id.guide10_y2);

        left01 = view.findViewById(R.id.left01);
        right01 = view.findViewById(R.id.right01);
        delete01 = view.findViewById(R.id.delete01);

        // Column 0 of each row is the image's URI string, and setImageURI loads the picture
        // straight from it.
        Uri uri = Uri.parse(locate[number][0]);
        Log.d("locate[number][0]", ""+locate[number][0]);
        image001.setImageURI(uri);

        // Overlays for the starting row are shown first, then the arrows are set for its position.
        showall(true);

        showbutton();

        Button button = view.findViewById(R.id.return01);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity activity = (MainActivity)getActivity();
                if (activity != null) {
                    // Returns to the selection screen at the page holding this image, taking nine
                    // images a page: number 13 gives 13/9+1 = 2.
                    activity.setfragment("Select01", number/9+1);
                }
            }
        });

        Button button2 = view.findViewById(R.id.undo01);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Brings back every rectangle of the current row, including any hidden by tapping.
                showall(true);
            }
        });

        Button button3 = view.findViewById(R.id.open01);
        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides every rectangle; the guidelines are still set for the current row.
                showall(false);
            }
        });

        left01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (number>=1) {
                    // Moving changes the image and redraws its rectangles, and showall(true) also
                    // brings back any rectangles hidden by taps on the previous row.
                    number--;
                    Uri uri = Uri.parse(locate[number][0]);
                    image001.setImageURI(uri);
                    showall(true);
                }
                showbutton();
            }
        });

        right01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // locate.length-1 is the last row: with 5 rows, number stops at 4.
                if (number<locate.length-1) {
                    number++;
                    Uri uri = Uri.parse(locate[number][0]);
                    image001.setImageURI(uri);
                    showall(true);
                }
                showbutton();
            }
        });

        delete01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stored in alertDialog so the close item can dismiss it; every dialog built later
                // overwrites the same field.
                alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle("設定")
                        .setCancelable(true)
                        .setItems(
                                menulist1,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int pushed) {
                                        switch (pushed) {
                                            // １つ目のメニューをクリックしたときの処理
                                            case 0:
                                                deletefile();
                                                break;
                                            // ２つ目のメニューをクリックしたときの処理
                                            case 1:
                                                uploadfile();
                                                break;
                                            // ３つ目のメニューをクリックしたときの処理
                                            case 2:
                                                // A setItems dialog already closes when an item is
                                                // picked, so this only repeats that for the close
                                                // item.
                                                alertDialog.dismiss();
                                                break;
                                        }
                                    }
                                }
                        )
                        .show();
            }
        });

        line01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping a rectangle hides just that one; undo01 or moving to another row shows
                // it again.
                line01.setVisibility(View.INVISIBLE);
            }
        });

        line02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                line02.setVisibility(View.INVISIBLE);
            }
        });

        line03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                line03.setVisibility(View.INVISIBLE);
            }
        });

        line04.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                line04.setVisibility(View.INVISIBLE);
            }
        });

        line05.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                line05.setVisibility(View.INVISIBLE);
            }
        });

        line06.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                line06.setVisibility(View.INVISIBLE);
            }
        });

        line07.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                line07.setVisibility(View.INVISIBLE);
            }
        });

        line08.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                line08.setVisibility(View.INVISIBLE);
            }
        });

        line09.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                line09.setVisibility(View.INVISIBLE);
            }
        });

        line10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                line10.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void showbutton(){
        // With number 0 there is no previous row, and with number at locate.length-1 there is no
        // next row; a one-row list hides both arrows.
        if (number<=0){
            left01.setVisibility(View.INVISIBLE);
        }
        else {
            left01.setVisibility(View.VISIBLE);
        }
        if (number>=locate.length-1){
            right01.setVisibility(View.INVISIBLE);
        }
        else {
            right01.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every line starts hidden, so a rectangle skipped below never stays visible from the row
     * shown before. With visible false all ten end up hidden, and with visible true only the
     * rectangles with area are shown.
     */
    private void showall(boolean visible) {
        line01.setVisibility(View.INVISIBLE);
        line02.setVisibility(View.INVISIBLE);
        line03.setVisibility(View.INVISIBLE);
        line04.setVisibility(View.INVISIBLE);
        line05.setVisibility(View.INVISIBLE);
        line06.setVisibility(View.INVISIBLE);
        line07.setVisibility(View.INVISIBLE);
        line08.setVisibility(View.INVISIBLE);
        line09.setVisibility(View.INVISIBLE);
        line10.setVisibility(View.INVISIBLE);

        // A rectangle is placed only when both its x pair and its y pair differ. The test compares
        // the stored strings, so "0.5" and "0.50" count as different. Example: columns 5 to 8
        // holding 0.1, 0.4, 0.2, 0.3 give the first box guidelines at 10% and 40% for x, and 20%
        // and 30% for y.
        if (!(locate[number][5].equals(locate[number][6])||locate[number][7].equals(locate[number][8]))){
            // Float.parseFloat throws NumberFormatException on a non-numeric column, and nothing
            // here catches it.
            guide01_x1.setGuidelinePercent(Float.parseFloat(locate[number][5]));
            guide01_x2.setGuidelinePercent(Float.parseFloat(locate[number][6]));
            guide01_y1.setGuidelinePercent(Float.parseFloat(locate[number][7]));
            guide01_y2.setGuidelinePercent(Float.parseFloat(locate[number][8]));
            if (visible) {
                line01.setVisibility(View.VISIBLE);
            }
            else {
                line01.setVisibility(View.INVISIBLE);
            }
        }
        // Same test and placement for the second rectangle, using columns 9 to 12; each later
        // rectangle moves four columns on.
        if (!(locate[number][9].equals(locate[number][10])||locate[number][11].equals(locate[number][12]))){
            guide02_x1.setGuidelinePercent(Float.parseFloat(locate[number][9]));
            guide02_x2.setGuidelinePercent(Float.parseFloat(locate[number][10]));
            guide02_y1.setGuidelinePercent(Float.parseFloat(locate[number][11]));
            guide02_y2.setGuidelinePercent(Float.parseFloat(locate[number][12]));
            if (visible) {
                line02.setVisibility(View.VISIBLE);
            }
            else {
                line02.setVisibility(View.INVISIBLE);
            }
        }
        if (!(locate[number][13].equals(locate[number][14])||locate[number][15].equals(locate[number][16]))){
            guide03_x1.setGuidelinePercent(Float.parseFloat(locate[number][13]));
            guide03_x2.setGuidelinePercent(Float.parseFloat(locate[number][14]));
            guide03_y1.setGuidelinePercent(Float.parseFloat(locate[number][15]));
            guide03_y2.setGuidelinePercent(Float.parseFloat(locate[number][16]));
            if (visible) {
                line03.setVisibility(View.VISIBLE);
            }
            else {
                line03.setVisibility(View.INVISIBLE);
            }
        }
        if (!(locate[number][17].equals(locate[number][18])||locate[number][19].equals(locate[number][20]))){
            guide04_x1.setGuidelinePercent(Float.parseFloat(locate[number][17]));
            guide04_x2.setGuidelinePercent(Float.parseFloat(locate[number][18]));
            guide04_y1.setGuidelinePercent(Float.parseFloat(locate[number][19]));
            guide04_y2.setGuidelinePercent(Float.parseFloat(locate[number][20]));
            if (visible) {
                line04.setVisibility(View.VISIBLE);
            }
            else {
                line04.setVisibility(View.INVISIBLE);
            }
        }
        if (!(locate[number][21].equals(locate[number][22])||locate[number][23].equals(locate[number][24]))){
            guide05_x1.setGuidelinePercent(Float.parseFloat(locate[number][21]));
            guide05_x2.setGuidelinePercent(Float.parseFloat(locate[number][22]));
            guide05_y1.setGuidelinePercent(Float.parseFloat(locate[number][23]));
            guide05_y2.setGuidelinePercent(Float.parseFloat(locate[number][24]));
            if (visible) {
                line05.setVisibility(View.VISIBLE);
            }
            else {
                line05.setVisibility(View.INVISIBLE);
            }
        }
        if (!(locate[number][25].equals(locate[number][26])||locate[number][27].equals(locate[number][28]))){
            guide06_x1.setGuidelinePercent(Float.parseFloat(locate[number][25]));
            guide06_x2.setGuidelinePercent(Float.parseFloat(locate[number][26]));
            guide06_y1.setGuidelinePercent(Float.parseFloat(locate[number][27]));
            guide06_y2.setGuidelinePercent(Float.parseFloat(locate[number][28]));
            if (visible) {
                line06.setVisibility(View.VISIBLE);
            }
            else {
                line06.setVisibility(View.INVISIBLE);
            }
        }
        if (!(locate[number][29].equals(locate[number][30])||locate[number][31].equals(locate[number][32]))){
            guide07_x1.setGuidelinePercent(Float.parseFloat(locate[number][29]));
            guide07_x2.setGuidelinePercent(Float.parseFloat(locate[number][30]));
            guide07_y1.setGuidelinePercent(Float.parseFloat(locate[number][31]));
            guide07_y2.setGuidelinePercent(Float.parseFloat(locate[number][32]));
            if (visible) {
                line07.setVisibility(View.VISIBLE);
            }
            else {
                line07.setVisibility(View.INVISIBLE);
            }
        }
        if (!(locate[number][33].equals(locate[number][34])||locate[number][35].equals(locate[number][36]))){
            guide08_x1.setGuidelinePercent(Float.parseFloat(locate[number][33]));
            guide08_x2.setGuidelinePercent(Float.parseFloat(locate[number][34]));
            guide08_y1.setGuidelinePercent(Float.parseFloat(locate[number][35]));
            guide08_y2.setGuidelinePercent(Float.parseFloat(locate[number][36]));
            if (visible) {
                line08.setVisibility(View.VISIBLE);
            }
            else {
                line08.setVisibility(View.INVISIBLE);
            }
        }
        if (!(locate[number][37].equals(locate[number][38])||locate[number][39].equals(locate[number][40]))){
            guide09_x1.setGuidelinePercent(Float.parseFloat(locate[number][37]));
            guide09_x2.setGuidelinePercent(Float.parseFloat(locate[number][38]));
            guide09_y1.setGuidelinePercent(Float.parseFloat(locate[number][39]));
            guide09_y2.setGuidelinePercent(Float.parseFloat(locate[number][40]));
            if (visible) {
                line09.setVisibility(View.VISIBLE);
            }
            else {
                line09.setVisibility(View.INVISIBLE);
            }
        }
        // Tenth and last group, columns 41 to 44, which ends a 45-column row.
        if (!(locate[number][41].equals(locate[number][42])||locate[number][43].equals(locate[number][44]))){
            guide10_x1.setGuidelinePercent(Float.parseFloat(locate[number][41]));
            guide10_x2.setGuidelinePercent(Float.parseFloat(locate[number][42]));
            guide10_y1.setGuidelinePercent(Float.parseFloat(locate[number][43]));
            guide10_y2.setGuidelinePercent(Float.parseFloat(locate[number][44]));
            if (visible) {
                line10.setVisibility(View.VISIBLE);
            }
            else {
                line10.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 画像削除　確認ボタン用ダイアログ
    private void deletefile(){
        alertstr = "この画像を削除します。一度削除すると元に戻すことはできません。よろしいですか？";
        // The confirmation cannot be cancelled, so only its two buttons close it.
        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("確認")
                .setCancelable(false)
                .setMessage(alertstr)
                .setPositiveButton("削除する", new DialogInterface.OnClickListener()
                {
                    // The path is the app's external DCIM folder plus the URI's display name, so
                    // only a file with that name in that folder is removed. The row is dropped
                    // even when no such file exists.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // ファイルの絶対パスを取得
                        File storageDir = getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);
                        // 削除するファイルを指定
                        File delete_file = new File(storageDir + File.separator + getFileNameFromUri(getContext(), Uri.parse(locate[number][0])));
                        // ファイルの削除
                        if (delete_file.isFile()) {
                            // delete() returns false rather than throwing on failure; either way
                            // the row is still removed below.
                            boolean result = delete_file.delete();
                            if (result) {
                                // ファイル削除成功
                                Log.d("DeleteFiles", "ファイル削除");
                            } else {
                                // ファイル削除失敗
                                Log.d("DeleteFiles", "削除エラー!!!");
                            }
                        }

                        // 表示中の画像を除いた配列を作成
                        String [][] kariarray = new String [locate.length-1][locate[0].length];
                        // cnt2 is the next free slot in kariarray and ends at locate.length-1. The
                        // loop uses i2 because i is the click parameter. Example: rows A, B, C
                        // with number 1 give kariarray A, C. Column count comes from the old
                        // locate[0], so a one-row list yields an empty array instead of failing.
                        int cnt2 = 0;
                        for (int i2=0; i2<locate.length; i2++)
                        {
                            if (i2!=number) {
                                // clone copies each row array, so the new list shares no row
                                // arrays with the old one.
                                kariarray[cnt2] = locate[i2].clone();
                                cnt2++;
                            }
                        }
                        locate = kariarray.clone();

                        // This local str1 shadows the field, which keeps the string read in
                        // onViewCreated.
                        String str1 = ((MainActivity) getActivity()).ArrayToString(locate);

                        // apply writes in the background; locate in memory is already updated, so
                        // the screen does not wait on it.
                        editor.putString(getString(R.string.filedata),str1);
                        editor.apply();

                        // number still points at the deleted position until OK is pressed.
                        alertDialog = new AlertDialog.Builder(getContext())
                                .setTitle("確認")
                                .setCancelable(false)
                                .setMessage("削除しました。")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Steps back one row unless already at the start. Deleting
                                        // row 2 of 3 leaves number 1, the new last row. Deleting
                                        // row 0 keeps number 0, which now holds the former row 1.
                                        if (number>0){
                                            number--;
                                        }
                                        // An emptied list has no row to show, so control returns
                                        // to the selection screen. number must have been 0 there,
                                        // which gives page 1.
                                        if (locate.length>0){
                                            Uri uri = Uri.parse(locate[number][0]);
                                            image001.setImageURI(uri);
                                            showall(true);
                                            showbutton();
                                        }
                                        else{
                                            MainActivity activity = (MainActivity)getActivity();
                                            if (activity != null) {
                                                activity.setfragment("Select01", number/9+1);
                                            }
                                        }
                                    }
                                })
                                .show();
                    }
                })
                .setNegativeButton("削除しない", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Leaves the list and the file as they were.
                        alertDialog.dismiss();
                    }
                })
                .show();

    }

    private void uploadfile(){

        // 友達リスト
        String [][] friendarray = ((MainActivity)getActivity()).StringToArray(data.getString(getString(R.string.friend),""));

        // The extra slot holds the close item at the end, so positions below it match rows of
        // friendarray one for one.
        final String [] temp = new String[friendarray.length+1];
        for(int i = 0 ; i < temp.length-1 ; i++){
            // Each item reads name(id): a row with id 7 and name N is listed as N(7).
            temp[i] = friendarray[i][1] + "(" + friendarray[i][0] + ")";
        }
        temp[temp.length-1] = "閉じる";

        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("画像を渡す人を設定してください。")
                .setCancelable(true)
                .setItems(
                        temp,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int pushed) {
                                // 閉じる以外を選択
                                if (pushed<temp.length-1){
                                    // Only a friend item reaches this point; choosing the close
                                    // item does nothing more, and the list dialog closes by
                                    // itself.
                                    alertDialog = new AlertDialog.Builder(getContext())
                                            .setTitle("確認")
                                            .setCancelable(false)
                                            .setMessage(temp[pushed]+"に画像データを渡しますか？")
                                            .setPositiveButton("渡す", new DialogInterface.OnClickListener()
                                            {
                                                // Reads the file from the same folder and name that
                                                // deletion uses; BitmapFactory.decodeFile returns
                                                // null when the file cannot be decoded.
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                    // ファイルの絶対パスを取得
                                                    File storageDir = getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);

                                                    // 渡すファイルを指定
                                                    String filepath = storageDir + File.separator + getFileNameFromUri(getContext(), Uri.parse(locate[number][0]));

                                                    // 画像の読み込み
                                                    Bitmap bitmap = BitmapFactory.decodeFile(filepath);

                                                    // 送信先のidをセット
                                                    sendid = friendarray[pushed][0];

                                                    // async is reset to 0 before execute so
                                                    // createListener2 accepts the reply to this upload.
                                                    async = 0;
                                                    eximgtask01 = new ExecImageTask();
                                                    eximgtask01.setListener(createListener2());
                                                    // Only this first request carries the bitmap; the
                                                    // row data goes in the second request once this one
                                                    // replies.
                                                    eximgtask01.execute(new Param("https://app.example/checkAnswer/answer_upload1.html", bitmap));
                                                }
                                            })
                                            .setNegativeButton("渡さない", new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    alertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }
                        }
                )
                .show();
    }

    // Uriからファイル名を取得する
    public static String getFileNameFromUri(Context context, Uri uri) {
        // A null uri gives null. A uri with no scheme makes getScheme() return null, and a switch
        // on a null String throws NullPointerException.
        if (uri == null) {
            return null;
        }

        // Only the file and content schemes are handled; any other scheme falls through to the
        // final return null.
        switch (uri.getScheme()) {
            case ContentResolver.SCHEME_FILE:
                // For a file uri the name is the last segment of its path: /a/b/c.jpg gives c.jpg.
                return new File(uri.getPath()).getName();
            case ContentResolver.SCHEME_CONTENT:
                String fname = null;
                String[] columns = {MediaStore.MediaColumns.DISPLAY_NAME};
                ContentResolver contentResolver = context.getContentResolver();
                // Queries only DISPLAY_NAME; a null cursor or an empty one leaves fname null.
                Cursor cursor = contentResolver.query(uri, columns, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(columns[0]);
                        fname = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
                return fname;
        }

        return null;
    }

    /**
     * Handles the reply to the second request, and acts only while async is 1, which
     * createListener2 sets just before sending that request.
     */
    private ExecTask.Listener createListener() {
        return new ExecTask.Listener() {
            @Override
            public void onSuccess(String result) {
                Log.d(">>>>", ""+result);
                if (async==1){
                    Log.d("async(0)>>>>", ""+result);
                    // 13 is the length of "<body></body>", so a reply must be longer than the bare
                    // tags to be parsed.
                    if(result.length() > 13){
                        try {
                            int offset1 = result.indexOf("<body>");
                            int offset2 = result.indexOf("</body>");
                            // offset1+6 skips the six characters of "<body>". If a tag is missing
                            // its index is -1, and substring then usually throws, which the catch
                            // below logs.
                            String temp = result.substring(offset1+6, offset2);
                            Log.d(">>>Message", ""+temp);
                            // Only a non-empty body shows the success message; an empty body shows
                            // nothing.
                            if (temp.length()>0){

                                alertDialog = new AlertDialog.Builder(getContext())
                                        .setTitle("メッセージ")
                                        .setCancelable(false)
                                        .setMessage("画像を渡しました。相手があなたを友達登録していれば受け取ることができます。\n" +
                                                "※長期間受け取りがない場合は削除されることがあります。")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                alertDialog.dismiss();
                                            }
                                        })
                                        .show();

                            }
                        }
                        catch (Exception e1){
                            Log.d("Exception0", ""+e1);
                        }
                    }
                }
            }
        };
    }

    /**
     * Handles the reply to the image upload; the text inside its body becomes the start of the
     * second request.
     */
    private ExecImageTask.Listener createListener2() {
        return new ExecImageTask.Listener() {
            @Override
            public void onSuccess(String result) {
                Log.d(">>>>", ""+result);
                Log.d(">>>>async", ""+async);
                if (async==0) {
                    Log.d("async(0)>>>>", ""+result);
                    if (result.length() > 13) {
                        try {
                            int offset1 = result.indexOf("<body>");
                            int offset2 = result.indexOf("</body>");
                            String temp = result.substring(offset1+6, offset2);
                            // The request is joined with commas: body text, own user id (0 if none
                            // is stored), friend id, then columns 2 to 44 of the current row.
                            // Example: body X, user 5 and friend 9 give "X,5,9," followed by the
                            // 43 row values.
                            temp += "," + data.getInt(getString(R.string.userid), 0) + "," + sendid;
                            for (int i=2; i<locate[number].length; i++){
                                temp += "," + locate[number][i];
                            }
                            Log.d(">>>request", ""+temp);

                            // The phase switches before the second task starts, so this listener
                            // ignores any later call and createListener accepts the reply.
                            async = 1;
                            extask01 = new ExecTask();
                            extask01.setListener(createListener());
                            extask01.execute("https://app.example/checkAnswer/answer_upload2.html", temp);
                        } catch (Exception e2) {
                            // After a parse failure async stays 0 and no second request is sent.
                            Log.d("Exception"+async, "" + e2);
                        }
                    }
                }
            }
        };
    }
}

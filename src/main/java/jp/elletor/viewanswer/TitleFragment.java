/*
 * Builds the start screen, whose buttons open dialogs to start image creation, open the saved
 * image list, show instructions, wipe saved images, manage the user's name and friend list, and
 * receive images sent by others. Network calls go through ExecTask with a comma-separated body.
 * Each listener from createListener branches on the shared async field, so a caller sets async
 * just before execute, and a reply is read in whatever mode async holds when it arrives. Receiving
 * is a chain: a list request (mode 11) starts one DownloadTask per listed image (mode 12), and
 * each image is saved under the app's external DCIM folder through fileInDir. The saved entries
 * are then prepended to the stored file list, and an acknowledgement request (mode 13) ends the
 * chain. State shared between callbacks lives in fields: the preferences and their single editor,
 * the current alertDialog, locate and locatenum, friendid and userid.
 */
package jp.elletor.viewanswer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Dialog and network callbacks read plain fields of this fragment after the click that started
 * them has returned, so values such as friendid, locate and async must be set before the request
 * whose reply uses them.
 */
public class TitleFragment extends Fragment {
    private static final int REQUEST_GALLERY = 0;

    /**
     * Order matters: the settings list handler maps index 0 to wiping all images and index 1 to
     * closing the list.
     */
    String[] menulist1 = {"画像データを全て削除する", "メニューを閉じる"};
    /**
     * Indexes 0 to 3 match the user menu switch: show and rename the user, add a friend, remove a
     * friend, and close.
     */
    String[] menulist2 = {"ユーザ情報を確認する", "友達を登録する","友達を削除する", "メニューを閉じる"};
    /**
     * Index 0 or 1 is passed on to setfragment as the creation mode; index 2 only dismisses the
     * list.
     */
    String[] menulist3 = {"カメラで撮影する", "保存されている画像を使う", "閉じる"};

    /**
     * Shown while images are received; dismissed by the empty-list and finished branches of the
     * listener and by a six-second timer, whichever runs first.
     */
    ProgressDialog progressDialog;
    /**
     * Bound in onViewCreated before any listener is attached; the one editor is reused for every
     * write in this class, and each write ends with apply.
     */
    SharedPreferences data;
    SharedPreferences.Editor editor;
    String username;
    int userid;
    private DownloadTask downtask;
    private ExecTask extask01;
    /**
     * Holds the most recently built dialog, so close and cancel handlers dismiss whatever this
     * points to at the moment they are tapped.
     */
    AlertDialog alertDialog;
    String alertstr;
    /**
     * Selects how the shared ExecTask listener reads a reply: 0 rename, 1 add friend, 11 list of
     * waiting images, 13 final acknowledgement; 12 marks downloads in progress for
     * createListener2, and the ExecTask listener has no branch for 12 or any other value.
     */
    int async = 0;
    /**
     * Parsed friend ID kept until the add-friend reply arrives; it stays 0 until a parse succeeds.
     */
    int friendid = 0;
    /**
     * Rows of the received image list; column 0 first holds an image file name and, once every
     * download has finished, is overwritten with that file's content URI string.
     */
    String[][] locate;
    /**
     * Index into locate of the image currently being downloaded.
     */
    int locatenum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the inflated view is not attached here, because the fragment framework
        // adds the returned view to container itself.
        return inflater.inflate(R.layout.fragment_title, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Preferences and editor are created before any click listener exists, since every handler
        // and network listener below reads or writes them.
        data = getActivity().getSharedPreferences("DataSave", Context.MODE_PRIVATE);
        editor = data.edit();
        view.findViewById(R.id.make001).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Image creation needs mounted external storage; when it is not mounted
                        // the tap does nothing.
                        if (isExternalStorageWritable()) {
                            alertDialog = new AlertDialog.Builder(getContext())
                                    .setTitle("どのように作成しますか？")
                                    .setCancelable(true)
                                    .setItems(menulist3, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            MainActivity maActivity = (MainActivity) getActivity();
                                            switch (i) {
                                                case 0:
                                                    // getActivity returns null once the fragment is
                                                    // detached, so the screen switch is skipped in that
                                                    // case.
                                                    if (maActivity != null){
                                                        maActivity.setfragment("Make01", 0);
                                                    }
                                                    break;
                                                case 1:
                                                    if (maActivity != null) {
                                                        maActivity.setfragment("Make01", 1);
                                                    }
                                                    break;

                                                case 2:
                                                    alertDialog.dismiss();
                                                    break;
                                            }
                                        }
                                    })
                                    .show();
                        }
                    }
                }
        );

        // Opens the image list screen with mode 1, again only while external storage is mounted.
        view.findViewById(R.id.select01).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isExternalStorageWritable()) {
                            MainActivity maActivity = (MainActivity) getActivity();
                            if (maActivity != null) {
                                maActivity.setfragment("Select01", 1);
                            }
                        }
                    }
                }
        );

        view.findViewById(R.id.howto01).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the help text by appending one step per line; it is rebuilt from
                        // an empty string on every tap, so it never grows across taps.
                        alertstr = "";
                        alertstr += "■データを作る\n";
                        alertstr += "①「画像データ作成」をタップします。\n";
                        alertstr += "②「カメラで撮影する」か「保存されている画像を使う」をタップします。\n";
                        alertstr += "③撮影か選択をすると画像が表示されるので、隠したい部分を選択して隠します。";
                        alertstr += "隠したい部分が全て終われば、完了ボタンを押して保存します。\n\n";
                        alertstr += "■暗記する(使用する)\n";
                        alertstr += "①「画像データ選択」をタップすると一覧が表示されます。\n";
                        alertstr += "②暗記したい画像をタップすると隠れた状態で表示されます。\n";
                        alertstr += "③暗記できているか確認します。\n";
                        alertstr += "④隠れた部分をタップすると表示されるので、合っているかどうかを確認します。\n";
                        alertstr += "⑤戻したい場合は、隠すボタンを押すとまた隠すことができます。\n";
                        alertstr += "⑥終わったら▶ボタン等を押して次の暗記に進みます。\n\n";
                        alertstr += "■友達とデータを共有する\n";
                        alertstr += "①作成したデータは友達に送ることができます。\n";
                        alertstr += "②事前に友達登録が必要なので、右上にある人マークをタップして友達を登録します。\n";
                        alertstr += "③友達が登録できたら、「画像データ選択」をタップし、送りたい画像をタップします。\n";
                        alertstr += "③右下の「設定」をタップし、「友達に渡す」をタップします。\n";
                        alertstr += "④送りたい友達を選ぶと送ることができます。\n";
                        alertstr += "⑤あなたを友達登録していた場合、友達は「画像を受け取る」をタップすると受け取ることができます。";
                        alertstr += "⑥受け取った画像は「画像データ選択」をタップすると、表示されます。";

                        // Not cancelable, so the back key does not close it and only the OK button
                        // does.
                        alertDialog = new AlertDialog.Builder(getContext())
                                .setTitle("使い方")
                                .setCancelable(false)
                                .setMessage(alertstr)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
        );

        // Settings menu; its only action is the full wipe, which asks for confirmation first.
        view.findViewById(R.id.view001).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog = new AlertDialog.Builder(getContext())
                                .setTitle("設定")
                                .setCancelable(true)
                                .setItems(menulist1, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        switch (i) {
                                            case 0:
                                                if (isExternalStorageWritable()) {
                                                    // The confirmation cannot be cancelled, so the user
                                                    // must pick delete or keep.
                                                    alertDialog = new AlertDialog.Builder(getContext())
                                                            .setTitle("確認")
                                                            .setCancelable(false)
                                                            .setMessage("画像データを全削除しますか？\n※一度削除した画像データは元には戻りません。")
                                                            .setPositiveButton("削除する", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                    // Removes the files directly inside the app's
                                                                    // external DCIM folder, then blanks the stored list
                                                                    // under the FILEDATA key so it no longer names
                                                                    // removed images.
                                                                    deletefiles(getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DCIM));
                                                                    editor.putString("FILEDATA","");
                                                                    editor.apply();

                                                                    Toast toast = Toast.makeText(getContext().getApplicationContext(), "削除しました。", Toast.LENGTH_LONG);
                                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                                    toast.show();
                                                                }
                                                            }).setNegativeButton("削除しない", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                    alertDialog.dismiss();
                                                                }
                                                            })
                                                            .show();

                                                }
                                                break;
                                            case 1:
                                                alertDialog.dismiss();
                                                break;
                                        }
                                    }
                                })
                                .show();
                    }
                }
        );

        // The layout, labels and edit field are created fresh on each tap of this button and used
        // only by the one menu branch chosen, so each view gets a parent just once per tap.
        view.findViewById(R.id.user001).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout layout1 = new LinearLayout(getContext());
                        TextView textV1 = new TextView(getContext());
                        TextView textV2 = new TextView(getContext());
                        EditText editT1 = new EditText(getContext());

                        alertDialog = new AlertDialog.Builder(getContext())
                                .setTitle("ユーザ管理")
                                .setCancelable(true)
                                .setItems(menulist2, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        switch (i) {
                                            case 0:
                                                // ID and name are reread from preferences each time;
                                                // the ID defaults to 0 and the name to a fixed
                                                // placeholder when none has been stored.
                                                userid = data.getInt(getString(R.string.userid), 0);
                                                username = data.getString(getString(R.string.username), "名無しさん");

                                                layout1.setOrientation(LinearLayout.VERTICAL);
                                                textV1.setText("ID：" + userid);
                                                textV1.setTextSize(20);
                                                textV1.setTextColor(Color.BLACK);
                                                textV2.setText("名前：");
                                                textV2.setTextSize(20);
                                                textV2.setTextColor(Color.BLACK);
                                                editT1.setInputType(InputType.TYPE_CLASS_TEXT);
                                                editT1.setMaxLines(1);
                                                editT1.setText("" + username);
                                                editT1.setHint("名前を入力");
                                                // The name label and its field sit side by side in a
                                                // horizontal row under the ID line.
                                                LinearLayout layout1_3 = new LinearLayout(getContext());
                                                layout1_3.setOrientation(LinearLayout.HORIZONTAL);
                                                layout1.addView(textV1);
                                                layout1_3.addView(textV2);
                                                layout1_3.addView(editT1);
                                                layout1.addView(layout1_3);

                                                // Not cancelable, so the dialog closes only through
                                                // OK, which is where a rename request may be sent.
                                                alertDialog = new AlertDialog.Builder(getContext())
                                                        .setTitle("ユーザ情報")
                                                        .setCancelable(false)
                                                        .setView(layout1)
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                // A request goes out only when the text is non-empty
                                                                // and differs from the stored name; for example,
                                                                // stored name Taro and typed Taro sends nothing.
                                                                if (!editT1.getText().toString().equals(username) && !editT1.getText().toString().isEmpty()) {
                                                                    // async must be 0 before execute, so that the
                                                                    // listener stores the reply as the new user name.
                                                                    async = 0;
                                                                    extask01 = new ExecTask();
                                                                    extask01.setListener(createListener());
                                                                    // The body is "1,<id>,<name>": user 42 renaming to
                                                                    // Hana sends "1,42,Hana".
                                                                    extask01.execute("https://app-server.example/checkAnswer/answer_setid.html", "1," + userid + "," + editT1.getText().toString());
                                                                }
                                                                alertDialog.dismiss();
                                                            }
                                                        })
                                                        .show();

                                                break;
                                            case 1:
                                                // The same fresh layout now holds an instruction
                                                // line above an empty ID field.
                                                layout1.setOrientation(LinearLayout.VERTICAL);
                                                textV1.setText("\n友達にIDを聞いて入力してください。友達登録することでデータを受渡しできます。\n");
                                                textV1.setTextSize(12);
                                                textV1.setTextColor(Color.BLACK);
                                                editT1.setInputType(InputType.TYPE_CLASS_TEXT);
                                                editT1.setMaxLines(1);
                                                editT1.setText("");
                                                editT1.setHint("友達のIDを入力");
                                                layout1.addView(textV1);
                                                layout1.addView(editT1);
                                                alertDialog = new AlertDialog.Builder(getContext())
                                                        .setTitle("友達登録")
                                                        .setCancelable(false)
                                                        .setView(layout1)
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                try {
                                                                    // parseInt throws for empty text, non-digits such as
                                                                    // 12a, or values beyond int range; the catch then
                                                                    // shows the wrong-ID message and no request is sent.
                                                                    friendid = Integer.parseInt(editT1.getText().toString());
                                                                    // Mode 1 makes the listener add the friend only if
                                                                    // the server's reply body is non-empty.
                                                                    async = 1;
                                                                    extask01 = new ExecTask();
                                                                    extask01.setListener(createListener());
                                                                    // The body is "2,<id>". The friendid field holds the ID
                                                                    // until the reply arrives, because the async 1
                                                                    // branch reads it.
                                                                    extask01.execute("https://app-server.example/checkAnswer/answer_setid.html", "2," + friendid);
                                                                } catch (Exception e1) {
                                                                    Log.d("IDが", "数字ではない");
                                                                    alertDialog = new AlertDialog.Builder(getContext())
                                                                            .setTitle("メッセージ")
                                                                            .setCancelable(false)
                                                                            .setMessage("登録できません。IDが間違っているようです。")
                                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                                    alertDialog.dismiss();
                                                                                }
                                                                            })
                                                                            .show();
                                                                }

                                                            }
                                                        })
                                                        .show();
                                                break;
                                            case 2:
                                                MainActivity maActivity = (MainActivity) getActivity();
                                                // Friend rows come from the stored friend string;
                                                // column 0 is read as the friend ID and column 1 as
                                                // the name when the labels are built below.
                                                String[][] array = maActivity.StringToArray(data.getString(getString(R.string.friend), ""));
                                                // One extra slot holds the close item: with two
                                                // friends array2 has length 3, indexes 0 and 1 are
                                                // friends and index 2 closes.
                                                String[] array2 = new String[array.length + 1];
                                                for (int j = 0; j < array2.length - 1; j++) {
                                                    array2[j] = array[j][1] + "(" + array[j][0] + ")";
                                                }
                                                // The close item is always the last entry, which is
                                                // what the index check in the click handler relies
                                                // on.
                                                array2[array2.length - 1] = "閉じる";
                                                alertDialog = new AlertDialog.Builder(getContext())
                                                        .setTitle("削除する人を設定してください。")
                                                        .setCancelable(true)
                                                        .setItems(array2, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int pushed) {
                                                                // Indexes below the last slot are friends and lead
                                                                // to a confirmation; the close slot falls through
                                                                // and the list simply closes.
                                                                if (pushed < array2.length - 1) {
                                                                    alertDialog = new AlertDialog.Builder(getContext())
                                                                            .setTitle("確認")
                                                                            .setCancelable(false)
                                                                            .setMessage(array2[pushed] + "を削除しますか？")
                                                                            .setPositiveButton("削除する", new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                                    // The result is one row shorter than the current
                                                                                    // list and takes its column count from the first
                                                                                    // row; whole rows are copied.
                                                                                    String[][] ans = new String[array.length - 1][array[0].length];
                                                                                    int s = 0;
                                                                                    // copy every friend except the selected one
                                                                                    for (int j = 0; j < array.length; j++) {
                                                                                        if (j != pushed) {
                                                                                            ans[s] = array[j].clone();
                                                                                            s++;
                                                                                        }
                                                                                    }

                                                                                    // The reduced list replaces the stored friend string
                                                                                    // entirely and is not appended to it.
                                                                                    editor.putString(getString(R.string.friend), maActivity.ArrayToString(ans));
                                                                                    editor.apply();
                                                                                    Log.d(">>>結果", "" + maActivity.ArrayToString(ans));

                                                                                    // The OK handler is empty because AlertDialog
                                                                                    // buttons close their dialog on their own.
                                                                                    alertDialog = new AlertDialog.Builder(getContext())
                                                                                            .setTitle("メッセージ")
                                                                                            .setCancelable(false)
                                                                                            .setMessage(array2[pushed] + "を削除しました。")
                                                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                                                                }
                                                                                            })
                                                                                            .show();
                                                                                }
                                                                            })
                                                                            .setNegativeButton("削除しない", new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                                    alertDialog.dismiss();
                                                                                }
                                                                            })
                                                                            .show();
                                                                }

                                                            }
                                                        })
                                                        .show();
                                                break;
                                            case 3:
                                                alertDialog.dismiss();
                                                break;
                                        }
                                    }
                                })
                                .show();
                    }
                }
        );
        // The receive button shows a blocking spinner and asks the server for the images waiting
        // for this user with the body "0,<id>"; for example, user 42 sends "0,42".
        view.findViewById(R.id.online01).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isExternalStorageWritable()) {
                            progressDialog = new ProgressDialog(getContext());
                            progressDialog.setCancelable(false);
                            progressDialog.setTitle("処理中");
                            progressDialog.setMessage("しばらくおまちください");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            userid = data.getInt(getString(R.string.userid), 0);
                            // Mode 11 makes the listener parse the reply as the list of waiting
                            // images and start downloading.
                            async = 11;
                            extask01 = new ExecTask();
                            extask01.setListener(createListener());
                            extask01.execute("https://app-server.example/checkAnswer/answer_download2.html", "0," + userid);

                            // The spinner is dismissed after 6000 ms no matter how far the chain
                            // has got, so a slow or missing reply cannot leave it up; the listener
                            // may close it sooner.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            }, 6000);


                        }
                    }
                }
        );
    }

    //フォルダ内のファイルをものを削除する。
    public static void deletefiles(File dir) {
        // Deletes a single file, or for a directory, the files directly inside it; entries that
        // are directories are not passed on, so nothing below the first level is touched.
        File files[] = null;
        if (dir.exists()) {
            if (dir.isFile()) {
                if (dir.delete()) {
                    Log.d("DeleteFiles", "ファイル削除");
                }
            } else if (dir.isDirectory()) {
                files = dir.listFiles();
                if (files == null) {
                    Log.d("DeleteFiles", "配下にファイルが存在しない");
                }
                // Each recursive call receives a plain file, so it takes the isFile branch and
                // deletes that file.
                for (int i = 0; i < files.length; i++) {
                    if (files[i].exists() && files[i].isFile()) {
                        deletefiles(files[i]);
                        Log.d("DeleteFiles", "ファイル削除2");
                    }
                }
            }
        } else {
            Log.d("DeleteFiles", "ディレクトリが存在しない");
        }
    }

    /**
     * True only for MEDIA_MOUNTED, the state in which shared storage can be written.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Also accepts MEDIA_MOUNTED_READ_ONLY, since reading needs no write access.
     */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Each ExecTask started here gets a new listener from this method, but every listener branches
     * on the shared async field and not on anything captured when it was made.
     */
    private ExecTask.Listener createListener() {
        return new ExecTask.Listener() {
            @Override
            public void onSuccess(String rtn) {
                Log.d(">>>>", "" + rtn);
                if (async == 0) {
                    Log.d("async(0)>>>>", "" + rtn);
                    // Replies of 13 characters or fewer are ignored: "<body></body>" alone is 13
                    // characters, so at least one more character is needed before parsing starts.
                    if (rtn.length() > 13) {
                        try {
                            // Takes the text between the first "<body>" and the first "</body>";
                            // the 6 skips the opening tag, so "<html><body>Hana</body></html>"
                            // yields Hana. Without a closing tag, substring throws and the catch
                            // logs it.
                            String subStr = rtn.substring(rtn.indexOf("<body>") + 6, rtn.indexOf("</body>"));
                            // The text between the body tags becomes the stored user name.
                            editor.putString(getString(R.string.username), subStr);
                            editor.apply();
                            Log.d("USERNAME", "" + subStr);
                        } catch (Exception e2) {
                            Log.d("Exception0", "" + e2);
                        }
                    }
                } else if (async == 1) {
                    Log.d("async(1)>>>>", "" + rtn);
                    if (rtn.length() > 13) {
                        try {
                            String subStr = rtn.substring(rtn.indexOf("<body>") + 6, rtn.indexOf("</body>"));
                            // An empty body means the server returned no name for that ID, so
                            // nothing is stored and the wrong-ID message is shown.
                            if (subStr.length() > 0) {
                                // Appends one {id,name} group to the stored friend string, for
                                // example "{3,Ken}" plus friend 7 named Aya gives
                                // "{3,Ken}{7,Aya}"; friendid still holds the ID set when the
                                // request was sent.
                                String friendstr = data.getString(getString(R.string.friend), "") + "{" + friendid + "," + subStr + "}";
                                editor.putString(getString(R.string.friend), friendstr);
                                editor.apply();
                                Log.d(">>>登録", "" + friendstr);
                                alertDialog = new AlertDialog.Builder(getContext())
                                        .setTitle("メッセージ")
                                        .setCancelable(false)
                                        .setMessage("友達登録をしました。")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                alertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                alertDialog = new AlertDialog.Builder(getContext())
                                        .setTitle("メッセージ")
                                        .setCancelable(false)
                                        .setMessage("登録できません。IDが間違っているようです。")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                alertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        } catch (Exception e2) {
                            Log.d("Exception0", "" + e2);
                        }
                    }
                } else if (async == 11) {
                    Log.d("async", "" + async);
                    if (rtn.length() > 13) {
                        try {
                            String subStr = rtn.substring(rtn.indexOf("<body>") + 6, rtn.indexOf("</body>"));
                            // An empty body means nothing is waiting, so the spinner closes at
                            // once and a message says so.
                            if (subStr.length() == 0) {
                                progressDialog.dismiss();
                                alertDialog = new AlertDialog.Builder(getContext())
                                        .setTitle("メッセージ")
                                        .setCancelable(false)
                                        .setMessage("受け取り可能な画像はありません。")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                alertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                MainActivity maActivity = (MainActivity) getActivity();
                                // The body is parsed into rows with StringToArray; column 0 of
                                // each row is used below as the image file name on the server and
                                // on disk.
                                locate = maActivity.StringToArray(subStr);
                                locatenum = 0;
                                // Switching to 12 hands control to createListener2, and downloads
                                // then run one at a time, each started from the previous
                                // download's callback.
                                async = 12;
                                downtask = new DownloadTask();
                                downtask.setListener(createListener2());
                                downtask.execute("https://app-server.example/checkAnswer/img/" + locate[locatenum][0]);
                            }
                        } catch (Exception e2) {
                            Log.d("Exception0", "" + e2);
                        }
                    }
                } else if (async == 13) {
                    Log.d("async", "" + async);
                    // The acknowledgement only needs to be long enough; its body is not read
                    // before success is reported.
                    if (rtn.length() > 13) {
                        try {
                            progressDialog.dismiss();
                            alertDialog = new AlertDialog.Builder(getContext())
                                    .setTitle("メッセージ")
                                    .setCancelable(false)
                                    .setMessage("受け取りました。取得したデータは「画像データ選択」で確認できます。")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            alertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        } catch (Exception e2) {
                            Log.d("Exception0", "" + e2);
                        }
                    }


                }
            }
        };
    }

    /**
     * Resolves name inside dir and throws IOException unless the canonical result lies under dir's
     * canonical path; for example "../x.jpg" resolves into dir's parent and is rejected.
     */
    private static File fileInDir(File dir, String name) throws IOException {
        File file = new File(dir, name);
        // A null dir is checked against the current directory, which matches how new File(null,
        // name) resolves name on its own.
        File root = dir != null ? dir : new File("");
        String rootPath = root.getCanonicalPath();
        // The trailing separator makes the prefix test match whole folder names, so with dir
        // /a/dcim the file /a/dcim2/x.jpg does not pass.
        if (!rootPath.endsWith(File.separator)) {
            rootPath += File.separator;
        }
        if (!file.getCanonicalPath().startsWith(rootPath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Download callback for the receive chain; it acts only while async is 12 and the bitmap is
     * non-null, otherwise the chain stops there and the six-second timer closes the spinner.
     */
    private DownloadTask.Listener createListener2() {
        return new DownloadTask.Listener() {
            @Override
            public void onSuccess(Bitmap bmp) {
                if (bmp != null && async == 12) {
                    try {
                        Log.d(">>>","!!!!");
                        // Saves under the app's external DCIM folder using the listed name, after
                        // fileInDir has checked that the name stays inside that folder.
                        File createFile = fileInDir(
                                getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM), locate[locatenum][0]);

                        try (FileOutputStream file1 = new FileOutputStream(createFile)) {
                            // Writes JPEG at quality 100; try-with-resources closes the stream
                            // even when compress or flush throws.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, file1);
                            file1.flush();
                        }

                        // Moves the cursor on; with 3 rows, the callbacks save indexes 0, 1 and 2,
                        // and only the third one takes the else branch.
                        locatenum++;
                        if (locate.length > locatenum){
                            async = 12;
                            downtask = new DownloadTask();
                            downtask.setListener(createListener2());
                            downtask.execute("https://app-server.example/checkAnswer/img/" + locate[locatenum][0]);
                        } else {
                            MainActivity maActivity = (MainActivity) getActivity();
                            // After the last save, column 0 of each row changes from the file name
                            // to a content URI under the app's FileProvider authority, the package
                            // name plus ".fileprovider".
                            for (int k = 0; k < locate.length; k++){
                                File createFile2 = fileInDir(
                                        getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM), locate[k][0]);

                                Uri fileUri = FileProvider.getUriForFile(
                                        getActivity(),
                                        getContext().getPackageName() + ".fileprovider",
                                        createFile2);
                                locate[k][0] = String.valueOf(fileUri);
                            }
                            // New rows go in front of the existing stored file list, so the latest
                            // received images lead the string.
                            String locatestr = maActivity.ArrayToString(locate) + data.getString(getString(R.string.filedata),"");
                            editor.putString(getString(R.string.filedata),locatestr);
                            editor.apply();
                            // Mode 13 makes the shared listener treat the next reply as the
                            // acknowledgement; "1,<id>" is sent only after every image has been
                            // saved and recorded.
                            async = 13;
                            userid = data.getInt(getString(R.string.userid), 0);
                            extask01 = new ExecTask();
                            extask01.setListener(createListener());
                            extask01.execute("https://app-server.example/checkAnswer/answer_download2.html", "1," + userid);
                        }
                    } catch (Exception e) {
                        // Any failure while saving, checking the path or building a URI is logged,
                        // and no further download or acknowledgement is started.
                        Log.d("Exception", "" + e);
                    }
                }
            }
        };
    }
}

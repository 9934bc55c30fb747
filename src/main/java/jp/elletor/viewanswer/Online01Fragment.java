/*
 * Shows a screen with a return button and, while the view is set up, places one bundled image in
 * the app's own DCIM folder on external storage. onViewCreated resolves that folder once. It uses
 * the folder only for logging in the button listener, and passes it to copyAssetsFile as the copy
 * target. The copy happens only when no file of that name is already there. The return button asks
 * the hosting MainActivity to switch to the Title fragment.
 */
package jp.elletor.viewanswer;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Online01Fragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
                            , @Nullable ViewGroup container
                            , @Nullable Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_online01, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This is an app-specific directory on external storage; the click listener below captures
        // it, and it is also the copy target.
        File cFolder = getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        Log.d(">>>>log", "path: " + cFolder);

        Button Return01 = view.findViewById(R.id.return01);
        Return01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d(">>>>>",  cFolder + File.separator + "english001.png");
                Log.d(">>>>log", "path: " + cFolder);

                MainActivity MA = (MainActivity) getActivity();
                if (MA != null) {
                    // The cast assumes the host is MainActivity, and the null check covers a click
                    // that arrives after the fragment is detached.
                    MA.setfragment("Title");
                }
            }
        });

        // This runs on every view creation, but once the file is present the existence check
        // inside makes later runs do nothing.
        copyAssetsFile(cFolder,"online00000001.png");

    }

    /*******************************************************************
     * @brief	アセットからストレージにファイルをコピー
     * @detail  アセット内の物を指定フォルダにコピー（既にあれば何もしない）*/
    private void copyAssetsFile(File dirPath, String fileName) {

        File file = new File(dirPath + File.separator + fileName);


        if(! file.exists()) {
            Log.d("file", "Not Exists");

            // Try-with-resources closes both streams even when reading or writing throws.
            try (InputStream in = getActivity().getAssets().open(fileName);
                 OutputStream out = new FileOutputStream(file, false)) {
                byte[] buf = new byte[1024];

                int len;

                // read returns -1 at the end of the asset, so the loop copies in chunks of up to
                // 1024 bytes until then; a 3000-byte asset takes writes of 1024, 1024 and 952.
                while ((len = in.read(buf)) >= 0) {
                    out.write(buf, 0, len);
                }

            } catch (IOException e) {
                // Errors are only logged, so the caller carries on and the view still appears.
                Log.d("IOException", "" + e);
            }

        }else{
            Log.d("file", "Exists");

        }
    }
}

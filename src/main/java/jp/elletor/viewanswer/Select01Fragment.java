/*
 * Shows a paged grid of up to nine saved images and lets the user open one of them. onViewCreated
 * reads the starting page from the arguments and a saved string from the DataSave preferences,
 * which MainActivity.StringToArray turns into rows whose first column is an image URI. selectview
 * redraws the grid for the current page and shows or hides the arrow buttons. The arrow listeners
 * only change page and then call it again. A tap on a cell passes that cell's overall row index to
 * MainActivity along with View01.
 */
package jp.elletor.viewanswer;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class Select01Fragment extends Fragment {

    SharedPreferences data;
    SharedPreferences.Editor editor;


    /**
     * Rows of saved entries, where column 0 of each row is parsed as an image URI. onViewCreated
     * replaces this initial one-row array before selectview first reads it.
     */
    String[][] locate = new String[1][41];
    /**
     * Only element 0, the page to open on, is read from this array.
     */
    int[] state;
    ImageView image001;
    ImageView image002;
    ImageView image003;
    ImageView image004;
    ImageView image005;
    ImageView image006;
    ImageView image007;
    ImageView image008;
    ImageView image009;
    Button left01;
    Button right01;
    String str1 = "";
    /**
     * A 1-based page number, where page p shows rows (p-1)*9 through (p-1)*9+8 of locate.
     */
    int page = 1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_select01, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // Both the arguments and the state array are dereferenced without a check, so the caller
        // must supply them.
        state = bundle.getIntArray("state");

        page = state[0];

        data = getActivity().getSharedPreferences("DataSave",
                Context.MODE_PRIVATE);

        // Falls back to an empty string when nothing is saved under the key.
        str1 = data.getString(getString(R.string.filedata), "");
        Log.d("str1", "" + str1);

        MainActivity MA = (MainActivity) getActivity();
        // Unlike the click handlers, this cast has no null check, so it relies on the fragment
        // being attached to MainActivity here.
        locate = MA.StringToArray(str1);

        image001 = view.findViewById(R.id.image001);
        image002 = view.findViewById(R.id.image002);
        image003 = view.findViewById(R.id.image003);
        image004 = view.findViewById(R.id.image004);
        image005 = view.findViewById(R.id.image005);
        image006 = view.findViewById(R.id.image006);
        image007 = view.findViewById(R.id.image007);
        image008 = view.findViewById(R.id.image008);
        image009 = view.findViewById(R.id.image009);

        left01 = view.findViewById(R.id.left01);
        right01 = view.findViewById(R.id.right01);

        // The first page is drawn from the state value before any listener is set.
        selectview();

        Button Return01 = view.findViewById(R.id.return01);
        Return01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity MA = (MainActivity) getActivity();
                if (MA != null) {
                    MA.setfragment("Title");
                }
            }
        });

        left01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No lower bound is checked here; selectview hides this button on page 1.
                page--;
                selectview();
            }
        });

        right01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper bound is checked here; selectview hides this button on the last page.
                page++;
                selectview();
            }
        });

        image001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushbutton(1);
            }
        });
        image002.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushbutton(2);
            }
        });
        image003.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushbutton(3);
            }
        });
        image004.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushbutton(4);
            }
        });
        image005.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushbutton(5);
            }
        });
        image006.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushbutton(6);
            }
        });
        image007.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushbutton(7);
            }
        });
        image008.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushbutton(8);
            }
        });
        image009.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushbutton(9);
            }
        });

    }

    /**
     * Converts a 1-based cell number on the current page into a 0-based row index in locate; for
     * example, page 2 and cell 3 give (2-1)*9+3-1 = 11.
     */
    private void pushbutton(int num){
        MainActivity MA = (MainActivity) getActivity();
        if (MA != null) {
            MA.setfragment("View01",(page-1)*9+num-1);
        }
    }

    private void selectview(){
        // Every cell is hidden first, so that cells past the last row on a short page do not keep
        // the previous page's images.
        image001.setVisibility(View.INVISIBLE);
        image002.setVisibility(View.INVISIBLE);
        image003.setVisibility(View.INVISIBLE);
        image004.setVisibility(View.INVISIBLE);
        image005.setVisibility(View.INVISIBLE);
        image006.setVisibility(View.INVISIBLE);
        image007.setVisibility(View.INVISIBLE);
        image008.setVisibility(View.INVISIBLE);
        image009.setVisibility(View.INVISIBLE);

        // Cell k is filled only when locate has at least (page-1)*9+k rows, that is, when row
        // (page-1)*9+k-1 exists; with 12 rows, page 2 shows rows 9 to 11 in cells 1 to 3, and
        // cells 4 to 9 stay hidden.
        if (locate.length>=(page-1)*9+1) {
            Uri uri1 = Uri.parse(locate[(page - 1) * 9][0]);
            image001.setImageURI(uri1);
            image001.setVisibility(View.VISIBLE);
        }
        if (locate.length>=(page-1)*9+2) {
            Uri uri2 = Uri.parse(locate[(page - 1) * 9 + 1][0]);
            image002.setImageURI(uri2);
            image002.setVisibility(View.VISIBLE);
        }
        if (locate.length>=(page-1)*9+3) {
            Uri uri3 = Uri.parse(locate[(page - 1) * 9 + 2][0]);
            image003.setImageURI(uri3);
            image003.setVisibility(View.VISIBLE);
        }
        if (locate.length>=(page-1)*9+4) {
            Uri uri4 = Uri.parse(locate[(page - 1) * 9 + 3][0]);
            image004.setImageURI(uri4);
            image004.setVisibility(View.VISIBLE);
        }
        if (locate.length>=(page-1)*9+5) {
            Uri uri5 = Uri.parse(locate[(page - 1) * 9 + 4][0]);
            image005.setImageURI(uri5);
            image005.setVisibility(View.VISIBLE);
        }
        if (locate.length>=(page-1)*9+6) {
            Uri uri6 = Uri.parse(locate[(page - 1) * 9 + 5][0]);
            image006.setImageURI(uri6);
            image006.setVisibility(View.VISIBLE);
        }
        if (locate.length>=(page-1)*9+7) {
            Uri uri7 = Uri.parse(locate[(page - 1) * 9 + 6][0]);
            image007.setImageURI(uri7);
            image007.setVisibility(View.VISIBLE);

        }
        if (locate.length>=(page-1)*9+8) {
            Uri uri8 = Uri.parse(locate[(page - 1) * 9 + 7][0]);
            image008.setImageURI(uri8);
            image008.setVisibility(View.VISIBLE);
        }
        if (locate.length>=(page-1)*9+9) {
            Uri uri9 = Uri.parse(locate[(page - 1) * 9 + 8][0]);
            image009.setImageURI(uri9);
            image009.setVisibility(View.VISIBLE);
        }
        // The left arrow appears from page 2 onward.
        if(page<=1){
            left01.setVisibility(View.INVISIBLE);
        }else{
            left01.setVisibility(View.VISIBLE);
        }
        // (length-1)/9+1 is the page count rounded up: 12 rows give 11/9+1 = 2 pages, so the right
        // arrow shows only on page 1. 9 rows give 1 page, and 0 rows give (-1)/9+1 = 1 because
        // Java integer division truncates toward zero, so in both cases the arrow stays hidden.
        if(page<((locate.length-1)/9)+1) {
            right01.setVisibility(View.VISIBLE);
        }else{
            right01.setVisibility(View.INVISIBLE);
        }
    }
}

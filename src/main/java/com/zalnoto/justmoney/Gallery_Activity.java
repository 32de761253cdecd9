/*
 * Shows the photos of one album in a grid. onCreate reads the album id and caption from the intent
 * extras, shows the caption, sets up the toolbar and then calls gallery, which posts the album id
 * to the server. parsing turns each DataGallery entry into a DLedger holding the image URL and
 * album name, and hands the finished list to Custom_gridAdapter for the grid. A network error, a
 * false status or a parsing exception ends in a message dialog instead.
 */
package com.zalnoto.justmoney;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalnoto.adapter.Custom_gridAdapter;
import com.zalnoto.data.DLedger;
import com.zalnoto.utils.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gallery_Activity extends AppCompatActivity {
    private Context dthis;
    private TextView lbl_cat;
    /**
     * Album id from the PHOTO_ID extra. getInt yields 0 when the extra is absent.
     */
    private int photo_id;
    private String photo_cat;
    private String TAG ="Gallery";
    Custom_gridAdapter adapter;
    ArrayList<DLedger> photo_list;
    /**
     * Only assigned in parsing, where each loop pass replaces it with a new DLedger before adding
     * it to photo_list.
     */
    DLedger bean;
    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dthis = this;
        lbl_cat=(TextView)findViewById(R.id.cat_text);
        photo_list=new ArrayList<DLedger>();
        grid = (GridView) findViewById(R.id.gridview);

        // The launching intent must carry extras. getExtras returns null otherwise, and the reads
        // below would throw.
        Bundle b = getIntent().getExtras();
        photo_id = b.getInt("PHOTO_ID");
        photo_cat = b.getString("PHOTO_DES");
        lbl_cat.setText(photo_cat);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(dthis.getResources().getColor(R.color.colorPrimary));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
       // Called last in onCreate, after dthis, lbl_cat and grid are set, which the request
       // callbacks use.
       gallery();
    }

    /**
     * POSTs {"m_AlbumId": photo_id} with the id as a JSON number to base_url + AppGallery.aspx,
     * queued under "string_req". The cancelable progress dialog is dismissed by either callback.
     */
    public void gallery() {
        final String tag_string_req = "string_req";
        String url = getString(R.string.base_url)+"AppGallery.aspx";
        final ProgressDialog pDialog = ProgressDialog.show(dthis,"", "loading", true, true);
        JSONObject objJSON = new JSONObject();
        try{
            objJSON.put("m_AlbumId",photo_id);
        }catch(Exception e){
            e.printStackTrace();
        }
        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, url, objJSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parsing(response);
                pDialog.dismiss();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                pDialog.dismiss();
                if (error instanceof NoConnectionError) {
                    Util.showDialog(dthis, "Please check your Internet Connection");
                } else {
                    Util.showDialog(dthis, "Something went wrong, please try again");
                    error.printStackTrace();
                }
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * optBoolean treats a missing status as false, which shows the "no image" dialog and leaves
     * the grid as it was. With status true, m_Image becomes the photo URL and m_Album the name of
     * each entry. A new adapter is built over photo_list after the loop and set on the grid. Any
     * exception during this is shown as its message.
     */
    private void parsing(JSONObject Response) {
        try {
            boolean status = Response.optBoolean("status");
            JSONArray album = Response.optJSONArray("DataGallery");
            if (status) {
                for (int i = 0; i < album.length(); i++) {
                    JSONObject obj = album.optJSONObject(i);
                    bean = new DLedger();
                    bean.setPhoto_url(obj.optString("m_Image"));
                    bean.setImage_name(obj.optString("m_Album"));
                    photo_list.add(bean);
                }
                adapter = new Custom_gridAdapter(dthis,photo_list);
                grid.setAdapter(adapter);
            } else {
                Util.showDialog(dthis, "Opps!No Image Found On This Album");
            }
        }catch(Exception e){
            Util.showDialog(dthis, e.getMessage());
        }
    }
}

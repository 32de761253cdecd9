/*
 * Fetches a list of video links with a GET request when the screen is created and shows them in a
 * grid through Custom_gridAdapterVideo. vediolist sends the request and hands the reply to
 * parsing. parsing turns each element of DataVedio into a DLedger holding only its video link,
 * appends it to photo_list and sets a new adapter on the grid. A false or missing status shows a
 * no-video dialog. Network errors are split into a connection message and a general message.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalnoto.adapter.Custom_gridAdapterVideo;
import com.zalnoto.data.DLedger;
import com.zalnoto.utils.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoClass extends AppCompatActivity {

    private LinearLayout btnBack;
    private TextView lblName, lblId;
    private String TAG = "Video Gallery";
    private Context dthis;
    /**
     * Holds the item being built in parsing; it is reassigned for each array element.
     */
    DLedger bean;
    GridView grid;
    ArrayList<DLedger> photo_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dthis = this;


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


        // The list must exist before vediolist is called, since parsing appends to it.
        photo_list = new ArrayList<>();
        grid = (GridView) findViewById(R.id.gridview);
        vediolist();
    }

    public void vediolist() {
        // Tag used to cancel the request
        String tag_string_req = "string_req";
        String url = getString(R.string.base_url) + "AppVedio.aspx";

        final ProgressDialog pDialog = ProgressDialog.show(dthis, "", "loading", true, true);
        // A GET with a null body, so no parameters are sent.
        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject Response) {
                parsing(Response);
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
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

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    private void parsing(JSONObject Response) {

        try {
            boolean status = Response.optBoolean("status");
            // optJSONArray gives null when the key is absent. album.length() then throws, and the
            // catch below shows the exception message.
            JSONArray album = Response.optJSONArray("DataVedio");
            if (status) {
                for (int j = 0; j < album.length(); j++) {
                    JSONObject obj = album.optJSONObject(j);
                    bean = new DLedger();
                    bean.setVideo_url(obj.optString("m_Videolink"));
                    photo_list.add(bean);
                }
                // A new adapter is built over photo_list on each successful response and set on
                // the grid.
                Custom_gridAdapterVideo adapter = new Custom_gridAdapterVideo(dthis, photo_list);
                grid.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            else {
                Util.showDialog(dthis, "Opps!There is no Video");
            }
        }
        catch (Exception e) {

            // Any exception raised while parsing reaches the user as a dialog showing its message.
            Util.showDialog(dthis, e.getMessage());
        }
    }
}

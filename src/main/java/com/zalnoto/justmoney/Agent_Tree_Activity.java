/*
 * Shows the agent tree for the logged-in agent. Each time the activity's window is attached, it
 * posts the stored agent ID to the AppAgentTree endpoint through the shared Volley queue. parsing
 * turns the DataAgentTree array into DLedger records appended to resultlist, and setSubView then
 * inflates one agent_item_inflater row per record into the linear_payment layout. A progress
 * dialog covers the request and is dismissed on success and on error alike.
 */
package com.zalnoto.justmoney;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalnoto.data.DLedger;
import com.zalnoto.data.PrefrencesShared;
import com.zalnoto.utils.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Agent_Tree_Activity extends AppCompatActivity{
    /**
     * Never cleared, so each response's records are added after those of any earlier response and
     * all of them are rendered.
     */
    private ArrayList<DLedger> resultlist;
    private LinearLayout layout;
    private Context dthis;
    private LayoutInflater inflater;
    private PrefrencesShared shared;
    private String TAG = "Agent";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_tree_activity);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dthis=this;
        // Gives access to the stored A_ID value that agentinfo sends as agentid.
        shared=new PrefrencesShared(dthis);
        layout = (LinearLayout) findViewById(R.id.linear_payment);
        resultlist = new ArrayList<DLedger>();

        // setStatusBarColor exists only from Lollipop, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(dthis.getResources().getColor(R.color.colorPrimary));
        }
        // Non-null because the toolbar was installed as the action bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Every attach to the window starts a new request, and each one appends to resultlist.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        agentinfo();
    }

    /**
     * Rebuilds the layout from scratch by removing old rows and then adding one row per list item
     * in list order, so an empty list leaves the layout empty.
     */
    private void setSubView(ArrayList<DLedger> list, LinearLayout layouttrans) {

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if(layouttrans.getChildCount() > 0)
            layouttrans.removeAllViews();

        for(int i=0;i<list.size();i++)
        {
            final DLedger gs= list.get(i);
            // Used only while this row is bound; it is not stored as a tag.
            final Holder holder = new Holder();
            // Inflated with a null parent, so the root's XML layout params are ignored and addView
            // applies the container's defaults.
            final View childNames = inflater.inflate(R.layout.agent_item_inflater,null);
         //===========initialisation====================//
            holder.AgentId=(TextView)childNames.findViewById(R.id.AgentId_tv);
            holder.AgentCode=(TextView)childNames.findViewById(R.id.AgentCode_tv);
            holder.AgentName=(TextView)childNames.findViewById(R.id.AgentName_tv);
            holder.DownlineCount=(TextView)childNames.findViewById(R.id.DownlineCount_tv);
            //==============Binding=====================//
            holder.AgentId.setText(gs.getAgentId());
            holder.AgentCode.setText(gs.getAgentCode());
            holder.AgentName.setText(gs.getAgentName());
            holder.DownlineCount.setText(gs.getDownlineCount());
            layouttrans.addView(childNames);
        }
    }

    public void agentinfo() {
        String tag_string_req = "string_req";
        String url = getString(R.string.base_url) + "AppAgentTree.aspx";
        // The dialog is cancelable, but cancelling it does not stop the request.
        final ProgressDialog pDialog = ProgressDialog.show(dthis, "", "loading", true, true);
        JSONObject objJSON = new JSONObject();
        try {
            // If A_ID was never stored, the wrapper returns an empty string, and that empty ID is
            // sent.
            objJSON.put("agentid",shared.getPrefrenceString("A_ID"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest strReq = new JsonObjectRequest(Method.POST, url, objJSON,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // parsing catches its own exceptions, so the dialog is still dismissed
                        // after it runs.
                        parsing(response);
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                pDialog.dismiss();
                // A missing connection has its own message. Every other error gets a general one.
                if(error instanceof NoConnectionError)
                {
                    Util.showDialog(dthis, "Please cheack your Internet Connection");
                }
                else {
                    Util.showDialog(dthis, "Something went wrong, please try again");
                    error.printStackTrace();
                }

            }
        });

        // The tag string_req is passed along with the request to the app-wide queue.
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    private void parsing(JSONObject Response)
    {
        try{
            // optBoolean gives false when status is missing or not a boolean, which leads to the
            // not-available message.
            final boolean status = Response.optBoolean("status");
            JSONArray order = Response.optJSONArray("DataAgentTree");
            // When status is true but DataAgentTree is absent, order is null, the loop throws, and
            // the catch shows that exception's message.
            if(status)
            {
                for(int i=0;i<order.length();i++)
                {
                    JSONObject obj = order.optJSONObject(i);
                    DLedger item = new DLedger();
                    // optString yields an empty string for any missing key, so a row then shows a
                    // blank field instead of failing.
                    item.setAgentId(obj.optString("AgentId"));
                    item.setAgentCode(obj.optString("AgentCode"));
                    item.setAgentName(obj.optString("AgentName"));
                    item.setDownlineCount(obj.optString("DownlineCount"));

                    resultlist.add(item);
                }

                // Rendering the whole accumulated list keeps the rows in the same order as
                // resultlist.
                setSubView(resultlist, layout);
            }
            else
                Util.showDialog(dthis,"Oops! Agent Tree Not Available");
        }
        catch(Exception e)
        {
            Util.showDialog(dthis,e.getMessage());
        }
    }
    /**
     * Holds one inflated row's four text views while setSubView binds them.
     */
    private class Holder
    {
        public TextView AgentId;
        public TextView AgentCode;
        public TextView AgentName;
        public TextView DownlineCount;
    }
}

/*
 * Shows the detail rows for one member and reference picked in Business_Activity. onCreate takes
 * the "ID" and "REF" intent extras. Once the window attaches, agentinfo posts them to
 * AppBusinessDetail.aspx through Volley. The success listener passes the JSON to parsing, which
 * builds a DLedger per DataBusinessDetail entry and has setSubView fill linear_payment with one
 * business_details_item view each. A failed request or a status that is not true is reported with
 * Util.showDialog, and the loading dialog is closed on either outcome.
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
import com.android.volley.Request;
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

public class Business_Details extends AppCompatActivity {

    private Context dthis;
    private LinearLayout layout;
    private ArrayList<DLedger> resultlist;
    private PrefrencesShared shared;
    private String TAG ="Business";
    private LayoutInflater inflater;
    private String installment,amount;
    private Bundle b;
    /**
     * Set in onCreate from the launching intent and read by agentinfo, so onCreate must run before
     * the request body is built. A null here puts no key into the JSON, since org.json removes a
     * key put with a null value.
     */
    private String mem_id,ref_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dthis = Business_Details.this;
        shared = new PrefrencesShared(dthis);
        layout = (LinearLayout) findViewById(R.id.linear_payment);
        resultlist = new ArrayList<>();

        // The status bar is coloured only on Lollipop and later, where setStatusBarColor exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window =getWindow();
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
        // getExtras is used without a check, so this screen relies on being started with extras,
        // as Business_Activity's row click does.
        b = getIntent().getExtras();
        mem_id = b.getString("ID");
        ref_id = b.getString("REF");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The request is sent only after the window attaches, by which point onCreate has read
        // mem_id and ref_id and found the container.
        agentinfo();
    }
    /**
     * Clears any earlier rows, then appends one business_details_item view per DLedger in list
     * order. Each view fills eleven TextViews. Unlike the list screen, these rows have no click
     * handling.
     */
    private void setSubView(final ArrayList<DLedger> list, LinearLayout layout) {

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layout.getChildCount() > 0)
            layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final DLedger gs = list.get(i);
            final Holder holder = new Holder();

            View childNames = inflater.inflate(R.layout.business_details_item, null);
            holder.membercode = (TextView) childNames.findViewById(R.id.membercode_tv);
            holder.membername = (TextView) childNames.findViewById(R.id.membername_tv);
            holder.plantype = (TextView) childNames.findViewById(R.id.plantype_tv);
            holder.plamt = (TextView) childNames.findViewById(R.id.plamt_tv);
            holder.InstAmount = (TextView) childNames.findViewById(R.id.InstAmount_tv);
            holder.maturityamount = (TextView) childNames.findViewById(R.id.maturityamount_tv);
            holder.mvy = (TextView) childNames.findViewById(R.id.mvy_tv);
            holder.mobile = (TextView) childNames.findViewById(R.id.mobile_tv);
            holder.duedate = (TextView) childNames.findViewById(R.id.duedate_tv);
            holder.Depositdate = (TextView) childNames.findViewById(R.id.Depositdate_tv);
            holder.Status = (TextView) childNames.findViewById(R.id.Status_tv);

            holder.membercode.setText(gs.getMembercode());
            holder.membername.setText(gs.getMembername());
            holder.plantype.setText(gs.getPlantype());
            holder.plamt.setText(gs.getPlamt());
            holder.InstAmount.setText(gs.getInstAmount());
            holder.maturityamount.setText(gs.getMaturityamount());
            holder.mvy.setText(gs.getMvy());
            holder.mobile.setText(gs.getMobile());
            holder.duedate.setText(gs.getDuedate());
            holder.Depositdate.setText(gs.getDepositdate());
            holder.Status.setText(gs.getStatus());
            layout.addView(childNames);
        }

    }

    /**
     * Per-row lookup of the eleven TextViews, used only while that row is being filled.
     */
    private class Holder {

        public TextView membercode,membername,plantype,plamt,InstAmount,maturityamount,mvy,mobile,duedate,Depositdate,Status;
    }
    /**
     * Builds the request body from the two ids carried in by the intent rather than from stored
     * preferences. It then queues a POST whose two callbacks both dismiss the loading dialog.
     */
    public void agentinfo() {
        String tag_string_req = "string_req";
        String url = getString(R.string.base_url) + "AppBusinessDetail.aspx";
        final ProgressDialog pDialog = ProgressDialog.show(dthis
                , "", "loading", true, true);
        JSONObject objJSON = new JSONObject();
        try {
            // The keys differ from the extras: the "ID" extra is sent as memberid and the "REF"
            // extra as refid.
            objJSON.put("memberid", mem_id);
            objJSON.put("refid", ref_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST,
                url, objJSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // parsing runs first, so any dialog it opens appears while the spinner is still
                // up; the spinner is closed right after.
                parsing(response);
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                pDialog.dismiss();
                // A lost connection has its own message; other errors get a general one.
                if (error instanceof NoConnectionError) {
                    Util.showDialog(dthis, "Please cheack your Internet Connection");
                } else {
                    Util.showDialog(dthis, "Something went wrong, please try again");
                    error.printStackTrace();
                }
            }
        });
        // Nothing is sent until the request joins AppController's queue, tagged "string_req".
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }


    /**
     * Uses the same status gate as the list screen, but reads the DataBusinessDetail array and no
     * totals. Rows are built only when status is true; a missing or false status shows one dialog
     * instead.
     */
    private void parsing(JSONObject Response) {
        try {
            boolean status = Response.optBoolean("status");
            JSONArray order = Response.optJSONArray("DataBusinessDetail");
            if (status) {
                // Example: a true status with a three-element array yields three DLedgers and
                // three rows, while an empty array leaves the container empty.
                for (int i = 0; i < order.length(); i++) {
                    JSONObject obj = order.optJSONObject(i);
                    DLedger item = new DLedger();
                    item.setMembercode(obj.optString("membercode"));
                    item.setMembername(obj.optString("membername"));
                    item.setPlantype(obj.optString("plantype"));
                    // The detail response names this field planamount, yet it is stored through
                    // setPlamt, so plamt_tv shows it just as the list screen shows plamt.
                    item.setPlamt(obj.optString("planamount"));
                    item.setInstAmount(obj.optString("InstAmount"));
                    item.setMaturityamount(obj.optString("maturityamount"));
                    item.setMvy(obj.optString("mvy"));
                    item.setMobile(obj.optString("mobile"));
                    item.setDuedate(obj.optString("duedate"));
                    item.setDepositdate(obj.optString("Depositdate"));
                    item.setStatus(obj.optString("Status"));
                    resultlist.add(item);
                }
                setSubView(resultlist, layout);
            } else {
                Util.showDialog(dthis, "Oops! Business Details Not Available");
            }

        } catch (Exception exception) {
            // Any exception from parsing or drawing, such as a true status with no array, is
            // reported only by its message in a dialog.
            Util.showDialog(dthis, exception.getMessage());
        }
    }
}

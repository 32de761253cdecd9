/*
 * Collects bank name, branch, account number and IFSC code and sends them, with the stored agent
 * ID and ref ID, to the AppUpdateBank endpoint. A tap on submit runs textValidation, and only when
 * no field is blank does bankdetailupdate post a JSON body through the shared Volley queue.
 * parsingbank handles the reply: on success, a confirmation dialog's OK button finishes the
 * activity; otherwise the server's msg is shown. A missing connection gets its own message, and
 * every other network error gets a general one.
 */
package com.zalnoto.justmoney;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalnoto.data.PrefrencesShared;
import com.zalnoto.utils.Util;

import org.json.JSONObject;

public class BankDetail_Activity extends AppCompatActivity implements View.OnClickListener {
    private EditText bank_name,branch_name,ac_no,ifsccode;
    private Button submit;
    private PrefrencesShared shared;
    /**
     * Filled from the edit texts each time bankdetailupdate runs, so they hold the last values
     * submitted.
     */
    private String  bankname,branchname,acno,ifsc_code;
    private Context dthis;
    private String TAG="Bank";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankdeatil_activity);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        dthis=this;
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        shared=new PrefrencesShared(this);
        bank_name=(EditText)findViewById(R.id.fbankname);
        branch_name=(EditText)findViewById(R.id.fbranchname);
        ac_no=(EditText)findViewById(R.id.facno);
        ifsccode=(EditText)findViewById(R.id.fifsccode);
        submit=(Button)findViewById(R.id.bank_submit);
        // The activity itself handles the click, and onClick dispatches by view ID.
        submit.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void bankdetailupdate()
    {
        String tag_string_req = "string_req";
        String url = getString(R.string.base_url) + "AppUpdateBank.aspx";
        // The values are sent untrimmed; validation trims only to test for emptiness, so
        // surrounding spaces go to the server as typed.
        bankname=bank_name.getText().toString();
        branchname=branch_name.getText().toString();
        acno=ac_no.getText().toString();
        ifsc_code=ifsccode.getText().toString();
        // The dialog is cancelable, but cancelling it does not stop the request.
        final ProgressDialog pDialog = ProgressDialog.show(this, "", "loading", true, true);
        JSONObject objJSON = new JSONObject();
        try {
            // Both IDs come from preferences and are sent as empty strings if they were never
            // stored.
            objJSON.put("agentid",shared.getPrefrenceString("A_ID"));
            objJSON.put("agrefid",shared.getPrefrenceString("A_RFID"));
            objJSON.put("BankName",bankname);
            objJSON.put("Branch",branchname);
            objJSON.put("ACNO",acno);
            objJSON.put("IFSC",ifsc_code);

        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest strReq = new JsonObjectRequest(Method.POST, url, objJSON,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // parsingbank catches its own exceptions, so the dialog is dismissed
                        // afterwards in every case.
                        parsingbank(response);
                        pDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                pDialog.dismiss();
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

        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
    private void parsingbank(JSONObject Response)
    {

        try{
            // A missing or non-boolean status counts as false, and optString then gives an empty
            // message if msg is absent too.
            final boolean status = Response.optBoolean("status");
            if(status)
            {
                final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setMessage("Bank Information Update Sucessfully");
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing happens only when OK is pressed, so the form stays open behind
                        // the dialog until then.
                        finish();
                    }
                });
                alertDialog.show();

            }
            else
                Util.showDialog(this, Response.optString("msg"));

        }
        catch(Exception e)
        {
            Util.showDialog(this,e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.bank_submit:
                // textValidation returns true when something is blank, so the request is sent only
                // when it returns false.
                if(!textValidation())
                    bankdetailupdate();
        }
    }
    /**
     * Checks all four fields without stopping at the first blank one, so every empty field shows
     * its error at once; for example, a filled bank name with the other three blank sets three
     * errors and returns true.
     */
    private Boolean textValidation()
    {
        Boolean isEmpty =false;
        if(bank_name.getText().toString().trim().length() < 1)
        {
            isEmpty = true;
            bank_name.setError("Please Enter Your Bank Name");
        }  if(branch_name.getText().toString().trim().length() < 1)
        {
            isEmpty = true;
            branch_name.setError("Please Enter Your Branch Name");
        }

        if(ac_no.getText().toString().trim().length() < 1)
        {
            isEmpty = true;
            ac_no.setError("Please Enter Your Account No.");
        }
        // A value of only spaces trims to length 0 and counts as empty.
        if(ifsccode.getText().toString().trim().length() < 1)
        {
            isEmpty = true;
            ifsccode.setError("Please Enter Your IFSC Code");
        }
        return isEmpty;
    }
}

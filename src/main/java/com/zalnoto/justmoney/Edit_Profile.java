/*
 * Lets the agent edit profile details and send them to the server. onCreate binds the form fields
 * and reads the agent id from preferences. onAttachedToWindow then prefills the form from the
 * launching intent's extras. A tap on the update button copies the field texts into the *_val
 * fields, and editprofile reads those fields to build a JSON POST. parsing checks the reply's
 * status, and on success shows a confirmation whose OK button finishes the activity. The *_val
 * fields carry data between these steps, so onClick must refresh them before editprofile runs.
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalnoto.data.PrefrencesShared;
import com.zalnoto.utils.Util;

import org.json.JSONObject;

public class Edit_Profile extends AppCompatActivity implements View.OnClickListener{
    private PrefrencesShared shared;
    private Context dthis;
    private Button submit;
    /**
     * These fields first hold the intent extras, then the edited texts that editprofile
     * serialises.
     */
    private String name_val,fname_val,mobile_val,add_val,dob_val,panno_val,email_val,id,age_val,sex_val;
    private EditText fname,email,mobile,address,dob,panno,name,age,sex;
    private Bundle b;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dthis = this;
        shared = new PrefrencesShared(dthis);

        // API 21+ only: the translucent flag must be cleared and the bar-backgrounds flag set for
        // setStatusBarColor to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar arrow acts as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        name = (EditText) findViewById(R.id.feed_name_ed);
        fname = (EditText) findViewById(R.id.feed_fname);
        email = (EditText) findViewById(R.id.feed_email);
        mobile = (EditText) findViewById(R.id.feed_mobile);
        address = (EditText) findViewById(R.id.feed_address);
        dob = (EditText) findViewById(R.id.feed_dob);
        panno = (EditText) findViewById(R.id.feed_panno);
        sex = (EditText) findViewById(R.id.feed_sex);
        age = (EditText) findViewById(R.id.feed_age);

        submit = (Button) findViewById(R.id.update_btn);
        // Read once here from preferences. editprofile reads A_ID from preferences again on its
        // own.
        id = shared.getPrefrenceString("A_ID");

        submit.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        b = getIntent().getExtras();
        name_val = b.getString("Name");
        fname_val = b.getString("Fname");
        mobile_val = b.getString("Mobile");
        add_val = b.getString("Address");
        dob_val = b.getString("Dob");
        sex_val = b.getString("Sex");
        panno_val = b.getString("Panno");

        name.setText(name_val);
        fname.setText(fname_val);
        mobile.setText(mobile_val);
        address.setText(add_val);
        dob.setText(dob_val);
        panno.setText(panno_val);
        sex.setText(sex_val);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_btn:
                fname_val = fname.getText().toString();
                email_val = email.getText().toString();
                mobile_val = mobile.getText().toString();
                add_val = address.getText().toString();
                dob_val = dob.getText().toString();
                sex_val = sex.getText().toString();
                age_val =  age.getText().toString();
                panno_val = panno.getText().toString();
                editprofile();
                break;
        }
    }

    /**
     * POSTs agentid, Father, Correspondaddr, DOB, Age, Gender, mobile, panno and Email to base_url
     * + AppUpdateprofile.aspx under the queue tag "string_req". Every value except agentid is the
     * text copied in onClick, so a field left empty is sent as an empty string. The progress
     * dialog is cancelable and is dismissed by either callback.
     */
    public void editprofile() {
        final String tag_string_req = "string_req";
        String url = getString(R.string.base_url)+"AppUpdateprofile.aspx";
        final ProgressDialog pDialog = ProgressDialog.show(dthis,"", "loading", true, true);
        JSONObject objJSON = new JSONObject();
        try{
            objJSON.put("agentid",shared.getPrefrenceString("A_ID"));
            objJSON.put("Father",fname_val);
            objJSON.put("Correspondaddr",add_val);
            objJSON.put("DOB",dob_val);
            objJSON.put("Age",age_val);
            objJSON.put("Gender",sex_val);
            objJSON.put("mobile",mobile_val);
            objJSON.put("panno",panno_val);
            objJSON.put("Email",email_val);
        }catch(Exception e){
            e.printStackTrace();
        }
        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, url, objJSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parsing happens before the progress dialog is dismissed, so its result dialog
                // appears over or right after it.
                parsing(response);
                pDialog.dismiss();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                pDialog.dismiss();
                // A NoConnectionError gets a connectivity hint. Timeouts, server errors and parse
                // errors get the generic message plus a stack trace.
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
     * A true status shows a dialog whose OK button calls finish, returning to the previous screen.
     * A false or missing status leaves the form open with its contents and shows a failure
     * message, so the user can edit and tap update again.
     */
    private void parsing(JSONObject Response) {
        try {
            boolean status = Response.optBoolean("status");
            if (status) {
                AlertDialog alertDialog = new AlertDialog.Builder(dthis).create();
                alertDialog.setMessage("Your Profile Update Sucessfully");
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.show();
            } else {
                Util.showDialog(dthis, "Oops!Your Profile not Updated");
            }
        }catch(Exception e){
            Util.showDialog(dthis, e.getMessage());
        }
    }
}

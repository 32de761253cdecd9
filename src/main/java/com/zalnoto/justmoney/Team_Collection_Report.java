/*
 * Lets an agent pick a from date and a to date, sends them with the stored agent id to the team
 * collection report endpoint, and lists one inflated row per returned agent. onCreate binds the
 * views and the submit handler, and onAttachedToWindow adds the two date pickers. onClick checks
 * both fields, copies them into from and to, then calls agentinfo. The Volley response goes to
 * parsing, which rebuilds resultlist and hands it to setSubView to redraw the linear_payment
 * container. The fields from, to, resultlist and layout carry state between these steps.
 */
package com.zalnoto.justmoney;

import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Team_Collection_Report extends AppCompatActivity implements View.OnClickListener {

	private String TAG = "Agent";
	private Context dthis;
	private PrefrencesShared shared;
	/**
	 * Dates sent to the server. onClick copies them from the two fields only after the check
	 * passes, so they keep the dd/MM/yyyy text that the pickers write.
	 */
	private String from, to;
	private EditText editText1, editText2;
	private Button submit;

	/**
	 * date writes into myCalendar and editText1, and date1 writes into calendar and editText2.
	 * Each picker keeps its own calendar, so the two dates stay independent.
	 */
	private DatePickerDialog.OnDateSetListener date, date1;
	private Calendar myCalendar;
	private Calendar calendar;

	private LayoutInflater inflater;
	private LinearLayout layout;
	/**
	 * Rows of the last successful report. Each success clears and refills it, so a false-status or
	 * failed response leaves the previous rows on screen.
	 */
	private ArrayList<DLedger> resultlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_collection_report);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		dthis = this;

		shared = new PrefrencesShared(dthis);
		layout = (LinearLayout) findViewById(R.id.linear_payment);
		resultlist = new ArrayList<DLedger>();

		// Setting the status bar colour needs API 21; older devices keep their default bar.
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

		editText1 = (EditText) findViewById(R.id.editText1);
		editText2 = (EditText) findViewById(R.id.editText2);
		submit = (Button) findViewById(R.id.submit_btn);

		// The activity itself handles the button; onClick checks the fields before it sends
		// anything.
		submit.setOnClickListener(this);
	}

	@Override
	public void onAttachedToWindow() {

		super.onAttachedToWindow();
		// Both calendars start at the current date, which is where each picker opens until the
		// user picks a date.
		myCalendar = Calendar.getInstance();
		calendar = Calendar.getInstance();

		date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel();
			}

		};
		date1 = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel1();
			}

		};
		// Each dialog opens on the date last stored in its calendar, so reopening a picker shows
		// the previous pick.
		editText1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(dthis, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

			}
		});
		editText2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(dthis, date1, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

			}
		});

	}

	private void updateLabel() {

		// DatePicker months are zero-based like Calendar.MONTH, so a monthOfYear of 2 is stored as
		// it is and formats as 03 here.
		String myFormat = "dd/MM/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		editText1.setText(sdf.format(myCalendar.getTime()));
	}

	private void updateLabel1() {

		String myFormat = "dd/MM/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		editText2.setText(sdf.format(calendar.getTime()));
	}

	/**
	 * Returns true when either field is blank after trimming, so true means the form is not ready.
	 * Both fields are always checked, so each blank one gets its own error.
	 */
	private Boolean textValidation() {

		Boolean isEmpty = false;

		if (editText1.getText().toString().trim().length() < 1) {
			isEmpty = true;
			editText1.setError("Please Enter From Date");
		}
		if (editText2.getText().toString().trim().length() < 1) {
			isEmpty = true;
			editText2.setError("Please Enter To Date");
		}
		return isEmpty;
	}

	/**
	 * Replaces the container's children with one team_collection_item row per list entry, in list
	 * order. An empty list leaves the container empty.
	 */
	private void setSubView(ArrayList<DLedger> list, LinearLayout layout) {

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (layout.getChildCount() > 0)
			layout.removeAllViews();

		for (int i = 0; i < list.size(); i++) {
			DLedger gs = list.get(i);
			Holder holder = new Holder();
			// The row is inflated without a parent, so only the addView call below attaches it.
			View childNames = inflater.inflate(R.layout.team_collection_item, null);

			holder.AgentID = (TextView) childNames.findViewById(R.id.Agentid_tv);
			holder.AgentCode = (TextView) childNames.findViewById(R.id.AgentCode_tv);
			holder.AgentName = (TextView) childNames.findViewById(R.id.AgentName_tv);
			holder.introducercodes = (TextView) childNames.findViewById(R.id.introducercode_tv);
			holder.totalcollection = (TextView) childNames.findViewById(R.id.tcollection_tv);
			holder.selfcollection = (TextView) childNames.findViewById(R.id.scollection_tv);
			holder.dds = (TextView) childNames.findViewById(R.id.ddsmonth_tv);
			holder.jfd4 = (TextView) childNames.findViewById(R.id.jfd_tv);
			holder.jrd1 = (TextView) childNames.findViewById(R.id.jrd1_tv);
			holder.jrd2 = (TextView) childNames.findViewById(R.id.jrd2_tv);
			holder.jrd3 = (TextView) childNames.findViewById(R.id.jrd3_tv);
			holder.jrd5 = (TextView) childNames.findViewById(R.id.jrd5_tv);

			holder.AgentID.setText(gs.getAgentId());
			holder.AgentCode.setText(gs.getAgentCode());
			holder.AgentName.setText(gs.getAgentName());
			holder.introducercodes.setText(gs.getIntroducercode());
			holder.totalcollection.setText(gs.getTotalcoll());
			holder.selfcollection.setText(gs.getSelfcoll());
			holder.dds.setText(gs.getDds());
			holder.jfd4.setText(gs.getJfd4());
			holder.jrd1.setText(gs.getJrd1());
			holder.jrd2.setText(gs.getJrd2());
			holder.jrd3.setText(gs.getJrd3());
			holder.jrd5.setText(gs.getJrd5());
			layout.addView(childNames);
		}
	}

	/**
	 * Groups the twelve TextViews of one row. A new Holder is made per row during binding and is
	 * not kept afterwards.
	 */
	private class Holder {
		public TextView AgentID, AgentCode, AgentName, introducercodes, totalcollection, selfcollection, dds, jfd4, jrd1, jrd2, jrd3, jrd5;
	}

	public void agentinfo() {
		// Tag used to cancel the request
		String tag_string_req = "string_req";
		String url = getString(R.string.base_url) + "AppTeamCollectionReport.aspx";

		// The spinner is indeterminate and cancelable, and both the success listener and the error
		// listener dismiss it.
		final ProgressDialog pDialog = ProgressDialog.show(dthis, "", "loading", true, true);

		// JSONObject to add parameter
		JSONObject objJSON = new JSONObject();

		try {
			// agentid comes from the A_ID preference; onClick sets from and to before it calls
			// this method.
			objJSON.put("agentid", shared.getPrefrenceString("A_ID"));
			objJSON.put("FromDate", from);
			objJSON.put("ToDate", to);

		} catch (Exception e) {
			e.printStackTrace();
		}

		JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, url, objJSON, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject Response) {
				// parsing runs before dismiss, so the spinner stays up while the rows are
				// inflated.
				parsing(Response);
				pDialog.dismiss();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("TAG", "Error: " + error.getMessage());
				pDialog.dismiss();
				// Connection failures have their own message. Timeouts and server errors get a
				// general one.
				if (error instanceof NoConnectionError) {
					Util.showDialog(dthis, "Please cheack your Internet Connection");
				} else {
					Util.showDialog(dthis, "Something went wrong, please try again");
					error.printStackTrace();
				}
			}
		});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	/**
	 * Reads status and the DataTeamCollection array. optBoolean yields false when status is
	 * missing, which leads to the not-available dialog. Each array element becomes a DLedger whose
	 * twelve string fields come from the matching JSON keys, and optString gives an empty string
	 * for a missing key. Any exception raised while reading, including one from an absent array,
	 * ends in a dialog showing its message.
	 */
	private void parsing(JSONObject Response) {

		try {

			boolean status = Response.optBoolean("status");
			JSONArray order = Response.optJSONArray("DataTeamCollection");
			if (status) {
				// Show only the rows of the current report
				resultlist.clear();
				for (int i = 0; i < order.length(); i++) {
					JSONObject obj = order.optJSONObject(i);
					DLedger item = new DLedger();
					item.setAgentId(obj.optString("AgentId"));
					item.setAgentCode(obj.optString("AgentCode"));
					item.setAgentName(obj.optString("AgentName"));
					item.setIntroducercode(obj.optString("IntroducerCode"));
					item.setTotalcoll(obj.optString("TotalCollection"));
					item.setSelfcoll(obj.optString("SelfCollection"));
					item.setDds(obj.optString("DDS6Month180Day"));
					item.setJfd4(obj.optString("JFD4Year"));
					item.setJrd1(obj.optString("JRD1Year"));
					item.setJrd2(obj.optString("JRD2Year"));
					item.setJrd3(obj.optString("JRD3Year"));
					item.setJrd5(obj.optString("JRD5Year"));
					resultlist.add(item);
				}
				setSubView(resultlist, layout);

			} else {
				Util.showDialog(dthis, "Oops! Team Collection Not Available");
			}

		} catch (Exception e) {
			Util.showDialog(dthis, e.getMessage());

		}

	}

	@Override
	public void onClick(View v) {

		// Only submit_btn is handled; the request is sent only when textValidation reports no
		// blank field.
		switch (v.getId()) {


			case R.id.submit_btn:
				if (!textValidation()) {
					from = editText1.getText().toString();
					to = editText2.getText().toString();

					agentinfo();
				}
		}
	}
}

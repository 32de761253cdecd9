/*
 * Holds one row of data as mutable fields that callers fill through setters and read through
 * getters; no value is checked or converted on the way in or out. Different screens use different
 * subsets: the agent tree screen fills only AgentId, AgentCode, AgentName and DownlineCount, and
 * the video grid reads only Video_url. Every field other than Photo_id is a String, so counts,
 * codes and other values arrive and leave as unparsed text. A field that was never set reads back
 * as null, and Photo_id reads back as 0.
 */
package com.zalnoto.data;

public class DLedger {
	
	/**
	 * Filled from the DownlineCount JSON value by the agent tree screen and shown there as text,
	 * never parsed as a number.
	 */
	private String DownlineCount;
	/**
	 * Read by the grid adapter, which loads it into a WebView and passes it on to WebViewVideo.
	 */
	private String Video_url;
	private String Photo_url;
	private String Image_name;
	private String Photo_des;
	/**
	 * AgentName, AgentCode and AgentId are filled together with DownlineCount when agent tree
	 * entries are parsed, each with an empty string when the JSON key is missing.
	 */
	private String AgentName;
	private String AgentCode;
	private String AgentId;
	private String rank;
	private String introducercode;
	private String CSCCode;
	private String FName;
	private String jrd5;
	private String jrd3;
	private String jrd2;
	private String jrd1;
	private String jfd4;
	private String dds;
	private String selfcoll;
	private String totalcoll;
	private String view;
	private String plamt;
	private String plantype;
	private String jdate;
	private String membername;
	private String membercode;
	private String memid;
	private String refid;
	private String Status;
	private String Depositdate;
	private String duedate;
	private String mobile;
	private String mvy;
	private String maturityamount;
	private String InstAmount;

	/**
	 * The only primitive field, so an unset value reads as 0 rather than null.
	 */
	private int Photo_id;
	
	/**
	 * Returns null when the setter was never called, and the grid adapter passes the value
	 * straight to WebView.loadUrl.
	 */
	public String getVideo_url() {
		return Video_url;
	}

	public void setVideo_url(String video_url) {
		Video_url = video_url;
	}

	public String getPhoto_url() {
		return Photo_url;
	}

	public void setPhoto_url(String photo_url) {
		Photo_url = photo_url;
	}

	public String getImage_name() {
		return Image_name;
	}

	public void setImage_name(String image_name) {
		Image_name = image_name;
	}

	public String getPhoto_des() {
		return Photo_des;
	}

	public void setPhoto_des(String photo_des) {
		Photo_des = photo_des;
	}

	public int getPhoto_id() {
		return Photo_id;
	}

	/**
	 * Stores the value as given; no range is enforced.
	 */
	public void setPhoto_id(int photo_id) {
		Photo_id = photo_id;
	}

	public String getInstAmount() {
		return InstAmount;
	}

	public void setInstAmount(String instAmount) {
		InstAmount = instAmount;
	}

	public String getMaturityamount() {
		return maturityamount;
	}

	public void setMaturityamount(String maturityamount) {
		this.maturityamount = maturityamount;
	}

	public String getMvy() {
		return mvy;
	}

	public void setMvy(String mvy) {
		this.mvy = mvy;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDuedate() {
		return duedate;
	}

	public void setDuedate(String duedate) {
		this.duedate = duedate;
	}

	public String getDepositdate() {
		return Depositdate;
	}

	public void setDepositdate(String depositdate) {
		Depositdate = depositdate;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getRefid() {
		return refid;
	}

	public void setRefid(String refid) {
		this.refid = refid;
	}

	public String getMemid() {
		return memid;
	}

	public void setMemid(String memid) {
		this.memid = memid;
	}

	public String getMembercode() {
		return membercode;
	}

	public void setMembercode(String membercode) {
		this.membercode = membercode;
	}

	public String getMembername() {
		return membername;
	}

	public void setMembername(String membername) {
		this.membername = membername;
	}

	public String getJdate() {
		return jdate;
	}

	public void setJdate(String jdate) {
		this.jdate = jdate;
	}

	public String getPlantype() {
		return plantype;
	}

	public void setPlantype(String plantype) {
		this.plantype = plantype;
	}

	public String getPlamt() {
		return plamt;
	}

	public void setPlamt(String plamt) {
		this.plamt = plamt;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getTotalcoll() {
		return totalcoll;
	}

	public void setTotalcoll(String totalcoll) {
		this.totalcoll = totalcoll;
	}

	public String getSelfcoll() {
		return selfcoll;
	}

	public void setSelfcoll(String selfcoll) {
		this.selfcoll = selfcoll;
	}

	public String getDds() {
		return dds;
	}

	public void setDds(String dds) {
		this.dds = dds;
	}

	public String getJfd4() {
		return jfd4;
	}

	public void setJfd4(String jfd4) {
		this.jfd4 = jfd4;
	}

	public String getJrd1() {
		return jrd1;
	}

	public void setJrd1(String jrd1) {
		this.jrd1 = jrd1;
	}

	public String getJrd2() {
		return jrd2;
	}

	public void setJrd2(String jrd2) {
		this.jrd2 = jrd2;
	}

	public String getJrd3() {
		return jrd3;
	}

	public void setJrd3(String jrd3) {
		this.jrd3 = jrd3;
	}

	public String getJrd5() {
		return jrd5;
	}

	public void setJrd5(String jrd5) {
		this.jrd5 = jrd5;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String FName) {
		this.FName = FName;
	}

	public String getCSCCode() {
		return CSCCode;
	}

	public void setCSCCode(String CSCCode) {
		this.CSCCode = CSCCode;
	}

	public String getIntroducercode() {
		return introducercode;
	}

	public void setIntroducercode(String introducercode) {
		this.introducercode = introducercode;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	/**
	 * Bound directly into a row's TextView by the agent tree screen, with no formatting.
	 */
	public String getAgentId() {
		return AgentId;
	}

	public void setAgentId(String agentId) {
		AgentId = agentId;
	}

	public String getAgentCode() {
		return AgentCode;
	}

	public void setAgentCode(String agentCode) {
		AgentCode = agentCode;
	}

	public String getAgentName() {
		return AgentName;
	}

	public void setAgentName(String agentName) {
		AgentName = agentName;
	}

	/**
	 * Kept as a String, so the agent tree screen shows it exactly as it was received from the
	 * server.
	 */
	public String getDownlineCount() {
		return DownlineCount;
	}

	/**
	 * Any text is accepted here, including an empty string, and it is stored unchanged.
	 */
	public void setDownlineCount(String downlineCount) {
		DownlineCount = downlineCount;
	}
}

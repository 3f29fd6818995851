/*
 * Holds one job card's details as plain String fields, each reached through its own getter and
 * setter pair. No constructor is declared, so a new instance starts with every field null and
 * callers fill it field by field through the setters. Nothing is validated, parsed or converted:
 * counts, percentages, dates and flags are stored exactly as given and read back unchanged.
 * Several near-identical names, such as description and discription or jobcardid and Jobcardidno,
 * are distinct fields with separate accessors.
 */
package garrifen.com.android.jobcard;

/**
 * Neither equals nor hashCode is overridden, so two instances holding the same values are still
 * unequal under equals.
 */
public class jobcardModel {
	
	
	/**
	 * Fields have package access, so classes in this package can read or assign them directly and
	 * bypass the accessors; each stays null until set.
	 */
	String jobcardid,status,jobcardname,description,jobcardissue,jobcardtype,jobcardnumber,ordernumber,helpdesknumber,dateofcall,referencenumber;
	/**
	 * id, JobCardNo and jobcardid on the line above are three separate values; setting one leaves
	 * the others unchanged.
	 */
	String id,jobcardstatus,timestamp,priority,issuedate,assignemail,JobCardNo,rejectedby,attachment_name,attachment_data,approvedby;
	/**
	 * Quantities such as itemhours, percentcompleted and expectedmanhours are kept as text, so a
	 * value like "12.5" is stored as given and any number parsing is left to callers.
	 */
	String supplier,site1,site2,site3,vehicleid,teamlead,team,assignto,itemname,itemprogress,itemhours,percentcompleted,expectedmanhours;
	/**
	 * attachment is separate from attachment_name and attachment_data, and email is separate from
	 * assignemail.
	 */
	String stockitem,stockno,stockused,attachment,availability,approvebytype,orgid,email,assignotherorg;
	
	/**
	 * discription here and description above are different fields, read by getDiscription and
	 * getDescription respectively.
	 */
	String  planedstartdate,planedenddate,discription,project,createdby,customer,userid,lastupdateddate,lastupdatedby,lastupdateusertype,assignusertype;
	/**
	 * Assigndby and Jobcardidno begin with a capital letter, which lets their setters assign the
	 * lowercase parameter without using this.
	 */
	String needfingeprintto,Assigndby,persondays,persondaystocomplete,daystocomplete,staffnumber,created_by_id,Jobcardidno,jobcardtickitno,group;
	String scan1,scan2;
	
	

	public String getScan1() {return scan1;}
	public void setScan1(String scan1) {this.scan1 = scan1;}
	public String getScan2() {return scan2;}
	public void setScan2(String scan2) {this.scan2 = scan2;}
	
/**
 * The group accessors use an all-lowercase get and set prefix, unlike the other pairs in this
 * class.
 */
public String getgroup()
{
	return group;
}
public void setgroup(String group)
{
	this.group=group;
}

public String getJobCardNo() {
	return JobCardNo;
}
/**
 * The argument, though named group, is written to JobCardNo; the group field keeps its value.
 */
public void setJobCardNo(String group) {
	this.JobCardNo=group;
}

public String getRejectedby() {
	return rejectedby;
}
public void setRejectedby(String rejectedby)
{
	this.rejectedby=rejectedby;
}
public String getAttachment_name() {
	return attachment_name;
}
public void setAttachment_name(String attachment_name) {
	this.attachment_name = attachment_name;
}
public String getAttachment_data() {
	return attachment_data;
}
public void setAttachment_data(String attachment_data) {
	this.attachment_data = attachment_data;
}
public String getApprovebytype() {
	return approvebytype;
}
public void setApprovebytype(String approvebytype) {
	this.approvebytype = approvebytype;
}
/**
 * Its setter, setAssigndby, sits further down after setDaystocomplete.
 */
public String getAssigndby() {
	return Assigndby;
}

public String getIssuedate() {
	return issuedate;
}
public void setIssuedate(String issuedate) {
	this.issuedate = issuedate;
}
/**
 * persondays, persondaystocomplete and daystocomplete are three independent text values; none is
 * computed from another.
 */
public String getPersondays() {
	return persondays;
}
public void setPersondays(String persondays) {
	this.persondays = persondays;
}
public String getPersondaystocomplete() {
	return persondaystocomplete;
}
public void setPersondaystocomplete(String persondaystocomplete) {
	this.persondaystocomplete = persondaystocomplete;
}
public String getStaffnumber() {
	return staffnumber;
}
public void setStaffnumber(String staffnumber) {
	this.staffnumber = staffnumber;
}
public String getDaystocomplete() {
	return daystocomplete;
}
public void setDaystocomplete(String daystocomplete) {
	this.daystocomplete = daystocomplete;
}
/**
 * Assigns the field directly by name; the case difference from the parameter keeps the two apart.
 */
public void setAssigndby(String assigndby) {
	Assigndby = assigndby;
}
public String getCreated_by_id() {
	return created_by_id;
}
public String getJobcardidno() {
	return Jobcardidno;
}
public void setJobcardidno(String jobcardidno) {
	Jobcardidno = jobcardidno;
}
public String getJobcardtickitno() {
	return jobcardtickitno;
}
public void setJobcardtickitno(String jobcardtickitno) {
	this.jobcardtickitno = jobcardtickitno;
}
/**
 * Setter for created_by_id, placed apart from its getter; created_by_id is a different field from
 * createdby.
 */
public void setCreated_by_id(String created_by_id) {
	this.created_by_id = created_by_id;
}

public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getTimestamp() {
	return timestamp;
}
public void setTimestamp(String timestamp) {
	this.timestamp = timestamp;
}
public String getAssignemail() {
	return assignemail;
}
public void setAssignemail(String assignemail) {
	this.assignemail = assignemail;
}
public String getJobcardid() {
	return jobcardid;
}
public void setJobcardid(String jobcardid) {
	this.jobcardid = jobcardid;
}
public String getJobcardname() {
	return jobcardname;
}
public void setJobcardname(String jobcardname) {
	this.jobcardname = jobcardname;
}
public String getDescription() {
	return description;
}
public void setDescription(String description) {
	this.description = description;
}
public String getJobcardissue() {
	return jobcardissue;
}
public void setJobcardissue(String jobcardissue) {
	this.jobcardissue = jobcardissue;
}
public String getJobcardtype() {
	return jobcardtype;
}
public void setJobcardtype(String jobcardtype) {
	this.jobcardtype = jobcardtype;
}
public String getJobcardnumber() {
	return jobcardnumber;
}
public void setJobcardnumber(String jobcardnumber) {
	this.jobcardnumber = jobcardnumber;
}
public String getOrdernumber() {
	return ordernumber;
}
public void setOrdernumber(String ordernumber) {
	this.ordernumber = ordernumber;
}
public String getHelpdesknumber() {
	return helpdesknumber;
}
public void setHelpdesknumber(String helpdesknumber) {
	this.helpdesknumber = helpdesknumber;
}
public String getDateofcall() {
	return dateofcall;
}
public void setDateofcall(String dateofcall) {
	this.dateofcall = dateofcall;
}
public String getReferencenumber() {
	return referencenumber;
}
public void setReferencenumber(String referencenumber) {
	this.referencenumber = referencenumber;
}
public String getPriority() {
	return priority;
}
public void setPriority(String priority) {
	this.priority = priority;
}
public String getSite1() {
	return site1;
}
public void setSite1(String site1) {
	this.site1 = site1;
}
public String getSite2() {
	return site2;
}
public void setSite2(String site2) {
	this.site2 = site2;
}
public String getSite3() {
	return site3;
}
public void setSite3(String site3) {
	this.site3 = site3;
}
public String getSupplier() {
	return supplier;
}
public void setSupplier(String supplier) {
	this.supplier = supplier;
}
public String getVehicleid() {
	return vehicleid;
}
public void setVehicleid(String vehicleid) {
	this.vehicleid = vehicleid;
}
public String getTeamlead() {
	return teamlead;
}
public void setTeamlead(String teamlead) {
	this.teamlead = teamlead;
}
public String getTeam() {
	return team;
}
public void setTeam(String team) {
	this.team = team;
}
public String getAssignto() {
	return assignto;
}
public void setAssignto(String assignto) {
	this.assignto = assignto;
}
public String getItemname() {
	return itemname;
}
public void setItemname(String itemname) {
	this.itemname = itemname;
}
public String getItemprogress() {
	return itemprogress;
}
public void setItemprogress(String itemprogress) {
	this.itemprogress = itemprogress;
}
public String getItemhours() {
	return itemhours;
}
public void setItemhours(String itemhours) {
	this.itemhours = itemhours;
}
/**
 * Returns the stored text unchanged, for example "45" stays "45", or null if never set; no range
 * is enforced here.
 */
public String getPercentcompleted() {
	return percentcompleted;
}
public void setPercentcompleted(String percentcompleted) {
	this.percentcompleted = percentcompleted;
}
public String getExpectedmanhours() {
	return expectedmanhours;
}
public void setExpectedmanhours(String expectedmanhours) {
	this.expectedmanhours = expectedmanhours;
}
public String getStockitem() {
	return stockitem;
}
public void setStockitem(String stockitem) {
	this.stockitem = stockitem;
}
public String getStockno() {
	return stockno;
}
public void setStockno(String stockno) {
	this.stockno = stockno;
}
public String getStockused() {
	return stockused;
}
public void setStockused(String stockused) {
	this.stockused = stockused;
}
public String getAttachment() {
	return attachment;
}
public void setAttachment(String attachment) {
	this.attachment = attachment;
}
public String getAvailability() {
	return availability;
}
public void setAvailability(String availability) {
	this.availability = availability;
}
public String getApprovedby() {
	return approvedby;
}
public void setApprovedby(String approvedby) {
	this.approvedby = approvedby;
}
public String getProject() {
	return project;
}
public void setProject(String project) {
	this.project = project;
}
public String getNeedfingeprintto() {
	return needfingeprintto;
}
public void setNeedfingeprintto(String needfingeprintto) {
	this.needfingeprintto = needfingeprintto;
}
/**
 * status and jobcardstatus are stored separately; setting one does not change the other.
 */
public String getStatus() {
	return status;
}
/**
 * Any value, including null or an empty string, overwrites the previous one, as with every setter
 * here.
 */
public void setStatus(String status) {
	this.status = status;
}
public String getUserid() {
	return userid;
}
public void setUserid(String userid) {
	this.userid = userid;
}
public String getJobcardstatus() {
	return jobcardstatus;
}
public void setJobcardstatus(String jobcardstatus) {
	this.jobcardstatus = jobcardstatus;
}
public String getDiscription() {
	return discription;
}
public void setDiscription(String discription) {
	this.discription = discription;
}
/**
 * Planned dates are plain strings, so no date format and no start-before-end order is checked.
 */
public String getPlanedstartdate() {
	return planedstartdate;
}
public void setPlanedstartdate(String planedstartdate) {
	this.planedstartdate = planedstartdate;
}
public String getPlanedenddate() {
	return planedenddate;
}
public void setPlanedenddate(String planedenddate) {
	this.planedenddate = planedenddate;
}
public String getCreatedby() {
	return createdby;
}
public void setCreatedby(String createdby) {
	this.createdby = createdby;
}
public String getCustomer() {
	return customer;
}
public void setCustomer(String customer) {
	this.customer = customer;
}
/**
 * lastupdateddate, lastupdatedby and lastupdateusertype are set independently; the model does not
 * stamp them when other setters run.
 */
public String getLastupdateddate() {
	return lastupdateddate;
}
public void setLastupdateddate(String lastupdateddate) {
	this.lastupdateddate = lastupdateddate;
}
public String getLastupdatedby() {
	return lastupdatedby;
}
public void setLastupdatedby(String lastupdatedby) {
	this.lastupdatedby = lastupdatedby;
}
public String getLastupdateusertype() {
	return lastupdateusertype;
}
public void setLastupdateusertype(String lastupdateusertype) {
	this.lastupdateusertype = lastupdateusertype;
}
public String getAssignusertype() {
	return assignusertype;
}
public void setAssignusertype(String assignusertype) {
	this.assignusertype = assignusertype;
}
public String getEmail() {
	return email;
}

public void setEmail(String email) {
	this.email = email;
}
public String getOrgid() {
	return orgid;
}
public void setOrgid(String orgid) {
	this.orgid = orgid;
}
/**
 * assignotherorg, like the other fields, is read back as exactly the string last set.
 */
public String getAssignotherorg() {
	return assignotherorg;
}
public void setAssignotherorg(String assignotherorg) {
	this.assignotherorg = assignotherorg;
}

}

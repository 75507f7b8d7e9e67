/*
 * Carries one log entry from the job code to Logger. Fields are set through setters and read back
 * through getters. Logger prints the message text and adds the source id, additional infos and
 * advance details only when each one is not null.
 */
package routines;

/**
 * One message for the job's logger: the text with its type, life cycle, source and details.
 */
public class Log_Message {
	private String message;
	private Integer messageType;
	private Integer lifeCycleId;
	private Integer sourceId;
	private String additionalInfos;
	/**
	 * Logger prints this after the rest of the entry on a new line, so it can hold text that spans
	 * several lines.
	 */
	private String advanceDetails;

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMessageType(Integer messageType) {
		this.messageType = messageType;
	}
	public void setLifeCycleId(Integer lifeCycleId) {
		this.lifeCycleId = lifeCycleId;
	}
	public Integer getSourceId() {
		return sourceId;
	}
	public void setSourceId(Integer sourceId) {
		this.sourceId = sourceId;
	}
	public String getAdditionalInfos() {
		return additionalInfos;
	}
	public void setAdditionalInfos(String additionalInfos) {
		this.additionalInfos = additionalInfos;
	}
	public String getAdvanceDetails() {
		return advanceDetails;
	}
	public void setAdvanceDetails(String advanceDetails) {
		this.advanceDetails = advanceDetails;
	}
}

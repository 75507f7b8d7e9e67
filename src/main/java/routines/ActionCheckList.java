/*
 * Collects checklist options grouped by list code and turns each group into a hand-built JSON
 * string for one of three template/value slot pairs. Callers add options with addOptionList, set
 * the action fields, then call populateChecklistData. That method walks mapListCodes and runs the
 * private prepare methods, which nest items, notes and default notes into one JSON object per list
 * code. The login id and action date are read while the JSON is built, so both must be set before
 * populateChecklistData runs. Each run also draws fresh random UUIDs, so repeated runs give
 * different ids.
 */
package routines;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ActionCheckList {
	private String procType;
	private Long procNum;
	private Long actionNum;
	private Date actionDate;
	private String loginId;
	/**
	 * The template/value pairs have no setters: populateChecklistData fills them starting with
	 * slot 1, and a slot stays null when fewer list codes are present.
	 */
	private String checklistTemplate1;
	private String checklistValue1;
	private String checklistTemplate2;
	private String checklistValue2;
	private String checklistTemplate3;
	private String checklistValue3;
	/**
	 * Keyed by converted list code; each inner map goes from option number to option text, and
	 * that text becomes the note content.
	 */
	private Map<String, Map<String, String>> mapListCodes = new HashMap<>();
	
	public Map<String, Map<String, String>> getMapListCodes() {
		return mapListCodes;
	}
	/**
	 * Both the lookup and the store use the converted code, so "ABC" and "OL_ABC" land in the same
	 * group. Adding the same option number twice keeps only the last text.
	 */
	public void addOptionList(String listCode, String optionNumber, String optionText) {
		Map<String, String> option = mapListCodes.get(getConvertedOptionListCode(listCode));
		if(option == null) {
			option = new HashMap<>();			
		}
		option.put(optionNumber, optionText);
		
		mapListCodes.put(getConvertedOptionListCode(listCode), option);
	}
	public String getChecklistTemplate1() {
		return checklistTemplate1;
	}
	public String getChecklistValue1() {
		return checklistValue1;
	}
	public String getChecklistTemplate2() {
		return checklistTemplate2;
	}
	public String getChecklistValue2() {
		return checklistValue2;
	}
	public String getChecklistTemplate3() {
		return checklistTemplate3;
	}
	public String getChecklistValue3() {
		return checklistValue3;
	}
	public String getProcType() {
		return procType;
	}
	public void setProcType(String procType) {
		this.procType = procType;
	}
	public Long getProcNum() {
		return procNum;
	}
	public void setProcNum(Long procNum) {
		this.procNum = procNum;
	}
	public Long getActionNum() {
		return actionNum;
	}
	public void setActionNum(Long actionNum) {
		this.actionNum = actionNum;
	}
	public Date getActionDate() {
		return actionDate;
	}
	public void setActionDate(Date actionDate) {
		this.actionDate = actionDate;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public void populateChecklistData() {
		// HashMap key order is not insertion order, so which list code lands in slot 1, 2 or 3
		// follows the map's iteration order.
		Set<String> listCodes = mapListCodes.keySet();
		int chkListCount = 1;
		for (String listCode : listCodes) {
			Map<String, String> option = mapListCodes.get(listCode);
			String checklistDataValue = prepareJsonValue(listCode, option);
			// Only the first three codes are stored; a fourth or later code is still turned into
			// JSON, then dropped because no slot matches its count.
			if(chkListCount == 1) {
				checklistTemplate1 = listCode;
				checklistValue1 = checklistDataValue;
			}else if(chkListCount == 2) {
				checklistTemplate2 = listCode;
				checklistValue2 = checklistDataValue;
			}else if(chkListCount == 3) {
				checklistTemplate3 = listCode;
				checklistValue3 = checklistDataValue;
			}
			chkListCount++;
		}
	}
	
	/**
	 * Adds the quotes without escaping; only note content is escaped before it gets here, and a
	 * null value prints as null inside the quotes.
	 */
	private String wrapDoubleQuote(String value) {
		return new StringBuilder("\"").append(value).append("\"").toString();
	}
	/**
	 * For code OL_ABC the result has the shape
	 * {"id":"OL_ABC_response_id","items":{...},"templateId":"OL_ABC","history": []}. The commas
	 * between the four parts are added here, not by the parts.
	 */
	private String prepareJsonValue(String listCode, Map<String, String> option) {
		StringBuffer buf = new StringBuffer();
		buf.append("{");
		
		buf.append(new StringBuilder(wrapDoubleQuote("id")).append(":").toString());
		buf.append(wrapDoubleQuote(new StringBuilder(String.valueOf(listCode)).append("_response_id").toString()));
		
		buf.append(",");
		
		buf.append( prepareItemsNode(listCode, option) );
		
		buf.append(",");
		
		buf.append(new StringBuilder(wrapDoubleQuote("templateId")).append(":").toString());
		buf.append(wrapDoubleQuote(listCode));		
		
		buf.append(",");
		
		buf.append( emptyHistoryTag() );
		
		buf.append("}");
		return buf.toString();
	}
	private String emptyHistoryTag() {
		return new StringBuilder(wrapDoubleQuote("history")).append(": []").toString();
	}
	/**
	 * A comma follows each entry while count is below the map size, so with three options entries
	 * 1 and 2 get one and entry 3 gets none. Entries follow the inner HashMap's order.
	 */
	private StringBuffer prepareItemsNode(String listCode, Map<String, String> option) {
		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuilder(wrapDoubleQuote("items")).append(":").toString());
		buf.append("{");
		
		int count = 1;
		for (String optionId : option.keySet()) {
			buf.append( prepareOptionChildrenNode(optionId, option.get(optionId)) );
			if(option.size() > count) {
				buf.append(",");
			}
			count++;
		}
		buf.append("}");
		return buf;
	}
	/**
	 * Each option becomes a key holding a new UUID id, its notes, empty placeholders, and reviewed
	 * set to the string "true" rather than a boolean.
	 */
	private StringBuffer prepareOptionChildrenNode(String optionId, String optionNotes) {
		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuilder(wrapDoubleQuote(optionId)).append(":").toString());
		buf.append("{");
		
		buf.append(new StringBuilder(wrapDoubleQuote("id")).append(":").toString());
		buf.append(wrapDoubleQuote(UUID.randomUUID().toString()));
		
		buf.append(",");
		buf.append( prepareNotesNode(optionNotes) );
		
		buf.append(",");
		buf.append(new StringBuilder(wrapDoubleQuote("placeholders")).append(":{}").toString());
		
		buf.append(",");
		buf.append(new StringBuilder(wrapDoubleQuote("reviewed")).append(":").append(wrapDoubleQuote("true")).toString());
		
		buf.append("}");		
		return buf;
	}
	private StringBuffer prepareNotesNode(String optionNotes) {
		StringBuffer buf = new StringBuffer();
		// One UUID serves both as the notes object's id and as the parentId of its single comment,
		// which links the comment to its notes.
		String nodeId = UUID.randomUUID().toString();
		buf.append(new StringBuilder(wrapDoubleQuote("notes")).append(":").toString());
		buf.append("{");		
		buf.append(new StringBuilder(wrapDoubleQuote("allComments")).append(":[]").toString());
		buf.append(",");
		buf.append( prepareDefaultValueNote("comment") );
		buf.append(",");
		// Null or empty text gives an empty comments array; any other text gives exactly one
		// comment, authored by the login id and dated with the action date.
		if(optionNotes != null && !optionNotes.equals("")) {
			buf.append(new StringBuilder(wrapDoubleQuote("comments")).append(":").toString());
			buf.append("[");
			{
				buf.append("{");
				
				buf.append(new StringBuilder(wrapDoubleQuote("parentId")).append(":").toString());
				buf.append(wrapDoubleQuote(nodeId));
				
				buf.append(",");
				buf.append(new StringBuilder(wrapDoubleQuote("author")).append(":").toString());
				buf.append(wrapDoubleQuote(getLoginId()));
				
				buf.append(",");
				buf.append(new StringBuilder(wrapDoubleQuote("content")).append(":").toString());
				// Backslashes must be doubled before quotes, line breaks and tabs are escaped. In the
				// other order, the backslash added in front of each would itself be doubled.
				buf.append(wrapDoubleQuote(optionNotes.replace("\\", "\\\\").replaceAll("\"", "\\\\\"")
						.replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t")));
				
				buf.append(",");
				buf.append(new StringBuilder(wrapDoubleQuote("date")).append(":").toString());
				buf.append(wrapDoubleQuote(getFormattedActionDate()));
				
				buf.append(",");
				buf.append(new StringBuilder(wrapDoubleQuote("id")).append(":").toString());
				buf.append(wrapDoubleQuote(UUID.randomUUID().toString()));
				
				buf.append(",");
				buf.append( emptyHistoryTag() );
				
				buf.append("}");
			}
			buf.append("]");
		}else {
			buf.append(new StringBuilder(wrapDoubleQuote("comments")).append(":[]").toString());
		}
		
		buf.append(",");
		buf.append(new StringBuilder(wrapDoubleQuote("id")).append(":").toString());
		buf.append(wrapDoubleQuote(nodeId));
		
		buf.append(",");
		buf.append( prepareDefaultValueNote("legalBackground") );
		
		buf.append(",");
		buf.append( prepareDefaultValueNote("overcomeAction") );
		
		buf.append("}");
		return buf;
	}
	/**
	 * Builds the placeholder note used for comment, legalBackground and overcomeAction: empty
	 * content, the action date, its own fresh UUID and an empty history.
	 */
	private StringBuffer prepareDefaultValueNote(String forNode) {
		StringBuffer buf = new StringBuffer();
		
		buf.append(new StringBuilder(wrapDoubleQuote(forNode)).append(":").toString());
		buf.append("{");
		
		buf.append(new StringBuilder(wrapDoubleQuote("content")).append(":").append("\"\"").toString());
		
		buf.append(",");
		buf.append(new StringBuilder(wrapDoubleQuote("date")).append(":").toString());
		buf.append(wrapDoubleQuote(getFormattedActionDate()));
		
		buf.append(",");
		buf.append(new StringBuilder(wrapDoubleQuote("id")).append(":").toString());
		buf.append(wrapDoubleQuote(UUID.randomUUID().toString()));
		
		buf.append(",");
		buf.append( emptyHistoryTag() );
		
		buf.append("}");
		return buf;
	}
	/**
	 * A new formatter is made on each call. Month names and the AM/PM marker follow the default
	 * locale, and a null actionDate makes format throw.
	 */
	private String getFormattedActionDate() {
		SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa");
		return format.format(actionDate);
	}
	
	// Codes longer than five characters are taken as already converted
	static public String getConvertedOptionListCode(String listCode) {
		// "12345" has five characters and becomes "OL_12345"; that result is eight characters
		// long, so a second pass returns it unchanged. A null code throws here.
		return (listCode.length() > 5) ? listCode : new StringBuilder("OL_").append(listCode).toString() ;
	}	
}

/*
 * Holds static helpers for a data migration job. They map old configuration parameter names and
 * values to new ones, pick a user document code from indicator flags, and build SQL that finds
 * child rows whose foreign key has no parent row. They also format validation and constraint
 * reports and send them to a logger. Static state carries results between calls: validation rows
 * and a message build up until prepareLog reads them, violations gather until logFkviolation
 * reports and clears them, and the country maps stay empty until populateCountryCodeMap fills
 * them.
 */
package routines;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Logger;

public class IpasMigration {

	public static boolean isValidationFailed;
	
	/**
	 * These three codes are the only values madridConvertParamValue produces on its own; any other
	 * value is returned as it came in.
	 */
	private static final String MADRID_PROCESSING_MANUAL = "M";
	private static final String MADRID_PROCESSING_SEMI_AUTOMATIC = "S";
	private static final String MADRID_PROCESSING_AUTOMATIC = "A";
	
	
	

	/**
	 * Rows added by addValidationMessage(Map) stay here across calls until resetValidationLog;
	 * prepareLog takes its column order from the first row's key set.
	 */
	private static final List<Map<String, String>> lstValidationLog = new ArrayList<Map<String, String>>();
	/**
	 * Keyed by the full lowercased violation message text, so rows with the same constraint,
	 * tables and columns share one list; logFkviolation empties it after reporting.
	 */
	private static final Map<String, List<String>> dataReferenceViolationMessageMap = new HashMap<String, List<String>>();
	
	/**
	 * Maps a country code to its converted code; a value of "KEEP" means the code stays as it is.
	 */
	private static final Map<String, String> countryCodeMap = new HashMap<String, String>();
	/**
	 * Reverse of countryCodeMap, without the entries whose value is "KEEP".
	 */
	private static final Map<String, String> st3CodeMap = new HashMap<String, String>();

	/**
	 * Holds only the latest text passed to addValidationMessage(String); it stays null until the
	 * first call, so prepareLog would then begin with "null".
	 */
	private static String validationMessage = null;
	
	/**
	 * These flags start false, and setJobsToExecute only ever sets them to true, so flags set by
	 * an earlier call stay set.
	 */
	public static boolean goAheadJobInitialization = false;
	public static boolean goAheadJobConfiguration = false;
	public static boolean goAheadJobCommon = false;
	public static boolean goAheadJobTrademark = false;
	public static boolean goAheadJobPatentDesign = false;
	public static boolean goAheadJobBlob = false;
	public static boolean goAheadJobDataVerification = false;
	public static boolean goAheadJobUpdateNewFunctionality = false;
	public static boolean goAheadJobOptionList = false;

	/**
	 * Builds a new set on every call, so each checkIfMadridParameter call rebuilds the full list;
	 * names are compared with exact case, including the mixed Madrid2_ and Madrid_ prefixes.
	 */
	private static Set<String> initMadridConfig(){
		 Set<String> madridConfigurationParam = new HashSet<String>();
		 
			madridConfigurationParam.add("Execute_Special_Action_For_BIRTH_Without_User_Document_Approval");
			// The lowercase "for" and "without" here must match the input exactly;
			// madridConvertParamName turns this exact name into its capitalised form.
			madridConfigurationParam.add("Execute_Special_Action_for_DEATH_without_Userdoc_approval");
			madridConfigurationParam.add("Mark_Reject_Status_Code_For_Subsequent_Madrid_BIRTH_EXN");
			
			madridConfigurationParam.add("Madrid2_LAW_CODE");
			madridConfigurationParam.add("Madrid2_APPL_TYP");
			madridConfigurationParam.add("Madrid_BIRTH_EXN_Implementation_Method");
			madridConfigurationParam.add("Madrid2_DOC_ORI");
			madridConfigurationParam.add("Madrid_Final_Status_BIRTH");
			madridConfigurationParam.add("Madrid_Final_Status_BIRTH_ENN");
			madridConfigurationParam.add("Madrid_Final_Status_BIRTH_EXN");
			madridConfigurationParam.add("Madrid_Final_Status_BIRTH_FUN");
			madridConfigurationParam.add("Madrid_Final_Status_BIRTH_OBN");
			madridConfigurationParam.add("Madrid_Final_Status_DEATH");
			madridConfigurationParam.add("Madrid_Final_Status_DEATH_CBNT");
			madridConfigurationParam.add("Madrid_Final_Status_DEATH_CPN");
			madridConfigurationParam.add("Madrid_Final_Status_DEATH_FUN");
			madridConfigurationParam.add("Madrid_Final_Status_DEATH_P2N");
			madridConfigurationParam.add("Madrid_Final_Status_DEATH_RAN");
			madridConfigurationParam.add("Madrid_Final_Status_DEATH_REN2");
			madridConfigurationParam.add("Madrid_Final_Status_DEATH_REN3");
			madridConfigurationParam.add("Madrid_Final_Status_DEATH_RNN");
			madridConfigurationParam.add("Madrid2_Language1");
			madridConfigurationParam.add("Madrid2_Language2");
			madridConfigurationParam.add("Madrid2_Language3");
			madridConfigurationParam.add("Madrid_Monitor_Url");
			madridConfigurationParam.add("Madrid_NEWNAME_Implementation_Method");
			madridConfigurationParam.add("Madrid_PROLONG_Implementation_Method");
			madridConfigurationParam.add("Madrid2_REPRESENTATIVE_TYP");
			madridConfigurationParam.add("Madrid_RESTRICT_Implementation_method");
			madridConfigurationParam.add("Madrid_Special_Action_BIRTH");
			madridConfigurationParam.add("Madrid_Special_Action_BIRTH_CPN");
			madridConfigurationParam.add("Madrid_Special_Action_BIRTH_ENN");
			madridConfigurationParam.add("Madrid_Special_Action_BIRTH_EXN");
			madridConfigurationParam.add("Madrid_Special_Action_BIRTH_FUN");
			madridConfigurationParam.add("Madrid_Special_Action_BIRTH_OBN");
			madridConfigurationParam.add("Madrid_Special_Action_DEATH");
			madridConfigurationParam.add("Madrid_Special_Action_DEATH_CBNT");
			madridConfigurationParam.add("Madrid_Special_Action_DEATH_CPN");
			madridConfigurationParam.add("Madrid_Special_Action_DEATH_FUN");
			madridConfigurationParam.add("Madrid_Special_Action_DEATH_P2N");
			madridConfigurationParam.add("Madrid_Special_Action_DEATH_RAN");
			madridConfigurationParam.add("Madrid_Special_Action_DEATH_REN2");
			madridConfigurationParam.add("Madrid_Special_Action_DEATH_REN3");
			madridConfigurationParam.add("Madrid_Special_Action_DEATH_RNN");
			madridConfigurationParam.add("Madrid2_UserdocType_CREATED");
			madridConfigurationParam.add("Madrid_UserdocType_NEWNAME");
			madridConfigurationParam.add("Madrid2_UserdocType_PAID");
			madridConfigurationParam.add("Madrid2_UserdocType_PROCESSED");
			madridConfigurationParam.add("Madrid2_UserdocType_PROLONG");
			madridConfigurationParam.add("Madrid2_UserdocType_RESTRICT");
			
			madridConfigurationParam.add("Madrid2_APPL_SUBTYP_Agreement");
			madridConfigurationParam.add("Madrid2_APPL_SUBTYP_ART9SEXIES");
			madridConfigurationParam.add("Madrid2_APPL_SUBTYP_Protocol");
			
			madridConfigurationParam.add("Madrid2_FinalStatus_Backlog_Registered");
			madridConfigurationParam.add("Madrid2_SpecialAction_Backlog_Registered");
			
			madridConfigurationParam.add("Madrid2_UserdocType_BIRTH");
			madridConfigurationParam.add("Madrid2_UserdocType_CORRECTION");
			madridConfigurationParam.add("Madrid2_UserdocType_DEATH");
			madridConfigurationParam.add("Madrid2_UserdocType_LICENCEBIRTH");
			madridConfigurationParam.add("Madrid2_UserdocType_LICENCENEWNAME");
			madridConfigurationParam.add("Madrid2_UserdocType_NEWBASE");
			madridConfigurationParam.add("Madrid2_UserdocType_NEWNAME");
			madridConfigurationParam.add("Madrid_notification_time_limit");
			
			// Madrid/OTF
			madridConfigurationParam.add("Madrid2_APPL_SUBTYP_Agreement2");
			madridConfigurationParam.add("Madrid2_APPL_SUBTYP_Protocol2");
			madridConfigurationParam.add("Madrid2_APPL_SUBTYP_ART9SEXIES2");
			
			// Madrid Registration
			madridConfigurationParam.add("Madrid_REGISTRATION_TYP");
			madridConfigurationParam.add("Madrid_REGISTRATION_SER");
			
			// Madrid MPC
			madridConfigurationParam.add("Madrid2_FILE_SEQ");
			madridConfigurationParam.add("Madrid2_FILE_TYP");
			
		 return madridConfigurationParam;
	 }
	

	/**
	 * Returns true if String parameter is listed in the parameter config list for the madrid implementation
	 * (From Madrid2_xx to Madrid_xx) 
	 * Parameters might be deleted, so the parameter name will remain the same.
	 * In the output file the madrid2 parameter will be transformed. The postfix will be the same
	 *
	 * @param  paramName  String in code list of ipros_2 (madrid 1) 
	 * @return      true if String exists in the parameter list for madrid	 */
	public static boolean checkIfMadridParameter(String paramName){
		 // HashSet lookup is case-sensitive, so "madrid2_LAW_CODE" gives false; a null name also
		 // gives false, since null is never added.
		 return initMadridConfig().contains(paramName);
	}
	
	
	
	/**
	 * Replaces Madrid2_xx to Madrid_xx.
	 * Parameters might be deleted, so the parameter name will remain the same.
	 * In the output file the madrid2 parameter will be transformed. The postfix will be the same
	 *
	 * @param  oldParamName  String in code list of ipros_2 (madrid 1) 
	 * @return      new parameter name for new code list in madrid 2 
	 */
	
	public static String madridConvertParamName(String oldParamName){
			
		// oldParamName must not be null, since startsWith is called on it; e.g. "Madrid2_LAW_CODE"
		// becomes "Madrid_LAW_CODE".
		if(oldParamName.startsWith("Madrid2_")){
			
			// replaceFirst takes a regular expression, but this pattern has no special characters,
			// and because startsWith matched, the first match is the leading prefix.
			return oldParamName.replaceFirst("Madrid2_", "Madrid_");
		}else if (oldParamName.equals("Execute_Special_Action_for_DEATH_without_Userdoc_approval")){
			return "Execute_Special_Action_For_DEATH_Without_Userdoc_Approval";
		}else{
			return oldParamName;
		}
		
	}
	
	

	/**
	 * Processing/Implementation method of Madrid has 3 values: manual, semi-automatic and automatic <br/>
	 * * 	0 => M (manual) 
	 * * 	1 => A (automatic) 
	 * * 	2 => S (semi-automatic) 
	 *
	 * @param  paramName  name of the parameter in the code list
	 * @param  originalValue  String in code list of ipros_2 (madrid 1) 
	 * @return      new parameter value for new code list in madrid 2 
	 */
	
	public static String madridConvertParamValue(String paramName, String originalValue){
		
		// Starts as the input, so any parameter or value not matched below is returned unchanged.
		String newValue = originalValue;
		
		// Returns null or empty values before the switch; past this point paramName must be
		// non-null, or the String switch throws NullPointerException.
		if (originalValue == null || "".equalsIgnoreCase(originalValue)){
			return newValue;
		}
		
		// String switch matches exact case, so the RESTRICT case must keep its lowercase "method"
		// spelling to match incoming names.
		switch(paramName){
		
		// regarding A/M - madrid1 used A/M - madrid2 uses A/M/S
		case "Madrid_BIRTH_EXN_Implementation_Method" :
			
			// A and M come back in their original case, so "a" stays "a"; F becomes A, P becomes
			// S, and any other value is kept.
			if (MADRID_PROCESSING_AUTOMATIC.equalsIgnoreCase(originalValue)){			
				newValue = originalValue;
			}
			else if (MADRID_PROCESSING_MANUAL.equalsIgnoreCase(originalValue)){
				newValue = originalValue;
			}	
			else if("F".equalsIgnoreCase(originalValue)){
				// old value if fully automated
				newValue = MADRID_PROCESSING_AUTOMATIC;
			}
			else if ("P".equalsIgnoreCase(originalValue)){
				newValue = MADRID_PROCESSING_SEMI_AUTOMATIC;
			}
			
			break;
			
		// Same A/M/F/P mapping as the BIRTH_EXN case.
		case "Madrid_NEWNAME_Implementation_Method" :

			if (MADRID_PROCESSING_AUTOMATIC.equalsIgnoreCase(originalValue)){			
				newValue = originalValue;
			}
			else if (MADRID_PROCESSING_MANUAL.equalsIgnoreCase(originalValue)){
				newValue = originalValue;
			}	
			else if("F".equalsIgnoreCase(originalValue)){
				// old value if fully automated
				newValue = MADRID_PROCESSING_AUTOMATIC;
			}
			else if ("P".equalsIgnoreCase(originalValue)){
				newValue = MADRID_PROCESSING_SEMI_AUTOMATIC;
			}
			
			break;
			
		// Same A/M/F/P mapping as the two cases above.
		case "Madrid_PROLONG_Implementation_Method" :
			
			if (MADRID_PROCESSING_AUTOMATIC.equalsIgnoreCase(originalValue)){			
				newValue = originalValue;
			}
			else if (MADRID_PROCESSING_MANUAL.equalsIgnoreCase(originalValue)){
				newValue = originalValue;
			}	
			else if("F".equalsIgnoreCase(originalValue)){
				// old value if fully automated
				newValue = MADRID_PROCESSING_AUTOMATIC;
			}
			else if ("P".equalsIgnoreCase(originalValue)){
				newValue = MADRID_PROCESSING_SEMI_AUTOMATIC;
			}			
			break;

			
		// regarding A, M & S - madrid2 has <br/> 0 => M (manual) 1 => A (automatic) 2 => S (semi-automatic)	
		case "Madrid_RESTRICT_Implementation_method" :
			
			// Numeric codes map as 0 to M, 1 to A and 2 to S; any other value, even "M", is
			// returned unchanged.
			if ("0".equalsIgnoreCase(originalValue)){
				newValue = MADRID_PROCESSING_MANUAL;
			}
			else if ("1".equalsIgnoreCase(originalValue)){
				newValue = MADRID_PROCESSING_AUTOMATIC;
			}
			else if ("2".equalsIgnoreCase(originalValue)){
				newValue = MADRID_PROCESSING_SEMI_AUTOMATIC;
			}
			break;
			
		}
		
		return newValue;

	}
	
	/**
	 * evaluateUserdocCode = UDCOR, UDCOW, UDCRP, UDREN, UDGEN. Finally - If nothing else UDGEN<br/>
	 * UDGEN becomes UDDOC when all counts are 0 and IND_AFFECT_FILE is N
	 *
	 * @param  indOwner=IND_OWNER      "S" ==> owner is changed
	 * @param  indRepr=IND_REP         "S" ==> representative is changed
	 * @param  indRenewal=IND_RENEWAL  "S" ==> renewal is performed
	 * @param  indAffectFile=IND_AFFECT_FILE only evaluated for the UDDOC rule
	 * @param  affectFileCount condition for evaluation of UDDOC user docu type
	 * @param  withFileProcCount condition for evaluation of UDDOC user docu type
	 * @param  withUDProcCount condition for evaluation of UDDOC user docu type
	 * @return      [ UDCOR, UDCOW, UDCRP, UDREN, UDGEN, UDDOC] 
	 */
	public static String evaluateUserdocCode (
			String indOwner, String indRepr, String indRenewal, String indAffectFile,
			long affectFileCount, long withFileProcCount, long withUDProcCount){
		
		// Checked in order: all three "N" or all three null gives UDGEN, then owner and
		// representative both "S" gives UDCOR, owner only gives UDCOW, representative only gives
		// UDCRP, then renewal "S" gives UDREN, else UDGEN. E.g. (null, null, "S") fails the
		// all-null test, passes neither "S" check, and yields UDREN; ("N", "N", null) mixes values
		// and falls through to UDGEN.
		String firstEvaluation = (("N".equals(indOwner) && "N".equals(indRepr) && "N".equals(indRenewal))
									|| ((indOwner==null && indRepr==null && indRenewal==null))) ?							
								"UDGEN" :  
								("S".equals(indOwner) && "S".equals(indRepr)) ?
									"UDCOR" : 
									( "S".equals(indOwner) && !"S".equals(indRepr) ) ?
											"UDCOW" : 
											( !"S".equals(indOwner) && "S".equals(indRepr) ) ?
													"UDCRP" :
													( "S".equals(indRenewal) ) ?
														"UDREN" :
														"UDGEN";
		
		// UDDOC special rule
		if ("UDGEN".equals(firstEvaluation)){
			// UDDOC needs all three counts at zero and indAffectFile exactly "N"; a null
			// indAffectFile keeps UDGEN.
			if (affectFileCount == 0
					&& withFileProcCount == 0
					&& withUDProcCount == 0
					&& "N".equals(indAffectFile)){
				firstEvaluation = "UDDOC";
			}
		}
		
		return firstEvaluation;
	}
	
	
	/**
	 * Looks up the logger by variable name for the current lifecycle job; one class, matched by
	 * full name ignoring case, gets "loggerTest" and every other class gets "logger". The lookup
	 * result must be a Logger or the cast throws ClassCastException.
	 */
	public static Logger getLogger(Class clazz){
		String varName =  "logger";

		if ("bizlogic.sqlgenentityhpberr.HpbErrTestObjTypeAddContext".equalsIgnoreCase(clazz.getName())){
			varName = "loggerTest";
		}
		
		return (Logger) LogManager.getInstance().getByVarName1(varName, AbstractAppManager.CURRENTYCLE_JOB);
	}
	
	
	/**
	 * Level 1 or below clears details, infos and source id and sets no message type; level 2 sets
	 * type 1 and the lifecycle id, then clears details and source id; level 3 and above set type
	 * and lifecycle and leave the other fields untouched.
	 */
	public static void logIt(Class clazz, String messageText, int requiredLogLevel, int additionalDetailLevel){
		
		Logger logger = getLogger(clazz);
		Log_Message msg = new Log_Message();
		
		if (additionalDetailLevel <= 1){
			msg.setAdvanceDetails(null);
			msg.setAdditionalInfos(null);
			msg.setSourceId(null);
		}else{
			Integer msgType =1;
			msg.setMessageType(msgType);
			msg.setLifeCycleId(AbstractAppManager.CURRENTYCLE_JOB);
			
			if (additionalDetailLevel == 2){
				msg.setAdvanceDetails(null);
				msg.setSourceId(null);
			}
		}
		msg.setMessage(messageText);
		logger.log(clazz.getSimpleName(), requiredLogLevel, msg);
		
	}
	
	
	/**
	 * Always attaches the source id and info code, and uses the full prepareLog report as advance
	 * details unless the level is 2, which drops it again. prepareLog does not clear the rows, so
	 * each call repeats them until resetValidationLog runs.
	 */
	public static void logIt(Class clazz, String messageText, int requiredLogLevel, int additionalDetailLevel,
			int sourceId, String infoCode){
		
		Logger logger = getLogger(clazz);
		Integer msgType =1;

		Log_Message msg = new Log_Message();
		msg.setMessageType(msgType);
		msg.setLifeCycleId(AbstractAppManager.CURRENTYCLE_JOB);
	
		msg.setSourceId(sourceId);
		msg.setAdditionalInfos(infoCode);
		
		msg.setAdvanceDetails(prepareLog());
		
		if (additionalDetailLevel == 2){
			msg.setAdvanceDetails(null);
		}
		msg.setMessage(messageText);
		logger.log(clazz.getSimpleName(), requiredLogLevel, msg);
		
	}
	
	
	/**
	 * Names of fewer than 7 characters are only prefixed, e.g. "UDGEN" gives "#UDGEN"; longer ones
	 * drop the first character and keep the next five, e.g. "ABCDEFGH" gives "#BCDEF". A null code
	 * throws NullPointerException.
	 */
	public static String convertedUserDocTypeName(String currentUserDocTypeCode){
		return currentUserDocTypeCode.length() < 7 ? 
				 "#"+currentUserDocTypeCode :
				 "#"+currentUserDocTypeCode.substring(1, 6);
	}
	
	
	/**
	 * Replaces the stored text rather than adding to it, so only the last message reaches
	 * prepareLog.
	 */
	public static void addValidationMessage(String validationMessageTxt){
		validationMessage =  validationMessageTxt;
	}
	public static String getValidationMessage(){
		return validationMessage;
	}
	
	/**
	 * Stores the caller's map itself, so later changes to that map show up in the report.
	 */
	public static void addValidationMessage(Map<String,String> validationMessage){
		lstValidationLog.add(validationMessage);
	}
	 
	/**
	 * <p><b>Prepare log details </b><p>
	 *
	 * @return the validation message followed by the failed rows <br/>
	 */
	public static String prepareLog(){
		// Writes the header once from the first row's keys, then one line per row with each value
		// looked up by those keys and ended by ";". A key missing from a later row prints "null".
		// E.g. rows {id=1,name=x} and {id=2,name=y} give header "id;name;" and lines "1;x;" and
		// "2;y;", depending on key iteration order.
		StringBuffer strBufRow = new StringBuffer();
		String header = "";
		boolean firstRow = true;
		
		if (lstValidationLog != null && !lstValidationLog.isEmpty()){
			Set<String> keySet = lstValidationLog.get(0).keySet();
			for(Map<String,String> map : lstValidationLog){
				StringBuffer strBufCol = new StringBuffer();
				for(String key: keySet){
					if (firstRow){
						header += key+ ";";
					}
					strBufCol.append(map.get(key)).append(";");
				}
				strBufRow.append(strBufCol).append("\n");
				firstRow = false;
			}
		}
		
		// With no rows the report shows count 0, an empty header line and the separator line.
		return validationMessage  + " Failed Row Count: " + 
				(lstValidationLog != null ? lstValidationLog.size() : "0") + "\n" +
				header + "\n" +
				"--------------------------" +"\n" +
				strBufRow.toString();
	}
	/**
	 * Clears only the rows; the text from addValidationMessage(String) stays for the next report.
	 */
	public static void resetValidationLog(){
		lstValidationLog.clear();
	}

	
	/**
	 * <p><b> If job option passed if "0" , then set flag to true for all</b><p>
	 * <p><b> If job option passed any jobs like "a","b" etc , then set flag to true for a,b</b><p>
	 *  
	 * a: goAheadJobInitialization = true
	 * b: goAheadJobConfiguration = true
	 * c: goAheadJobCommon = true
	 * d: goAheadJobTrademark = true
	 * e: goAheadJobPatentDesign = true
	 * f: goAheadJobBlob = true
	 * g: goAheadJobOptionList = true
	 * h: goAheadJobUpdateNewFunctionality = true
	 * i: goAheadJobDataVerification = true
	 * 
	 * 
	 * 
	 * @param String option <br/>
	 */
	public static void setJobsToExecute(String option){
		// Each letter a to i is matched anywhere in the string and ignoring case, and "0" turns on
		// every flag; e.g. "aD" sets initialization and trademark. Other characters are ignored,
		// and null or empty input changes nothing.
		if (option!= null && !option.equals("")){
			if (option.contains("0") || option.toLowerCase().contains("a")){
				goAheadJobInitialization = true;
			}
			if (option.contains("0") || option.toLowerCase().contains("b")){
				goAheadJobConfiguration = true;
			}
			if (option.contains("0") || option.toLowerCase().contains("c")){
				goAheadJobCommon = true;
			}
			if (option.contains("0") || option.toLowerCase().contains("d")){
				goAheadJobTrademark = true;
			}
			if (option.contains("0") || option.toLowerCase().contains("e")){
				goAheadJobPatentDesign = true;
			}
			if (option.contains("0") || option.toLowerCase().contains("f")){
				goAheadJobBlob = true;
			}
			if (option.contains("0") || option.toLowerCase().contains("g")){
				goAheadJobOptionList = true;
			}
			if (option.contains("0") || option.toLowerCase().contains("h")){
				goAheadJobUpdateNewFunctionality = true;
			}
			
			if (option.contains("0") || option.toLowerCase().contains("i")){
				goAheadJobDataVerification = true;
			}
		}
	}
	
	
	/**
	 * Builds a query that returns distinct foreign-table rows whose key columns are all non-null
	 * but have no matching primary row. Column lists are split on ";" and paired by position, so
	 * pkColumn needs at least as many entries as fkColumn. E.g. tables A and B, fk "x;y", pk "p;q"
	 * give keyval t1.x|| '-' ||t1.y, keyvalname 'x-y', and a not-exists subquery joining t1.x=t2.p
	 * and t1.y=t2.q.
	 */
	public static String prepareFkCheckQuery(String foreignTable, String primaryTable, 
			String fkColumn, String pkColumn, String constraintName){
		String FK_TABLE_ALIAS = "t1";
		String PR_TABLE_ALIAS = "t2";
		
		StringBuffer selQuery = new StringBuffer();
		
		selQuery.append("select distinct ");
		
		
		StringBuffer fkCols = new StringBuffer();
		StringBuffer fkColSel = new StringBuffer();
		StringBuffer fkColName = new StringBuffer();
		StringBuffer prCols = new StringBuffer();
		
		StringBuffer notNullClause = new StringBuffer();
		StringBuffer joinClause = new StringBuffer();
		
		String[] primaryColAry = pkColumn.split(";");
		String[] refColAry = fkColumn.split(";");
		for(int i=0; i< refColAry.length; i++){
			// fkCols is empty only before the first column, so separators go in front of every
			// column but the first.
			if (fkCols.toString() != null && !fkCols.toString().equals("")){
				fkCols.append(",");
				fkColSel.append("|| '-' ||");
				fkColName.append("-");
				
				prCols.append(",");
				notNullClause.append(" and ");
				joinClause.append(" and ");
			}
			
			
			notNullClause.append(FK_TABLE_ALIAS + "." + refColAry[i]);
			notNullClause.append(" is not null ");
			
			fkCols.append(FK_TABLE_ALIAS + "." + refColAry[i]);
			fkColSel.append(FK_TABLE_ALIAS + "." + refColAry[i]);
			fkColName.append(refColAry[i]);
			prCols.append(PR_TABLE_ALIAS + "." + primaryColAry[i]);
			joinClause.append(" "+FK_TABLE_ALIAS+"."+refColAry[i]+"=" + PR_TABLE_ALIAS +"."+primaryColAry[i]); 	
			
		}
		
		
		
		selQuery.append(fkColSel);
		selQuery.append(" as keyval ");
    	selQuery.append(", '"+fkColName.toString()+"' as keyvalname ");
    	selQuery.append(", '"+foreignTable+"' as foreigntable ");
    	selQuery.append(", '"+primaryTable+"' as primarytable ");
    	selQuery.append(", '"+constraintName+"' as constraintname ");
    	
		selQuery.append(" from ");
		selQuery.append(foreignTable).append(" "+FK_TABLE_ALIAS+"");
		selQuery.append(" where ");
		selQuery.append(notNullClause);
		selQuery.append(" and not exists (");
		selQuery.append(" select ");
		selQuery.append(prCols);
		selQuery.append(" from ");
		selQuery.append(primaryTable).append(" "+PR_TABLE_ALIAS+"");
		selQuery.append(" where ");
		selQuery.append(joinClause);
		selQuery.append(" ) ");


		return selQuery.toString();
	}
	
	
	public static void addDataViolationMessage(String keyval, String keyvalName, String foreignTable,
		String primaryTable, String constraintName){
		
		// Null or empty key values are skipped; constraintName, foreignTable, primaryTable and
		// keyvalName must then be non-null because they are lowercased.
		if (keyval != null && !keyval.equals("")){
			String messageKey = "Constraint violated: " + constraintName.toLowerCase() + " on table "
				+ foreignTable.toLowerCase() + " referring table  " + primaryTable.toLowerCase()
				+ " for below data" + " \n (" + keyvalName.toLowerCase() + ")";
			
			List<String> lstViolatedRows = dataReferenceViolationMessageMap.get(messageKey);
			
			// Starts a new list for a message not yet seen; otherwise it appends to the stored
			// list and puts the same list back. Duplicate key values are kept.
			if (lstViolatedRows == null || lstViolatedRows.isEmpty()){
				lstViolatedRows = new ArrayList<String>();
			}
			lstViolatedRows.add(keyval);
			
			dataReferenceViolationMessageMap.put(messageKey, lstViolatedRows);
		}
		
	}
	

	/**
	 * Writes one line per violating key value, prefixed by its message, with a blank line after
	 * each group. The count is the number of distinct messages, not rows, and groups follow
	 * HashMap order, not insertion order. Logs at level 1 with no extra details, then clears the
	 * map so the next check starts empty.
	 */
	public static void logFkviolation(Class clazz){
		// prepare log
		StringBuffer strBufRow = new StringBuffer();
		String header = "";
		if (!dataReferenceViolationMessageMap.isEmpty()){
			Set<String> keySet = dataReferenceViolationMessageMap.keySet();
			Iterator<String> iterKeySet = keySet.iterator();
			while (iterKeySet.hasNext()){
				String messageKey = iterKeySet.next();
				List<String> lstViolatedRows = dataReferenceViolationMessageMap.get(messageKey);
				StringBuffer strBufCol = new StringBuffer();
				if (lstViolatedRows != null && !lstViolatedRows.isEmpty()){
					Iterator<String> iterValue = lstViolatedRows.iterator();
					while (iterValue.hasNext()){
						String keyVal = iterValue.next();
						strBufCol.append(messageKey).append(": ")
							.append("\t ").append(keyVal).append("\n");
					}
				}
				strBufRow.append(strBufCol).append("\n");
			}
		}
		// This local hides the static field, so the shared validation message is left unchanged.
		String validationMessage = "All FK constraints are checked.";
		String validationReport = validationMessage + " Failed Constraint Count: " + 
				(dataReferenceViolationMessageMap != null ? dataReferenceViolationMessageMap.size() : "0") + "\n" +
				header + "\n" +
				"--------------------------" +"\n" +
				strBufRow.toString();
	
		logIt(clazz, validationReport, 1, 1);
		dataReferenceViolationMessageMap.clear();
	}
	
	
	
	
	public static void testContext(){
	}
	
	
	
	
	/**
	 * Wraps each comma-separated part in single quotes without trimming, e.g. "a,b" gives
	 * "'a','b'" and "a, b" gives "'a',' b'"; null or empty input gives "".
	 */
	public static String getQuottedString (String srcString){
		StringBuffer retStr = new StringBuffer();
		if (srcString != null && !srcString.equalsIgnoreCase(""))
		{
			String[] strAry = srcString.split(",");
			for (String part : strAry){
				if (retStr.length() > 0){
					retStr.append(",");
				}
				retStr.append("'").append(part).append("'");
			}
		}
		
		return retStr.toString();
	}
	
	
	/**
	 * Returns null until populateCountryCodeMap has run or when the code has no entry.
	 */
	public static String getSt3CodeForCountry(String countryCode){
		return countryCodeMap.get(countryCode);
	}
	
	/**
	 * Returns null for unknown codes and for codes whose country entry was "KEEP".
	 */
	public static String getCountryCodeForSt3(String st3Code){
		return st3CodeMap.get(st3Code);
	}
	
	/**
	 * Expects groups like "AA^BBB,CC^KEEP": AA maps to BBB both ways, while CC maps to KEEP only
	 * forward. The "^" is escaped because split takes a regular expression, and each group must
	 * contain it or codes[1] throws. It runs only while countryCodeMap is empty, so later calls
	 * are ignored, and a repeated code overwrites the earlier one.
	 */
	public static void populateCountryCodeMap(String contextString){
		if (contextString != null && !contextString.equals("") && countryCodeMap.isEmpty()){
			String[] countryGroups = contextString.split(",");
			
			for (String group : countryGroups) {
				String[] codes = group.trim().split("\\^");
				// update country code map for country code
				countryCodeMap.put(codes[0].trim(), codes[1].trim());
				if (!codes[1].trim().equalsIgnoreCase("KEEP")){
					st3CodeMap.put(codes[1].trim(), codes[0].trim());
				}
			}
		}
	}
	
	public static String convertCountryIndicator (String indValue){
		// Only "X", ignoring case and surrounding spaces, becomes "S"; anything else, including
		// null, gives null.
		if (indValue != null && indValue.trim().equalsIgnoreCase("X")){
			return "S";
		}
		return null;
	}
	
	
	public static String evaluateCountryCode (String countryCode){
		// Unmapped codes and codes mapped to "KEEP" come back unchanged; only null input returns
		// null.
		if (countryCode != null){
			String transCntryCode =  countryCodeMap.get(countryCode);
			if (transCntryCode != null && !transCntryCode.equalsIgnoreCase("KEEP")){
				return transCntryCode;
			}else{
				return countryCode;
			}
		}
		return null;
	}
	
	
	
	public static String changeContextPathOfInit(String contextPath){
		
		// add "/" in the beginning if not present
		if (contextPath != null && !contextPath.startsWith("/")){
			contextPath = "/" + contextPath;
		}

		// drop the duplicated leading "/"
		if (contextPath != null && contextPath.startsWith("//")){
			contextPath = contextPath.substring(1);
		}
		getLogger(IpasMigration.class).devLog("New provider url for jndi is set to "
				+ contextPath);
		
		return contextPath;
	}
	
	
	
	public static String appendDocExtension(String fileName){
		// Null or whitespace-only names give null; other names are not trimmed, so " a" becomes "
		// a.doc".
		if(fileName != null && !fileName.trim().equals("")){
			return fileName+".doc";
		}
		else{
			return null;
		}
	}
	
	
	/**
	 * Returns true if the config code names one of the journal template wrapper files
	 * (JournalTemplateWrapperFile1 to JournalTemplateWrapperFile5).
	 * <br/> 
	 * @param String configCode <br/>
	 * @return booelan value <br/>
	 */
	public static boolean isJournalWrapper(String configCode){
		// Exact, case-sensitive match on five names; a null configCode throws
		// NullPointerException.
		if (configCode.equals("JournalTemplateWrapperFile1")
				|| configCode.equals("JournalTemplateWrapperFile2")
				|| configCode.equals("JournalTemplateWrapperFile3")
				|| configCode.equals("JournalTemplateWrapperFile4")
				|| configCode.equals("JournalTemplateWrapperFile5")
				){
			return true;
		}
		return false;
		
	}
	

}

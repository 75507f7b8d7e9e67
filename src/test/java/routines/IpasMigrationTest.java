/*
 * Tests the static helpers of IpasMigration: Madrid parameters, userdoc codes, logging through the
 * job logger, the validation and foreign-key reports, job selection, country codes and small
 * string conversions. Much of the state under test is static and shared between tests. Tests that
 * fill the validation log therefore reset it before and after, and the printed helper swaps
 * System.out to capture what is written.
 */
package routines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class IpasMigrationTest {

	/**
	 * Sends System.out to a buffer while call runs and restores the old stream in finally, even if
	 * the call throws. Autoflush makes sure every write has reached the buffer before it is read.
	 */
	private static String printed(Runnable call) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			call.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	/**
	 * Builds one failed row whose keys keep their insertion order. Leaving name out makes the
	 * report print null for that column.
	 */
	private static Map<String, String> row(String id, String name) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", id);
		if (name != null) {
			row.put("name", name);
		}
		return row;
	}

	@Test
	public void migratesMadridParameters() {
		assertTrue(IpasMigration.checkIfMadridParameter("Madrid2_LAW_CODE"));
		// The Madrid check is case sensitive, so the lower-case name is not recognised.
		assertFalse(IpasMigration.checkIfMadridParameter("madrid2_law_code"));
		assertEquals("Madrid_LAW_CODE", IpasMigration.madridConvertParamName("Madrid2_LAW_CODE"));
		assertEquals("Execute_Special_Action_For_DEATH_Without_Userdoc_Approval",
				IpasMigration.madridConvertParamName("Execute_Special_Action_for_DEATH_without_Userdoc_approval"));
		assertEquals("Other", IpasMigration.madridConvertParamName("Other"));

		// These three parameters map f to A and P to S. Any other value, including lower-case m,
		// passes through unchanged.
		for (String param : new String[] {"Madrid_BIRTH_EXN_Implementation_Method",
				"Madrid_NEWNAME_Implementation_Method", "Madrid_PROLONG_Implementation_Method"}) {
			assertEquals("A", IpasMigration.madridConvertParamValue(param, "f"));
			assertEquals("S", IpasMigration.madridConvertParamValue(param, "P"));
			assertEquals("m", IpasMigration.madridConvertParamValue(param, "m"));
			assertEquals("X", IpasMigration.madridConvertParamValue(param, "X"));
		}
		String restrict = "Madrid_RESTRICT_Implementation_method";
		// RESTRICT instead maps the digits 0, 1 and 2 to M, A and S. Empty and null values come
		// back as they were given.
		assertEquals("M", IpasMigration.madridConvertParamValue(restrict, "0"));
		assertEquals("A", IpasMigration.madridConvertParamValue(restrict, "1"));
		assertEquals("S", IpasMigration.madridConvertParamValue(restrict, "2"));
		assertEquals("F", IpasMigration.madridConvertParamValue(restrict, "F"));
		assertEquals("1", IpasMigration.madridConvertParamValue("Madrid_Monitor_Url", "1"));
		assertEquals("", IpasMigration.madridConvertParamValue(restrict, ""));
		assertNull(IpasMigration.madridConvertParamValue(restrict, null));
	}

	@Test
	public void evaluatesUserdocCodes() {
		// The first four arguments are S/N flags, where null is allowed, and the last three are
		// numbers. S,S,S,N gives UDCOR but S,N,S,N gives UDCOW. With no flags set, a first number
		// of 1 gives UDGEN and all zeros give UDDOC.
		assertEquals("UDCOR", IpasMigration.evaluateUserdocCode("S", "S", "S", "N", 0, 0, 0));
		assertEquals("UDCOW", IpasMigration.evaluateUserdocCode("S", "N", "S", "N", 0, 0, 0));
		assertEquals("UDCRP", IpasMigration.evaluateUserdocCode("N", "S", "N", "N", 0, 0, 0));
		assertEquals("UDREN", IpasMigration.evaluateUserdocCode(null, "N", "S", "N", 0, 0, 0));
		assertEquals("UDGEN", IpasMigration.evaluateUserdocCode("N", "N", "N", "S", 0, 0, 0));
		assertEquals("UDGEN", IpasMigration.evaluateUserdocCode(null, null, null, "N", 1, 0, 0));
		assertEquals("UDDOC", IpasMigration.evaluateUserdocCode(null, null, null, "N", 0, 0, 0));
		assertEquals("#ABCDEF", IpasMigration.convertedUserDocTypeName("ABCDEF"));
		// A six-letter name is kept whole after the # sign. ABCDEFGH gives #BCDEF, so a longer
		// name is cut to five characters starting at the second.
		assertEquals("#BCDEF", IpasMigration.convertedUserDocTypeName("ABCDEFGH"));
	}

	@Test
	public void logsToTheJobLogger() {
		// getLogger is expected to return one shared logger whatever class is passed.
		assertSame(IpasMigration.getLogger(String.class), IpasMigration.getLogger(IpasMigration.class));
		IpasMigration.resetValidationLog();
		IpasMigration.addValidationMessage("Rows checked");
		IpasMigration.addValidationMessage(row("42", "bad"));

		// The four-argument form prints one line with no source id, info or details.
		String plain = printed(() -> IpasMigration.logIt(String.class, "plain text", 1, 3));
		assertEquals("logger [String] level 1: plain text\n", plain.replace("\r", ""));
		String full = printed(() -> IpasMigration.logIt(String.class, "text", 2, 3, 7, "INFO"));
		assertTrue(full.startsWith("logger [String] level 2: text | source id: 7 | info: INFO\n"));
		// With a fourth argument of 3, the prepareLog report follows the line as advance details.
		// A value of 1 prints exactly the same, while 2 prints no details.
		assertTrue(full.contains(IpasMigration.prepareLog()));
		assertEquals(full, printed(() -> IpasMigration.logIt(String.class, "text", 2, 1, 7, "INFO")));
		String noDetails = printed(() -> IpasMigration.logIt(String.class, "text", 3, 2, 7, "INFO"));
		assertEquals("logger [String] level 3: text | source id: 7 | info: INFO\n", noDetails.replace("\r", ""));
		IpasMigration.resetValidationLog();
	}

	@Test
	public void preparesValidationReport() {
		IpasMigration.resetValidationLog();
		IpasMigration.addValidationMessage("Rows checked");
		assertEquals("Rows checked", IpasMigration.getValidationMessage());
		IpasMigration.addValidationMessage(row("1", "first"));
		IpasMigration.addValidationMessage(row("2", null));
		// The header is the message, the failed row count and the first row's column names, each
		// followed by a semicolon. Then come a dashed rule and one line per row.
		assertEquals("Rows checked Failed Row Count: 2\nid;name;\n--------------------------\n1;first;\n2;null;\n",
				IpasMigration.prepareLog());
		IpasMigration.resetValidationLog();
		// resetValidationLog clears the rows and column names but keeps the message added before
		// it.
		assertEquals("Rows checked Failed Row Count: 0\n\n--------------------------\n", IpasMigration.prepareLog());
	}

	@Test
	public void choosesJobsToExecute() {
		// The job flags are static, so they are cleared first to keep this test independent of
		// earlier ones.
		IpasMigration.goAheadJobInitialization = IpasMigration.goAheadJobCommon = false;
		IpasMigration.goAheadJobTrademark = IpasMigration.goAheadJobDataVerification = false;
		// An empty selection changes nothing. aI then turns on initialization and data
		// verification but not common, and 0 turns on common, trademark and initialization.
		IpasMigration.setJobsToExecute("");
		IpasMigration.setJobsToExecute("aI");
		assertTrue(IpasMigration.goAheadJobInitialization);
		assertTrue(IpasMigration.goAheadJobDataVerification);
		assertFalse(IpasMigration.goAheadJobCommon);
		IpasMigration.setJobsToExecute("0");
		assertTrue(IpasMigration.goAheadJobCommon);
		assertTrue(IpasMigration.goAheadJobTrademark);
		assertTrue(IpasMigration.goAheadJobInitialization);
	}

	@Test
	public void reportsForeignKeyViolations() {
		// Key columns are split on semicolons and paired by position, A with X and B with Y. The
		// query returns the child key values, joined with '-', whose parts are all non-null and
		// have no matching parent row.
		assertEquals("select distinct t1.A|| '-' ||t1.B as keyval , 'A-B' as keyvalname , 'child' as foreigntable "
				+ ", 'parent' as primarytable , 'fk_c' as constraintname  from child t1 where t1.A is not null  "
				+ "and t1.B is not null  and not exists ( select t2.X,t2.Y from parent t2 where  t1.A=t2.X and  t1.B=t2.Y ) ",
				IpasMigration.prepareFkCheckQuery("child", "parent", "A;B", "X;Y", "fk_c"));

		// Empties any violations left by other tests; the last call shows that reporting clears
		// the list.
		printed(() -> IpasMigration.logFkviolation(String.class));
		// The empty key value is expected to be skipped. The other two share one constraint, so
		// they count as one failed constraint, and the names print in lower case.
		IpasMigration.addDataViolationMessage("", "A-B", "CHILD", "PARENT", "FK_C");
		IpasMigration.addDataViolationMessage("1-2", "A-B", "CHILD", "PARENT", "FK_C");
		IpasMigration.addDataViolationMessage("3-4", "A-B", "CHILD", "PARENT", "FK_C");
		String report = printed(() -> IpasMigration.logFkviolation(String.class));
		String message = "Constraint violated: fk_c on table child referring table  parent for below data \n (a-b)";
		assertTrue(report.contains("Failed Constraint Count: 1\n"));
		assertTrue(report.contains(message + ": \t 1-2\n" + message + ": \t 3-4\n"));
		assertFalse(report.contains(": \t \n"));
		assertTrue(printed(() -> IpasMigration.logFkviolation(String.class)).contains("Failed Constraint Count: 0\n"));
	}

	@Test
	public void convertsCountryCodes() {
		// Entries have the form CODE^ST3 and are separated by commas, with spaces allowed. The
		// later DE^GER is not expected to replace DE^DEU.
		IpasMigration.populateCountryCodeMap("DE^DEU, XX^KEEP");
		IpasMigration.populateCountryCodeMap("DE^GER");
		assertEquals("DEU", IpasMigration.getSt3CodeForCountry("DE"));
		assertEquals("DE", IpasMigration.getCountryCodeForSt3("DEU"));
		// KEEP has no reverse entry. evaluateCountryCode turns DE into DEU but leaves XX and the
		// unmapped FR as they are.
		assertNull(IpasMigration.getCountryCodeForSt3("KEEP"));
		assertEquals("DEU", IpasMigration.evaluateCountryCode("DE"));
		assertEquals("XX", IpasMigration.evaluateCountryCode("XX"));
		assertEquals("FR", IpasMigration.evaluateCountryCode("FR"));
		// Surrounding spaces are trimmed and x becomes S, while Y gives null.
		assertEquals("S", IpasMigration.convertCountryIndicator(" x "));
		assertNull(IpasMigration.convertCountryIndicator("Y"));
	}

	@Test
	public void convertsSmallValues() {
		// Each comma-separated item is quoted without trimming, so the space before b stays inside
		// the quotes. A null input gives an empty string.
		assertEquals("'a',' b'", IpasMigration.getQuottedString("a, b"));
		assertEquals("", IpasMigration.getQuottedString(null));
		String[] path = new String[1];
		// A leading slash is added, a doubled slash collapses to one, and the new path is printed.
		String log = printed(() -> path[0] = IpasMigration.changeContextPathOfInit("ctx"));
		assertEquals("/ctx", path[0]);
		assertTrue(log.contains("New provider url for jndi is set to /ctx"));
		assertEquals("/ctx", IpasMigration.changeContextPathOfInit("//ctx"));
		assertEquals("a.doc", IpasMigration.appendDocExtension("a"));
		// A blank name gives null rather than .doc.
		assertNull(IpasMigration.appendDocExtension(" "));
		// Only some file numbers count as journal wrappers: 5 does and 6 does not.
		assertTrue(IpasMigration.isJournalWrapper("JournalTemplateWrapperFile5"));
		assertFalse(IpasMigration.isJournalWrapper("JournalTemplateWrapperFile6"));
	}
}

/*
 * Checks that ActionCheckList puts options given under a bare code and under the same code with an
 * OL_ prefix into one template. It also checks that the JSON value keeps a note unchanged.
 */
package routines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;

public class ActionCheckListTest {
	@Test
	public void buildsOneChecklistForBothSpellingsOfTheCode() {
		// The note mixes quotes, a backslash, CR, LF and a tab. A slip in escaping while the JSON
		// text is built shows up as a parse failure or as a changed string.
		String note = "say \"yes\" to C:\\temp\r\n\tthen stop";
		ActionCheckList checkList = new ActionCheckList();
		checkList.setProcType("1");
		checkList.setProcNum(10L);
		checkList.setActionNum(2L);
		checkList.setActionDate(new Date(0));
		checkList.setLoginId("clerk");
		checkList.addOptionList("ABC", "1", note);
		// An empty note is expected to give an empty comments array, not a comment whose content
		// is empty.
		checkList.addOptionList("OL_ABC", "2", "");
		checkList.populateChecklistData();

		assertEquals("OL_ABC", checkList.getChecklistTemplate1());
		assertNull(checkList.getChecklistTemplate2());
		JSONObject value = new JSONObject(checkList.getChecklistValue1());
		assertEquals("OL_ABC_response_id", value.getString("id"));
		assertEquals("OL_ABC", value.getString("templateId"));
		JSONObject notes = value.getJSONObject("items").getJSONObject("1").getJSONObject("notes");
		JSONObject comment = notes.getJSONArray("comments").getJSONObject(0);
		assertEquals(note, comment.getString("content"));
		assertEquals("clerk", comment.getString("author"));
		// Each comment must point back, through parentId, to the notes object that holds it.
		assertEquals(notes.getString("id"), comment.getString("parentId"));
		JSONObject emptyNotes = value.getJSONObject("items").getJSONObject("2").getJSONObject("notes");
		assertEquals(0, emptyNotes.getJSONArray("comments").length());
	}
}

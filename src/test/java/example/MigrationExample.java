/*
 * Runs the image and checklist helpers from the command line. It reads the file named by the first
 * argument as JPEG bytes and shrinks it to the largest side given second. It writes the result to
 * the third path, then fills one checklist and logs through IpasMigration.
 */
package example;

import java.util.Date;

import routines.ActionCheckList;
import routines.IPAS;
import routines.IpasMigration;

/**
 * Plays the migration job's part: resizes one image file, builds one action's checklist and
 * reports through the job's logger.
 * Arguments: image file, largest side, output file.
 */
public class MigrationExample {
	public static void main(String[] args) throws Exception {
		byte[] original = IPAS.FileToByteArray(args[0]);
		byte[] resized = IPAS.resize(original, Integer.parseInt(args[1]));
		// The tests expect resize to return null for bytes that are not an image and for images
		// with alpha. In that case the run stops before anything is written.
		if (resized == null) {
			System.out.println("No JPEG could be made of " + args[0]);
			return;
		}
		IPAS.byteArrayToFile(resized, args[2]);
		System.out.println("Image " + args[0] + ": " + original.length + " bytes as JPEG, "
				+ resized.length + " bytes in " + args[2]);

		ActionCheckList checkList = new ActionCheckList();
		checkList.setProcType("1");
		checkList.setProcNum(1001L);
		checkList.setActionNum(1L);
		checkList.setActionDate(new Date());
		checkList.setLoginId("migration");
		checkList.addOptionList("EXAM", "1", "Checked the \"mark\" image");
		checkList.addOptionList("EXAM", "2", null);
		// Called once the setters and options are in place, as the checklist test also does, and
		// before the template and value are read.
		checkList.populateChecklistData();
		System.out.println("Template: " + checkList.getChecklistTemplate1());
		System.out.println("Checklist: " + checkList.getChecklistValue1());

		IpasMigration.addValidationMessage("Images checked");
		IpasMigration.logIt(MigrationExample.class, "Image migrated", 1, 3, 1001, "IMAGE");
	}
}

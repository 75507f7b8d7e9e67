/*
 * Formats a Log_Message as text on standard output. Each entry starts with the logger's name, the
 * caller's source label and the level, while devLog prints free text under a fixed dev tag.
 */
package unnamed;

import routines.Log_Message;

/**
 * The job's logger. It writes every message to standard output.
 */
public class Logger {
	private final String name;

	public Logger(String name) {
		this.name = name;
	}

	public void log(String source, int level, Log_Message msg) {
		StringBuilder line = new StringBuilder(name).append(" [").append(source).append("] level ")
				.append(level).append(": ").append(msg.getMessage());
		// A null field is left out completely rather than printed as null. Advance details start a
		// new line, so one call may print several lines.
		if (msg.getSourceId() != null) {
			line.append(" | source id: ").append(msg.getSourceId());
		}
		if (msg.getAdditionalInfos() != null) {
			line.append(" | info: ").append(msg.getAdditionalInfos());
		}
		if (msg.getAdvanceDetails() != null) {
			line.append("\n").append(msg.getAdvanceDetails());
		}
		System.out.println(line);
	}

	public void devLog(String text) {
		System.out.println(name + " [dev]: " + text);
	}
}

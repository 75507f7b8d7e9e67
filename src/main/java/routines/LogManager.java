package routines;

import java.util.HashMap;
import java.util.Map;

import unnamed.Logger;

/**
 * The one log manager of the process. It makes each logger on its first request, one for every
 * variable name and life cycle, and hands out the same logger after that.
 */
public class LogManager {
	private static final LogManager instance = new LogManager();
	private final Map<String, Logger> loggers = new HashMap<String, Logger>();

	public static LogManager getInstance() {
		return instance;
	}

	/**
	 * Synchronized so two callers asking for the same name and life cycle never get two loggers. A
	 * null life cycle joins the key as "null".
	 */
	public synchronized Logger getByVarName1(String varName, Integer lifeCycle) {
		String key = varName + "#" + lifeCycle;
		Logger logger = loggers.get(key);
		if (logger == null) {
			logger = new Logger(varName);
			loggers.put(key, logger);
		}
		return logger;
	}
}

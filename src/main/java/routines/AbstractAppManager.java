package routines;

/**
 * Application manager of the migration job. It holds the life cycle id of the running job.
 */
public abstract class AbstractAppManager {
	/**
	 * Life cycle id that marks the running job.
	 */
	public static final int CURRENTYCLE_JOB = 1;
}

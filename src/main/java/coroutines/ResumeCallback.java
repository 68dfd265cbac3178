package coroutines;

/**
 * The continuation a suspending call resumes when its result is ready.
 */
public interface ResumeCallback {
}

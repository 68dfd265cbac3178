package hashing;

/**
 * Takes the ids of a list one by one and is told when the list ends.
 */
public interface HashSink {

    void add(long elementId);

    void finish();
}

/*
 * Stand-in for the streaming speech service's result (the service is not rebuilt): the text
 * recognized in a recording.
 */
package speech;

public class RecognitionResult {

    private final String text;

    public RecognitionResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

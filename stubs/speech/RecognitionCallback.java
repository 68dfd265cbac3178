/*
 * Stand-in for the streaming speech service's callback (the service is not rebuilt).
 */
package speech;

public interface RecognitionCallback {
    String getPrompt();

    void onStart();

    void onResult(RecognitionResult result);

    void onComplete();

    void onError();

    void onCancel();
}

package com.renvonia.speechrecognizer.recognization;

/**
 * The stages of one recognition, as RecogEventAdapter reads them from the engine's events.
 */
public interface IRecogListener {

    /** The engine is ready: the user may speak. */
    void onAsrReady();

    /** Speech was detected. */
    void onAsrBegin();

    /** Speech ended; the engine is recognising. */
    void onAsrEnd();

    /** Text recognised so far. */
    void onAsrPartialResult(String[] results);

    /** The final text of an utterance. */
    void onAsrFinalResult(String[] results);

    /** Recognition ended without error. */
    void onAsrFinish();

    /** Recognition ended with an error and no result. */
    void onAsrFinishError(int errorCode, int subErrorCode, String descMessage);

    /** Input volume, 0-100. */
    void onAsrVolume(int volumePercent);

    /** The engine has stopped; the session is over. */
    void onAsrExit();
}

package com.valrotia.http;

/**
 * Interface for async HTTP tasks
 *
 */


public interface OnTaskCompleted {

    // Error message posting results
    void onPostErrorMessageCompleted(int responseCode, String jsonArrayResponse);
    /**
     * Called when no response arrived or its body could not be read.
     */
    void onPostErrorMessageError();

}

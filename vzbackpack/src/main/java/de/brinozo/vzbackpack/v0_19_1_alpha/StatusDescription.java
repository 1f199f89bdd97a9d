/*
 * Holds the extra array of a status description, which Gson fills from the "extra" key.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings ("unused")
public class StatusDescription {

    @SerializedName ("extra")
    private JsonArray extra;

    public StatusDescription(ServerStatus status) {
    }

    public String getText() {
        String extractedText = extra.toString();

        // For [{"x":"y","text":"Hi"}], the code skips the first :" and starts after the second,
        // then stops at the last "} and returns Hi.
        int searchStartingIndex = extractedText.indexOf(":\"") + 1;
        int startingIndex = extractedText.indexOf(":\"", searchStartingIndex) + 2;
        int endingIndex = extractedText.lastIndexOf("\"}");

        return extractedText.substring(startingIndex, endingIndex);
    }
}

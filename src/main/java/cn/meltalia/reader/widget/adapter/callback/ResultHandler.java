/*
 * Declares hooks for a tagged request, receiving its JSON response and then reporting success or
 * an error string.
 */
package cn.meltalia.reader.widget.adapter.callback;

import org.json.JSONObject;

public interface ResultHandler {

    void onRequestStart(String tag);

    boolean handleResponse(JSONObject response, String tag);

    void onSuccess(String tag);

    void onFailure(String error);
}

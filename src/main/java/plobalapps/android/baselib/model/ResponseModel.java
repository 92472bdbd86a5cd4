/*
 * Holds the body text and HTTP status code of one reply. ApiClient.request fills both, including
 * an error body when the code is 400 or more, and postJson parses the text as JSON.
 */
package plobalapps.android.baselib.model;

public class ResponseModel {
    private String response;
    private int response_code;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }
}

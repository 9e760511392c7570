package ralranix.communication;

import org.json.JSONObject;

// Receives the answer of each request sent by Communication, on the main thread
public interface CommunicationProtocol {
    /**
     * Status 0 means no answer arrived; _json is null unless status is 200.
     */
    void response(Communication.functionSent type, int status, JSONObject _json);
}

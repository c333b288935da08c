// Stand-in for the Adjust SDK: AdjustSessionFailure, the answer to a session that could not be tracked.
package com.adjust.sdk;

public class AdjustSessionFailure {
    public String message;
    public String timestamp;
    public String adid;
    public boolean willRetry;

    @Override
    public String toString() {
        return "Session Failure msg:" + message + " time:" + timestamp + " adid:" + adid + " willRetry:" + willRetry;
    }
}

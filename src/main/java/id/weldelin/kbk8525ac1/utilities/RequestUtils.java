package id.weldelin.kbk8525ac1.utilities;

import android.content.Context;

/**
 * Where RequestResultBroadcaster and RequestStatusBroadcaster send an answer: the broadcast
 * action ("-" for none) and the context of its LocalBroadcastManager.
 */
public class RequestUtils {
    public String action;
    public Context context;
}

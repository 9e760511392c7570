// Stand-in for Firebase's FirebaseInstanceId (the SDK needs Google's push servers and Play services).
// The token is a local instance id that stays until deleteInstanceId(); then a new one is handed out.
// deleteInstanceId() blocks in the SDK, so like it this refuses the main thread.
package com.google.firebase.iid;

import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String id;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (id == null)
            id = UUID.randomUUID().toString();
        return id;
    }

    /**
     * The task is already complete here; the SDK's may complete later.
     */
    public Task<InstanceIdResult> getInstanceId() {
        final String token = getToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    public synchronized void deleteInstanceId() throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IOException("MAIN_THREAD");
        id = null;
    }
}

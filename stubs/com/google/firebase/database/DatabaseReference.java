// Stand-in for Firebase Realtime Database: a path in the in-process tree kept by
// FirebaseDatabase. Writes may come from any thread; listeners are called on the main thread.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, split(path, pathString));
    }

    /** A child with a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.newPushKey());
    }

    /** Writes the value here (null removes it) and tells the listeners it concerns. */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    /** Called back now with the current data, and again on each change of it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueEventListener(path, listener);
        return listener;
    }

    /** Stops the calls to a listener that addValueEventListener added here. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeValueEventListener(path, listener);
    }

    /** Called back once, with the current data. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addSingleValueListener(path, listener);
    }

    static List<String> split(List<String> base, String pathString) {
        List<String> out = new ArrayList<String>(base);
        if (pathString != null) {
            for (String segment : pathString.split("/")) {
                if (!segment.isEmpty()) {
                    out.add(segment);
                }
            }
        }
        return Collections.unmodifiableList(out);
    }
}

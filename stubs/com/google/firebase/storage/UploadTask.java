// Stand-in for Firebase Storage: only holds the TaskSnapshot type that a finished putFile
// answers with (putFile itself returns a com.google.android.gms.tasks.Task of it).
package com.google.firebase.storage;

public class UploadTask {

    private UploadTask() {
    }

    public static class TaskSnapshot {

        TaskSnapshot() {
        }
    }
}

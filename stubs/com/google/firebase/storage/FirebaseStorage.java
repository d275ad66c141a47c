// Stand-in for Firebase Storage: files are "uploaded" into the app's own files dir, under the
// reference's path (<filesDir>/<path segments>), and served from there.
package com.google.firebase.storage;

import java.util.Collections;

public class FirebaseStorage {

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference(String path) {
        return new StorageReference(StorageReference.split(Collections.<String>emptyList(), path));
    }
}

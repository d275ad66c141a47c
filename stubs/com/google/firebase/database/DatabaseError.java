// Stand-in for Firebase Realtime Database: the error type of onCancelled. The in-process tree
// never cancels a listener, so no instance is ever made.
package com.google.firebase.database;

public final class DatabaseError {

    private DatabaseError() {
    }
}

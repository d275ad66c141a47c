// Stand-in for Firebase Storage: a path whose object is a file in the app's files dir,
// <filesDir>/<path segments>. Results come through the real com.google.android.gms.tasks.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageReference {

    private final List<String> path;

    StorageReference(List<String> path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(split(path, pathString));
    }

    /**
     * Copies the content behind the Uri (file:// or content://) to this reference's file, on a
     * background thread; the task succeeds once the copy is complete, or fails with the error.
     */
    public Task<UploadTask.TaskSnapshot> putFile(final Uri uri) {
        final TaskCompletionSource<UploadTask.TaskSnapshot> source =
                new TaskCompletionSource<UploadTask.TaskSnapshot>();
        // Unlike Firebase, whose putFile returns an UploadTask that uploads to the storage bucket
        // and can report progress, pause or cancel, this stub returns a plain Task. It only copies
        // the content into a local file on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(uri, file());
                    source.setResult(new UploadTask.TaskSnapshot());
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }, "StorageReference.putFile").start();
        return source.getTask();
    }

    /** Succeeds with the file:// Uri of this reference's file if it exists, else fails. */
    public Task<Uri> getDownloadUrl() {
        try {
            File file = file();
            if (!file.isFile()) {
                return Tasks.forException(new FileNotFoundException(
                        "Object does not exist at location: " + join()));
            }
            return Tasks.forResult(Uri.fromFile(file));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private File file() {
        if (path.isEmpty()) {
            throw new IllegalStateException("The storage root is not a file");
        }
        Context context = FirebaseApp.getInstance().getApplicationContext();
        File file = context.getFilesDir();
        for (String segment : path) {
            if (segment.equals(".") || segment.equals("..")) {
                throw new IllegalArgumentException("Bad path segment: " + segment);
            }
            file = new File(file, segment);
        }
        return file;
    }

    private static void copy(Uri uri, File dest) throws IOException {
        if (uri == null) {
            throw new IllegalArgumentException("uri cannot be null");
        }
        InputStream in;
        if ("file".equals(uri.getScheme())) {
            in = new FileInputStream(uri.getPath());
        } else {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new FileNotFoundException("No content for " + uri);
            }
        }
        File dir = dest.getParentFile();
        File partial = new File(dir, dest.getName() + ".part");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            OutputStream out = new FileOutputStream(partial);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (!partial.renameTo(dest)) {
            partial.delete();
            throw new IOException("Cannot write " + dest);
        }
    }

    private String join() {
        StringBuilder b = new StringBuilder();
        for (String segment : path) {
            b.append('/').append(segment);
        }
        return b.toString();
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

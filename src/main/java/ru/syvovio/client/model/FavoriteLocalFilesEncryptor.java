/*
 * Watches the favorite-files directory and, whenever a file there is closed, marks it by writing a
 * fixed marker over its first bytes and appending those displaced bytes at the end; unlock
 * reverses the swap. Both edits pause the observer so that their own writes raise no close events
 * that would call lock again.
 */
package ru.syvovio.client.model;

import android.os.FileObserver;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import ru.syvovio.client.utils.L;

public class FavoriteLocalFilesEncryptor extends FileObserver {


    /**
     * Its length sets how many leading bytes are moved to the end of the file.
     */
    private static final byte[] CRYPT_FLAG = "ncrypt".getBytes();


    public FavoriteLocalFilesEncryptor() {
        // Watching starts here, so closes after reading and closes after writing are both reported
        // as soon as the object exists.
        super(FavoriteLocalFileHelper.FAVORITE_FILES_DIR.getAbsolutePath(), FileObserver.CLOSE_WRITE | FileObserver.CLOSE_NOWRITE);
        startWatching();
    }


    public void lock(String file_name) {
        L.e("lock");
        stopWatching();
        try {
            RandomAccessFile f = new RandomAccessFile(file_name, "rw");
            byte[] flag_buffer = new byte[CRYPT_FLAG.length];
            f.read(flag_buffer, 0, CRYPT_FLAG.length);
            // A file that already starts with the marker is left as it is, so repeated closes
            // never add a second marker.
            if (Arrays.equals(CRYPT_FLAG, flag_buffer)) {
                f.close();
            } else {
                // Example: a 100-byte file grows to 106 bytes, with the marker at 0..5 and its old
                // bytes 0..5 now at 100..105.
                f.seek(0);
                //add flag to file
                f.write(CRYPT_FLAG);
                //move original header bytes to footer
                f.seek(f.length());
                f.write(flag_buffer);
                f.close();
            }
        } catch (Exception e) {
            L.e("error", e);
        }
        startWatching();
    }

    public void unlock(String file_name) {
        L.e("unlock");
        stopWatching();
        try {
            RandomAccessFile f = new RandomAccessFile(file_name, "rw");
            byte[] flag_buffer = new byte[CRYPT_FLAG.length];
            f.read(flag_buffer, 0, CRYPT_FLAG.length);
            if (Arrays.equals(CRYPT_FLAG, flag_buffer)) {
                // The saved header is the last marker-length bytes; truncating drops 106 back to
                // 100 before those bytes go back over the marker at offset 0.
                f.seek(f.length() - CRYPT_FLAG.length);
                f.read(flag_buffer);
                f.seek(f.length() - CRYPT_FLAG.length);
                //cut saved header bytes from end of file
                f.setLength(f.length() - flag_buffer.length);
                //put saved header bytes back over the flag
                f.seek(0);
                f.write(flag_buffer);
                f.close();
            } else {
                f.close();
            }
        } catch (Exception e) {
            L.e("error", e);
        }
        startWatching();
    }

    @Override
    public void onEvent(int event, String filename) {
        // The path is rebuilt from the watched directory and the relative name passed to this
        // callback.
        if (event == FileObserver.CLOSE_NOWRITE || event == FileObserver.CLOSE_WRITE) {
            lock(FavoriteLocalFileHelper.FAVORITE_FILES_DIR + File.separator + filename);
        }
    }
}

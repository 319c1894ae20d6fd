/*
 * Keeps videos saved for offline viewing in a favorites folder. It starts, resumes, cancels and
 * deletes background downloads, tracks progress per video id and reports changes to observers on
 * the UI thread. Each download is an inner AsyncTask that writes to a name ending in .ntvdownload,
 * records itself in the local database and in statusMap, and on success renames the file to .ntv.
 * Every progress update goes through onDownloadStatusChanged.
 */
package ru.syvovio.client.model;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import ru.syvovio.client.common.App;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.utils.FileUtils;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class FavoriteLocalFileHelper extends Observable {

    /**
     * Holds weak references to the tasks this helper started. init adds each task, onPostExecute
     * prunes finished or cleared ones, and the list size becomes DownloadsInfo.count.
     */
    private List<WeakReference<FavoriteLocalFilesDownloader>> mListTasks;
    private static final int MAX_BUFFER_SIZE = 512000;
    /**
     * Maps video id to progress. It is rebuilt from the database at startup and then updated by
     * new tasks, progress callbacks and removals.
     */
    private Map<Long, SavedStatus> statusMap = new HashMap<>();

    /**
     * Uses app-specific external storage when it is available and internal files otherwise.
     */
    public static final File FAVORITE_FILES_DIR = new File(
            (App.getInst().getExternalFilesDir(null) == null ? App.getInst().getFilesDir() : App.getInst().getExternalFilesDir(null)) + File.separator + "favorite" + File.separator);
    /**
     * Creating the instance also creates the folder and loads statusMap, so it is declared after
     * FAVORITE_FILES_DIR. The suffix strings below are compile-time constants, so their later
     * position does not matter.
     */
    public static final FavoriteLocalFileHelper instance = new FavoriteLocalFileHelper();
    private static final String DOWNLOAD_COMPLETE_POSTFIX = ".ntv";
    private static final String DOWNLOAD_PROCESS_POSTFIX = ".ntvdownload";

    private FavoriteLocalFileHelper() {
        mListTasks = new ArrayList<>();

        if (!FAVORITE_FILES_DIR.exists()) {
            FAVORITE_FILES_DIR.mkdirs();
        }

        updateStatusMap();
    }

    public Map<Long, SavedStatus> getStatusMap() {
        return statusMap;
    }

    private void updateStatusMap() {
        // Rebuilds the map from scratch. Each database row becomes a status with progress 100 if
        // the download is complete and 0 otherwise, so partial progress is not kept across
        // restarts.
        statusMap.clear();

        for (CachedVideo cachedVideo : getNtVideosFromCache()) {
            SavedStatus savedStatus = new SavedStatus();
            savedStatus.ntVideo = cachedVideo.ntVideo;
            savedStatus.isCompleted = cachedVideo.isCompleted;
            savedStatus.progress = cachedVideo.isCompleted ? 100 : 0;
            statusMap.put(cachedVideo.ntVideo.getId(), savedStatus);
        }
    }

    /**
     * Restarts every interrupted download found on disk. Each .ntvdownload file gets a task that
     * reads its link and video back from the database and resumes from the file's current length.
     */
    public void continueDownloadind() {
        List<File> list = getLocalNamesDownloading();

        if (list == null)
            return;

        for (File f : list) {
            executeTask(new FavoriteLocalFilesDownloader(f));
        }
    }

    /**
     * Returns null rather than an empty list when nothing matches. A null folder listing throws at
     * the loop; the exception is logged and the method also returns null.
     */
    private List<File> getLocalNamesDownloading() {
        List<File> listRet = null;

        try {
            for (File f : FAVORITE_FILES_DIR.listFiles()) {
                if (f.isFile() && isDownloadingName(f)) {
                    if (listRet == null) {
                        listRet = new ArrayList<>();
                    }
                    listRet.add(f);
                }
            }

        } catch (Exception e) {
            L.e(e);
        }

        return listRet;
    }

    public int getFilesCountInFavoriteLocal() {
        int ret = 0;

        try {
            // Counts every file, both finished and in progress. A null listing throws, and the
            // method returns 0.
            ret = FAVORITE_FILES_DIR.listFiles().length;
        } catch (Exception e) {
            L.e("error", e);
        }

        return ret;
    }

    public void addToLocalCache(NtVideo ntObject) {
        addToLocalCache(ntObject, null);
    }

    /**
     * A null video is ignored. Otherwise the task constructor registers the download in the task
     * list, the database and statusMap before the task starts.
     */
    public void addToLocalCache(NtVideo ntObject, String programTitle) {
        if (ntObject == null) {
            return;
        }

        executeTask(new FavoriteLocalFilesDownloader(ntObject, programTitle));
    }

    public void removeFromLocalCache(NtObject ntObject) {
        if (!isCached(ntObject)) {
            return;
        }

        // Cancels at most one live task with the same id. The loop stops right after removing it,
        // so the list is not iterated again after the change.
        for (WeakReference<FavoriteLocalFilesDownloader> key : mListTasks) {
            if (key == null || key.isEnqueued()) {
                continue;
            }

            FavoriteLocalFilesDownloader task = key.get();

            if (task != null && task.getId() == ntObject.getId() && !task.isCancelled()) {
                task.cancel(true);
                mListTasks.remove(key);
                break;
            }
        }
        // Then removes the file, the database row and the status entry, and notifies observers
        // with id -1 and progress -1 so that lists can refresh.
        removeFileByLink(getVideoLinkFromNtObjectByDeviceType(ntObject));
        DbClient.instance.removeLocalCacheInfo(ntObject.getId());
        statusMap.remove(ntObject.getId());
        onDownloadStatusChanged(-1, -1, null);
    }

    private void removeFileByLink(String link) {
        if (link == null) {
            return;
        }

        File f = linkToLocalName(link);

        // A finished .ntv file is deleted if it exists. Otherwise the in-progress name is built by
        // swapping the suffix, e.g. _a_b_clip.ntv becomes _a_b_clip.ntvdownload, and that file is
        // deleted instead.
        if (f.exists()) {
            boolean success = f.delete();
            L.e("delete file= " + f.getAbsolutePath() + " " + success);
        } else {
            // maybe downloading so check it
            File fProc = new File(f.getAbsolutePath().substring(0, f.getPath().length() - DOWNLOAD_COMPLETE_POSTFIX.length()) + DOWNLOAD_PROCESS_POSTFIX);

            if (fProc.exists()) {
                boolean success = fProc.delete();
                L.e("delete file in process= " + fProc.getAbsolutePath() + " " + success);
            }
        }
    }

    public boolean isCached(NtObject ntObject) {
        // Relies on the database row, not the file on disk, so a row whose file has been deleted
        // still counts as cached.
        return ntObject != null && DbClient.instance.isLocalCached(ntObject.getId());
    }

    /**
     * Maps a URL path to a flat file name, e.g. "/a/b/clip.mp4" becomes "_a_b_clip.ntv"; a path
     * without a dot keeps its whole name.
     */
    private File linkToLocalName(String link) {
        Uri uri = Uri.parse(link);
        String linkLocal = uri.getPath();
        linkLocal = linkLocal.replace("/", "_");
        int dot = linkLocal.lastIndexOf(".");
        linkLocal = (dot < 0 ? linkLocal : linkLocal.substring(0, dot)) + DOWNLOAD_COMPLETE_POSTFIX;
        File file = new File(FAVORITE_FILES_DIR + File.separator + linkLocal);
        L.e("link to local name " + file.getPath());
        return file;
    }

    /**
     * Uses the same mapping as linkToLocalName but with the .ntvdownload suffix, so
     * "/a/b/clip.mp4" gives "_a_b_clip.ntvdownload". Both names share a stem, which
     * removeFileByLink and the final rename rely on.
     */
    private File linkToLocalDownloadingName(String link) {
        Uri uri = Uri.parse(link);
        String linkLocal = uri.getPath();
        linkLocal = linkLocal.replace("/", "_");
        int dot = linkLocal.lastIndexOf(".");
        linkLocal = (dot < 0 ? linkLocal : linkLocal.substring(0, dot)) + DOWNLOAD_PROCESS_POSTFIX;
        File file = new File(FAVORITE_FILES_DIR + File.separator + linkLocal);
        L.e("link to local dwonloading name " + file.getPath());
        return file;
    }

    private boolean isDownloadingName(File f) {
        L.e("isDownloadingName " + f.getAbsolutePath());
        return f.getName().endsWith(DOWNLOAD_PROCESS_POSTFIX);
    }

    public boolean isDownloadingInProcess(NtObject ntObjectorLink) {
        String videoLink = getVideoLinkFromNtObjectByDeviceType(ntObjectorLink);
        return linkToLocalDownloadingName(videoLink).exists();
    }

    public List<CachedVideo> getNtVideosFromCache() {
        return DbClient.instance.getLocalCacheDownloads();
    }

    /**
     * Returns the absolute path of the finished .ntv file, or null when it is missing or the link
     * cannot be resolved. The in-progress file is never returned.
     */
    public String getFromCache(NtObject ntObjectOrLink) {
        String videoLink;
        String localName = null;

        try {
            videoLink = getVideoLinkFromNtObjectByDeviceType(ntObjectOrLink);
            File f = linkToLocalName(videoLink);

            if (f.exists()) {
                localName = f.getAbsolutePath();
            }
        } catch (Exception e) {
            L.e(e);
        }

        return localName;
    }

    /**
     * Cancels every live task and empties the task list, then deletes every file in the folder.
     * Database rows and statusMap are left unchanged.
     */
    public void clearFavoriteLocalFiles() {
        L.e(new Object[]{"clearAllCache"});
        for (WeakReference<FavoriteLocalFilesDownloader> key : mListTasks) {
            if (key == null || key.isEnqueued()) {
                continue;
            }

            FavoriteLocalFilesDownloader task = key.get();

            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
        mListTasks.clear();

        for (File f : FAVORITE_FILES_DIR.listFiles()) {
            try {
                f.delete();
            } catch (Exception e) {
                L.e(e);
            }
        }
    }

    public long getFavoriteLocalFilesSize() {
        return FileUtils.getDirSize(FAVORITE_FILES_DIR);
    }

    /**
     * Runs on download threads as well. statusMap is updated on the calling thread, and the
     * broadcast is posted to the UI thread. setChanged must come before notifyObservers, or
     * Observable sends nothing.
     */
    private void onDownloadStatusChanged(long downloadedId, int progress, String currentTitle) {
        L.e("onDownloadStatusChanged " + downloadedId + " " + progress);
        SavedStatus status = statusMap.get(downloadedId);
        if (status!= null){
            status.progress = progress;
        }
        final DownloadsInfo info = new DownloadsInfo();
        info.count = mListTasks.size();
        info.currentId = downloadedId;
        info.currentProgress = progress;
        info.currentTitle = currentTitle;
        Utils.runOnUiThread(() -> {
            setChanged();
            notifyObservers(info);
        });
    }

    /**
     * The shared thread pool lets several downloads run at once instead of queueing on AsyncTask's
     * serial default executor.
     */
    private void executeTask(AsyncTask<Void, Void, Void> television) {
        television.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //<editor-fold desc="Private">
    private static String getVideoLinkFromNtObjectByDeviceType(NtObject ntObject) {
        if (ntObject == null) {
            return null;
        }
        String link = null;

        if (ntObject instanceof NtNews) {
            NtNews ntNews = ((NtNews) ntObject);
            if (!ntNews.getVideos().isEmpty()) {
                return getVideoLinkByDeviceType((NtVideo) ntNews.getVideos().get(0)); // не нужно искать конкретное видео из новости.
            }
        }

        if (ntObject instanceof NtVideo) {
            link = getVideoLinkByDeviceType((NtVideo) ntObject);
        }

        return link;
    }

    private static String getVideoLinkByDeviceType(NtVideo ntVideo) {
        if (ntVideo == null) return null;
        if (ntVideo.getVideoLinks() == null) return null;
        else return ntVideo.getVideoLinks().getLowQualityLink();
    }

    private String appendUri(String uri, String appendQuery) throws URISyntaxException {
        URI oldUri = new URI(uri);

        String newQuery = oldUri.getQuery();
        if (newQuery == null) {
            newQuery = appendQuery;
        } else {
            newQuery += "&" + appendQuery;
        }

        URI newUri = new URI(oldUri.getScheme(), oldUri.getAuthority(),
                oldUri.getPath(), newQuery, oldUri.getFragment());

        return newUri.toString();
    }

    /**
     * Handles one download of one video. It is built either from a leftover .ntvdownload file,
     * whose link and video are read back from the database, or from a video, which creates the
     * database row and status entry. doInBackground appends to the file, and onPostExecute removes
     * the task from the list.
     */
    private class FavoriteLocalFilesDownloader extends AsyncTask<Void, Void, Void> {
        private String mLink;
        private String mLocalName;
        private long mId;
        private boolean mIsRedownloadByLocalName = false;
        private RandomAccessFile file = null;
        private String programTitle;
        private NtVideo mVideo;
        private boolean mFailed = false;

        public FavoriteLocalFilesDownloader(File localName) {
            mLink = localName.getAbsolutePath();
            mIsRedownloadByLocalName = true;
            init();
        }

        public FavoriteLocalFilesDownloader(NtVideo link) {
            this(link, "");
        }

        public FavoriteLocalFilesDownloader(NtVideo link, String programTitle) {
            mVideo = link;
            // A non-empty program title is prefixed to the video title in init, e.g. "News" and
            // "Clip" give "«News». Clip". A null or empty title adds nothing.
            this.programTitle = programTitle != null && !programTitle.isEmpty() ? "«" + programTitle + "». " : "";
            setLinks(link);
            init();
        }

        public long getId() {
            return mId;
        }

        private void init() {
            // The task is registered before any early return, so even a task with no link or no
            // database row is counted until onPostExecute removes it.
            mListTasks.add(new WeakReference<>(this));
            if (mIsRedownloadByLocalName) {
                mLocalName = mLink;
                Pair<String, NtVideo> linkAndVideo = DbClient.instance.getLocalCacheDownloadingInfo(mLocalName);
                if (linkAndVideo == null) {
                    return;
                }
                mLink = linkAndVideo.first;
                mVideo = linkAndVideo.second;
                mId = mVideo.getId();
            } else {
                if (mLink == null) {
                    return;
                }
                mLocalName = linkToLocalDownloadingName(mLink).getAbsolutePath();
                mVideo.setTitle(programTitle + mVideo.getTitle());
                DbClient.instance.putLocalCacheDownload(mVideo, mLink, mLocalName);
                SavedStatus savedStatus = new SavedStatus();
                savedStatus.ntVideo = mVideo;
                savedStatus.progress = 0;

                statusMap.put(mVideo.getId(), savedStatus);
            }
            try {
                // Opens the partial file, creating it if needed, so that it exists on disk right
                // away. doInBackground opens it again before writing.
                file = new RandomAccessFile(mLocalName, "rw");
                L.e("created file for saved ", mLocalName);
            } catch (FileNotFoundException e) {
                L.e(e);
            }
        }

        private void setLinks(NtObject ntObject) {
            mLink = getVideoLinkFromNtObjectByDeviceType(ntObject);
            if (ntObject instanceof NtVideo) {
                NtVideo video = ((NtVideo) ntObject);
                mId = video.getId();
            }
            L.e("createLinks " + mLink + " id=" + mId);
        }

        @Override
        protected Void doInBackground(Void... params) {
            L.e("doInBack ", this, " ", Thread.currentThread().getName());
            if (mLink == null) {
                return null;
            }
            InputStream in = null;

            try {

                file = new RandomAccessFile(mLocalName, "rw");
                // Resumes where the partial file ends: it seeks to the file's length and requests
                // bytes from that offset, e.g. a 400-byte file sends "Range: bytes=400-".
                long offset = file.length();

                file.seek(offset);

                int allReadedBytes = (int) offset;
                int readed = 0;

                String url = appendUri(mLink, "download=fast");
                URL URL = new URL(url);
                L.e("start download: ", URL);

                HttpURLConnection connection = ((HttpURLConnection) URL.openConnection());

                String ua = "ru.syvovio.client_v5.9.0";
                L.e("ua ", ua);

                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setRequestProperty("User-Agent", ua);
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
                connection.connect();
                int responceCode = connection.getResponseCode();

                if (offset > 0 && responceCode == HttpURLConnection.HTTP_OK) {
                    // Range not honoured: the whole body is sent, so start the file over.
                    file.setLength(0);
                    file.seek(0);
                    offset = 0;
                    allReadedBytes = 0;
                }

                if (responceCode / 100 != 2) {
                    L.e("error resp code = " + connection.getResponseCode() / 100);
                }

                // This length covers only this response, not the whole file. A value of -1 means
                // unknown, which skips the loop and is treated as a failure below.
                int len = connection.getContentLength();
                in = connection.getInputStream();
                while (readed < len && !isCancelled()) {
                    byte[] buffer;
                    // Each chunk is at most MAX_BUFFER_SIZE bytes and never more than what
                    // remains, so reading stops at the announced length.
                    if ((len - readed) > MAX_BUFFER_SIZE) {
                        buffer = new byte[MAX_BUFFER_SIZE];
                    } else {
                        buffer = new byte[len - readed];
                    }
                    int temp = in.read(buffer);
                    if (temp == -1) {
                        break;
                    }

                    file.write(buffer, 0, temp);
                    allReadedBytes += temp;
                    readed += temp;

                    // Progress counts the bytes already on disk. For example, resuming at offset
                    // 400 with 600 bytes announced, reading 300 gives 700 / 1000 = 70.
                    int p = (int) (((float) (allReadedBytes) / (len + offset)) * 100);
                    // Holds a computed 100 back to 99 while the bytes read in this session are
                    // still fewer than the resumed offset.
                    if (p == 100 && readed < offset) {
                        p = 99;
                    }

                    onDownloadStatusChanged(mId, p, mVideo.getTitle());
                }

                // A cancelled task, an unknown length or a short read leaves the partial file in
                // place, so continueDownloadind can resume it later.
                if (isCancelled() || len < 0 || readed < len) {
                    L.e("download incomplete");
                    error();
                    return null;
                }

                L.e("download finish");

                file.close();

                File downloading = new File(mLocalName);
                downloading.renameTo(linkToLocalName(mLink));

                DbClient.instance.setLocalCacheDownloadComplete(mLink);

            } catch (Exception e) {
                L.e("error", e);
                error();
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (Exception ignore) {
                    }
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignore) {
                    }
                }
            }

            return null;
        }

        private void error() {
            mFailed = true;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Drops this task and any cleared references; once none remain a final 100 progress is
            // broadcast, or a list-changed signal if this download failed.
            Iterator<WeakReference<FavoriteLocalFilesDownloader>> it = mListTasks.iterator();
            while (it.hasNext()) {
                WeakReference<FavoriteLocalFilesDownloader> key = it.next();
                if (key == null || key.isEnqueued() || key.get() == null || key.get() == this) {
                    it.remove();
                }
            }
            if (mListTasks.isEmpty()) {
                onDownloadStatusChanged(mFailed ? -1 : mId, mFailed ? -1 : 100, null);
            }

        }
    }

    public static class CachedVideo {
        public NtVideo ntVideo;
        public boolean isCompleted;
    }

    public class SavedStatus {
        public NtVideo ntVideo;
        public int progress;
        public boolean isCompleted;

        /**
         * Saved means progress is exactly 100. isCompleted is set only when statusMap is rebuilt.
         */
        public boolean isSaved() {
            return progress == 100;
        }
    }

    /**
     * The payload sent to observers: the number of tracked tasks plus the id, progress and title
     * of the update. Id and progress are -1 for removals and failures.
     */
    public class DownloadsInfo {
        public int count;
        public long currentId;
        public String currentTitle;
        public int currentProgress;

        @Override
        public String toString() {
            return "count: " + count + "\n"
                    + currentTitle +"\n"
                    + "progress: " + currentProgress;
        }
    }

    //</editor-fold>
}

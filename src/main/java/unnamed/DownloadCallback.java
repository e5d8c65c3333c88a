package unnamed;

/** Told when FileDownloader has saved a file. */
public interface DownloadCallback {
    void onDownloaded();
}

/*
 * Carries a byte count, an index and a progress fraction as a Runnable, so that whoever runs it
 * later passes those three values to FileDownloadActivity.showDownloadProgress. The fields are
 * final, so the values are fixed when the task is built.
 */
package renrolin.ui.circle;

/** Hands download progress back to FileDownloadActivity. */
public final class FileDownloadProgressTask implements Runnable {
   public final FileDownloadActivity activity;
   public final long bytes;
   public final int index;
   public final float progress;

   public FileDownloadProgressTask(FileDownloadActivity activity, long bytes, int index, float progress) {
      this.activity = activity;
      this.bytes = bytes;
      this.index = index;
      this.progress = progress;
   }

   @Override
   public final void run() {
      // The activity reference is held until the task runs, and the values are forwarded
      // unchanged.
      this.activity.showDownloadProgress(this.bytes, this.index, this.progress);
   }
}

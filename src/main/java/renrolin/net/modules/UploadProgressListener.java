/*
 * Upload progress callback: a whole-number progress value or exact byte counts, each tagged with
 * its file path.
 */
package renrolin.net.modules;

/**
 * <p>描述：文件上传进度</p>
 * <p>
 */
public interface UploadProgressListener {
  /**
   * @param progress      当前进度
   */
  void onProgress(int progress,String filePath);

  void onDetailProgress(long currentBytes, long totalBytes, String filePath);

}

package renrolin.net.modules;

/**
 * <p>描述：下载进度</p>
 * <p>
 */
public interface DownloadProgressListener {
  /**
   * @param read          当前读取字节数
   * @param count         总字节数
   * @param done          是否完成
   */
  void onProgress(long read, long count, boolean done);
}

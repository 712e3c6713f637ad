/*
 * Callbacks for archive work: start, progress as total and current amount, then end.
 */
package com.braratia.shesis.utils.archiver;

public interface IArchiverListener {

  void onStartArchiver();

  void onProgressArchiver(int total, int progress);

  void onEndArchiver();
}

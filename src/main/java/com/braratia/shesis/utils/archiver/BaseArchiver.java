/*
 * Base for archive tools, where subclasses pack a file array into a named archive and unpack it
 * with a password and listener. Provides a log tag and a Handler on the constructing thread's
 * Looper.
 */
package com.braratia.shesis.utils.archiver;

import android.os.Handler;
import android.os.Message;

import java.io.File;

public abstract class BaseArchiver {

  public abstract void doArchiver(File[] filels, String zipFilePashname);

  public abstract void doUnArchiver(String zipFilePashname, String folderPashname, String password,
      IArchiverListener listener);

  protected String TAG = getClass().getSimpleName();
  protected Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
    }
  };
}

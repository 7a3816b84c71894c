package com.beltetec.data;

final class FetchThread extends Thread {
  final MMSource owner;
  final String key;
  final String value;
  
  FetchThread(MMSource paramMMSource, String paramString1, String paramString2) {super();
    owner = paramMMSource;
    key = paramString1;
    value = paramString2;
  }
  
  /**
   * Runs the owner's handler with this key and value, plus the shared static options, on this
   * thread.
   */
  public final void run() {
    owner.handler.handle(key, value, MMSource.options);
  }
}

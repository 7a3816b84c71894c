/*
 * A thread that runs one callback: run() passes its key and value, plus the shared
 * MMSource.options, to the owner's handler.
 */
package com.beltetec.data;

final class FetchThread extends Thread {
  final MMSource owner;
  final String key;
  final String value;
  
  FetchThread(MMSource owner, String key, String value) {super();
    this.owner = owner;
    this.key = key;
    this.value = value;
  }
  
  public final void run() {
    owner.handler.handle(key, value, MMSource.options);
  }
}

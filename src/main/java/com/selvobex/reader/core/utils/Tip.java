/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.selvobex.reader.core.utils;

import android.widget.Toast;

import com.beltetec.reader.app.ReaderApplication;

public class Tip {
	public final static void show(String msg){
		Toast.makeText(ReaderApplication.getInstance().getApplicationContext(),
				msg, Toast.LENGTH_SHORT).show();
	}

}

package com.beltetec.data;

import android.net.Uri;

/**
 * Locations the data provider sets when it starts.
 */
public class DataConstants {

    /**
     * content://&lt;authority&gt;/download, the provider's download table.
     */
    public static Uri downloadUri;

    /**
     * Directory for downloaded files.
     */
    public static String filesDir;
}

package com.beltetec.reader.domain.setting;

import com.beltetec.reader.domain.BaseType;

/**
 * Reply of the update check. code above 0 means a newer package exists, described by data.
 */
public class VersionForUpdate extends BaseType {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * 1 when the update may not be skipped.
         */
        private int forceUpdate;
        /**
         * Id of this update, reported back when the download starts and ends.
         */
        private String serialNo;
        /**
         * Address of the update description document.
         */
        private String filePath;

        public int getForceUpdate() {
            return forceUpdate;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}

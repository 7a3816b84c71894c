// Working replacement of MediaPicker's MediaOptions for this app: only the members the app calls.
package vn.tungdx.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;

/** What MediaPickerActivity should do with the photo the user picks. */
public class MediaOptions implements Parcelable {

    private final boolean cropped;
    private final boolean fixAspectRatio;

    private MediaOptions(boolean cropped, boolean fixAspectRatio) {
        this.cropped = cropped;
        this.fixAspectRatio = fixAspectRatio;
    }

    /** True when the picked photo is cropped and the result carries the cropped JPEG copy. */
    public boolean isCropped() {
        return cropped;
    }

    /** True when the crop is the largest centred 1:1 square of the photo, else the whole photo. */
    public boolean isFixAspectRatio() {
        return fixAspectRatio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cropped ? 1 : 0);
        dest.writeInt(fixAspectRatio ? 1 : 0);
    }

    public static final Parcelable.Creator<MediaOptions> CREATOR =
            new Parcelable.Creator<MediaOptions>() {
                @Override
                public MediaOptions createFromParcel(Parcel source) {
                    return new MediaOptions(source.readInt() != 0, source.readInt() != 0);
                }

                @Override
                public MediaOptions[] newArray(int size) {
                    return new MediaOptions[size];
                }
            };

    public static class Builder {
        private boolean cropped;
        private boolean fixAspectRatio;

        public Builder() {
        }

        public Builder setIsCropped(boolean cropped) {
            this.cropped = cropped;
            return this;
        }

        public Builder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(cropped, fixAspectRatio);
        }
    }
}

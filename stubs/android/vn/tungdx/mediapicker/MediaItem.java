// Working replacement of MediaPicker's MediaItem for this app: only the members the app calls.
package vn.tungdx.mediapicker;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** One picked photo: the file: Uri of its cropped JPEG copy in the app's cache directory. */
public class MediaItem implements Parcelable {

    private final Uri uriCropped;

    /** uriCropped is null when the options asked for no crop. */
    public MediaItem(Uri uriCropped) {
        this.uriCropped = uriCropped;
    }

    public Uri getUriCropped() {
        return uriCropped;
    }

    /** The cropped file's path, or null without a crop. */
    public String getPathCropped(Context context) {
        return uriCropped == null ? null : uriCropped.getPath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uriCropped, flags);
    }

    public static final Parcelable.Creator<MediaItem> CREATOR =
            new Parcelable.Creator<MediaItem>() {
                @Override
                public MediaItem createFromParcel(Parcel source) {
                    return new MediaItem((Uri) source.readParcelable(Uri.class.getClassLoader()));
                }

                @Override
                public MediaItem[] newArray(int size) {
                    return new MediaItem[size];
                }
            };
}

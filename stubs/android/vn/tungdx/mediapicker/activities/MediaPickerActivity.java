// Working replacement of MediaPicker's MediaPickerActivity for this app: only the members the app calls.
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

/**
 * Shows the device's photos (MediaStore external images, newest first) in a grid. Tapping one
 * crops it as the MediaOptions ask (centre square when the aspect ratio is fixed, else the whole
 * photo), writes the crop as a JPEG into the app's cache directory and finishes with RESULT_OK;
 * the selection is read back with {@link #getMediaItemSelected(Intent)}. Needs read access to
 * the device's images (READ_EXTERNAL_STORAGE, or READ_MEDIA_IMAGES on Android 13+).
 */
public class MediaPickerActivity extends Activity {

    private static final String EXTRA_OPTIONS = "vn.tungdx.mediapicker.options";
    private static final String EXTRA_SELECTED = "vn.tungdx.mediapicker.selected";
    /** Longest side of the decoded photo before cropping. */
    private static final int DECODE_MAX_SIDE = 2048;
    /** Longest side of the written crop. */
    private static final int OUTPUT_MAX_SIDE = 1024;
    private static final int COLUMNS = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Long> imageIds = new ArrayList<Long>();
    private MediaOptions options;
    private ExecutorService thumbnailLoader;
    private LruCache<Long, Bitmap> thumbnails;
    private int thumbnailSize;
    private ProgressBar progress;
    private GridView grid;
    private boolean busy;

    /** Starts the picker; the result arrives in activity's onActivityResult with requestCode. */
    public static void open(Activity activity, int requestCode, MediaOptions options) {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra(EXTRA_OPTIONS, options);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked items from the result Intent (empty when there is none). */
    public static ArrayList<MediaItem> getMediaItemSelected(Intent data) {
        ArrayList<MediaItem> items = null;
        if (data != null) {
            data.setExtrasClassLoader(MediaItem.class.getClassLoader());
            items = data.getParcelableArrayListExtra(EXTRA_SELECTED);
        }
        return items != null ? items : new ArrayList<MediaItem>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        Intent intent = getIntent();
        intent.setExtrasClassLoader(MediaOptions.class.getClassLoader());
        options = intent.getParcelableExtra(EXTRA_OPTIONS);
        if (options == null) {
            options = new MediaOptions.Builder().build();
        }

        int spacing = dp(2);
        thumbnailSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        thumbnailLoader = Executors.newFixedThreadPool(2);
        int cacheKb = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
        thumbnails = new LruCache<Long, Bitmap>(cacheKb) {
            @Override
            protected int sizeOf(Long key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        root.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView empty = new TextView(this);
        empty.setTextColor(Color.WHITE);
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        grid.setEmptyView(empty);

        progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        empty.setText(loadImageIds() ? "没有找到图片" : "无法读取图片，请允许访问存储");
        grid.setAdapter(new ThumbnailAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageIds.get(position)));
            }
        });
    }

    @Override
    protected void onDestroy() {
        thumbnailLoader.shutdownNow();
        thumbnails.evictAll();
        super.onDestroy();
    }

    /** Fills imageIds; false when the images cannot be read (no permission). */
    private boolean loadImageIds() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return true;
            }
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            while (cursor.moveToNext()) {
                imageIds.add(cursor.getLong(idColumn));
            }
            return true;
        } catch (SecurityException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A tap crops the photo straight away, without the crop screen the MediaPicker library shows
     * when cropping is on. The crop is always centred and the user cannot move or resize it.
     */
    private void pick(final Uri source) {
        if (busy) {
            return;
        }
        busy = true;
        progress.setVisibility(View.VISIBLE);
        grid.setEnabled(false);
        final Context appContext = getApplicationContext();
        final boolean crop = options.isCropped();
        final boolean square = options.isFixAspectRatio();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Uri cropped = crop ? cropToCache(appContext, source, square) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        busy = false;
                        progress.setVisibility(View.GONE);
                        grid.setEnabled(true);
                        if (crop && cropped == null) {
                            Toast.makeText(MediaPickerActivity.this, "图片处理失败，请重新选择",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ArrayList<MediaItem> selected = new ArrayList<MediaItem>();
                        selected.add(new MediaItem(cropped));
                        Intent data = new Intent();
                        data.putParcelableArrayListExtra(EXTRA_SELECTED, selected);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        }, "MediaPicker-crop").start();
    }

    /** Crops the photo and writes it as a JPEG into the cache dir; null on failure. */
    private static Uri cropToCache(Context context, Uri source, boolean square) {
        Bitmap photo = decodeSampled(context, source, DECODE_MAX_SIDE);
        if (photo == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int degrees = rotationOf(context, source);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        Bitmap upright = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(),
                matrix, true);
        int width = upright.getWidth();
        int height = upright.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (square) {
            cropWidth = Math.min(width, height);
            cropHeight = cropWidth;
        }
        Bitmap result = Bitmap.createBitmap(upright, (width - cropWidth) / 2,
                (height - cropHeight) / 2, cropWidth, cropHeight);
        int longest = Math.max(cropWidth, cropHeight);
        if (longest > OUTPUT_MAX_SIDE) {
            float scale = OUTPUT_MAX_SIDE / (float) longest;
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(cropWidth * scale)),
                    Math.max(1, Math.round(cropHeight * scale)), true);
        }

        File dir = new File(context.getCacheDir(), "mediapicker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File[] old = dir.listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!result.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
        return Uri.fromFile(out);
    }

    /** Decodes the image so that its longest side is at most about maxSide; null on failure. */
    private static Bitmap decodeSampled(Context context, Uri source, int maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (!decode(context, source, bounds)) {
            return null;
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        while (longest / (decodeOptions.inSampleSize * 2) >= maxSide) {
            decodeOptions.inSampleSize *= 2;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(source);
            return in == null ? null : BitmapFactory.decodeStream(in, null, decodeOptions);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static boolean decode(Context context, Uri source, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(source);
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, options);
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (IOException | SecurityException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /** Clockwise rotation from the photo's EXIF orientation. */
    private static int rotationOf(Context context, Uri source) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(source);
            if (in == null) {
                return 0;
            }
            int orientation = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private final class ThumbnailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageIds.size();
        }

        @Override
        public Object getItem(int position) {
            return imageIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return imageIds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new SquareImageView(MediaPickerActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setBackgroundColor(Color.DKGRAY);
            }
            final Long id = imageIds.get(position);
            view.setTag(id);
            Bitmap cached = thumbnails.get(id);
            view.setImageBitmap(cached);
            if (cached == null) {
                loadThumbnail(view, id);
            }
            return view;
        }

        private void loadThumbnail(final ImageView view, final Long id) {
            final Context appContext = getApplicationContext();
            thumbnailLoader.execute(new Runnable() {
                @Override
                public void run() {
                    Uri uri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    final Bitmap bitmap = decodeSampled(appContext, uri, thumbnailSize);
                    if (bitmap == null) {
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            thumbnails.put(id, bitmap);
                            if (id.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
    }

    /** A grid cell as tall as it is wide. */
    private static final class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
